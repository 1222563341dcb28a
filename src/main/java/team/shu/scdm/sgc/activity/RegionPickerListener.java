package team.shu.scdm.sgc.activity;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.navigation.CommonUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import team.shu.scdm.sgc.R;

/**
 * Serves as the address picker listener and as the error listener for order requests. The type
 * only affects error handling.
 * It is also the date picker listener (type 1) and the keyboard listener (type 3).
 */
public final class RegionPickerListener implements Response.ErrorListener, OnOptionsSelectListener,
        DatePickerDialog.OnDateSetListener, KeyboardVisibilityEventListener {
   public final int type;
   public final NewOfflineOrderActivity activity;

   public RegionPickerListener(NewOfflineOrderActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   /**
    * The three indexes select one entry per level. Any level whose list is empty becomes "", so
    * the text can read like "a-b-".
    */
   @Override
   public void onOptionsSelect(int first, int second, int third, View v) {
      String thirdName = "";
      String firstName;
      if (activity.cityList.size() > 0) {
         firstName = activity.cityList.get(first);
      } else {
         firstName = "";
      }

      String secondName;
      if (activity.districtList.size() > 0 && activity.districtList.get(first).size() > 0) {
         secondName = activity.districtList.get(first).get(second);
      } else {
         secondName = "";
      }

      if (activity.streetList.size() > 0 && activity.streetList.get(first).size() > 0 && activity.streetList.get(first).get(second).size() > 0) {
         thirdName = activity.streetList.get(first).get(second).get(third);
      }

      String region = firstName + "-" + secondName + "-" + thirdName;
      activity.binding.addressChoiceText.setText(region);
      // Only the "市民" role is warned when the third name is outside pilotStreets. The selection
      // stays in place either way.
      if (!activity.pilotStreets.contains(thirdName) && "市民".equals(activity.userRole)) {
         CommonUtils.showShortToast(activity.getApplicationContext(), "您所选的街道暂未开通，敬请期待");
      }

   }

   /**
    * Type 1: the picked appointment date goes into the date field as yyyy-MM-dd (monthOfYear
    * counts from 0).
    */
   @Override
   public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
      String date = String.format(java.util.Locale.CHINA, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
      this.activity.binding.preOrderDateText.setText(date);
   }

   /**
    * Type 3: the bottom bar is hidden while the soft keyboard is open, and shown again (step 1)
    * after it closes.
    */
   @Override
   public void onVisibilityChanged(boolean isOpen) {
      if (isOpen) {
         this.activity.binding.bottomLayout.setVisibility(View.GONE);
      } else {
         this.activity.messageHandler.post(new OrderStepRunnable(this.activity, 1));
      }
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      switch(this.type) {
      // Type 0 only reports the error and re-enables submit so the user can resend.
      case 0:
         CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.request_error_retry));
         activity.binding.timeSlotText.setEnabled(true);
         break;
      case 2:
         // Retry the order request after a delay
         activity.messageHandler.postDelayed(new OrderStepRunnable(activity, 2), 1000L);
         break;
      // Every type other than 0 and 2, including 4, ends up here.
      default:
         // Retry the community request after a delay
         activity.messageHandler.postDelayed(new OrderStepRunnable(activity, 3), 1000L);
      }

   }
}
