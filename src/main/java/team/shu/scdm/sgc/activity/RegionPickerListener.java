package team.shu.scdm.sgc.activity;

import java.util.ArrayList;
import java.util.List;

import app.navigation.CommonUtils;
import picker.AddressSelectListener;

/**
 * Serves as the address picker listener and as the error listener for order requests. The type
 * only affects error handling.
 */
public final class RegionPickerListener implements E0.o_2, AddressSelectListener {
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
   public void onAddressSelected(int first, int second, int third) {
      NewOfflineOrderActivity activity = this.activity;
      ArrayList areaList = activity.areaList;
      ArrayList districtList = activity.districtList;
      ArrayList streetList = activity.streetList;
      String thirdName = "";
      String firstName;
      if (streetList.size() > 0) {
         firstName = (String)streetList.get(first);
      } else {
         firstName = "";
      }

      String secondName;
      if (districtList.size() > 0 && ((List)districtList.get(first)).size() > 0) {
         secondName = (String)((List)districtList.get(first)).get(second);
      } else {
         secondName = "";
      }

      if (districtList.size() > 0 && ((List)areaList.get(first)).size() > 0 && ((List)((List)areaList.get(first)).get(second)).size() > 0) {
         thirdName = (String)((List)((List)areaList.get(first)).get(second)).get(third);
      }

      String region = firstName + "-" + secondName + "-" + thirdName;
      activity.binding.regionText.setText(region);
      // Only the "市民" role is warned when the third name is outside pilotStreets. The selection
      // stays in place either way.
      if (!activity.pilotStreets.contains(thirdName) && "市民".equals(activity.userRole)) {
         CommonUtils.showShortToast(activity.getApplicationContext(), "您所选的街道暂未开通，敬请期待");
      }

   }

   @Override
   public void k(E0.q_2 error) {
      int type = this.type;
      NewOfflineOrderActivity activity = this.activity;
      switch(type) {
      // Type 0 only reports the error and re-enables submit so the user can resend.
      case 0:
         type = NewOfflineOrderActivity.DEFAULT_STATE;
         CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(2131820783));
         activity.binding.submitButton.setEnabled(true);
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
