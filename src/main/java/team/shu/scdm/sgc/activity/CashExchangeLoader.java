/*
 * Handles the user-info response for the cash exchange screen. Code 0 stores the user info and
 * sets up the title, button, hint and decimal input, then queues the exchange request. Code -100
 * returns result 201 and closes the screen. Any other code does nothing, and a network error only
 * shows a toast.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.alibaba.fastjson.JSON;

import android.content.Intent;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.UserInfo;
import team.shu.scdm.sgc.R;

public final class CashExchangeLoader implements Response.Listener<String>, Response.ErrorListener {
   public final CashExchangeActivity activity;

   public CashExchangeLoader(CashExchangeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResponse(String response) {
      Log.i("CashExchangeActivity", response);
      // The anonymous TypeReference subclass gives fastjson the target type for the parse.
      BaseResponse baseResponse = JSON.parseObject(response, new TypeReference<BaseResponse>() {
      });
      int code = baseResponse.getCode();
      if (code == 0) {
         // The loaded flag is set before the UI setup that depends on userInfo.
         activity.isUserInfoLoaded = true;
         // The data is turned back into text with toString and parsed again by Gson into UserInfo.
         activity.userInfo = activity.gson.fromJson(baseResponse.getData().toString(), UserInfo.class);
         activity.binding.remainingStarsText.setText("剩余海洋之星: " + activity.userInfo.getScoreCashCurrent());
         TextView titleView = (TextView)activity.findViewById(R.id.title_text);
         titleView.setText("海洋之星提现");
         titleView.getPaint().setFakeBoldText(true);
         activity.binding.maxButton.setText("全部兑换");
         activity.binding.maxButton.getPaint().setFakeBoldText(true);
         Button button = (Button)activity.findViewById(R.id.back_button);
         button.setText("");
         activity.binding.exchangePanel.setOutlineProvider(new CashExchangeOutlineProvider());
         SpannableString hint = new SpannableString("请输入提现额度");
         // The span covers the whole hint at 18 dp, because the true flag means device-independent
         // pixels.
         hint.setSpan(new AbsoluteSizeSpan(18, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         activity.binding.amountInput.setText("");
         activity.binding.amountInput.setHint(new SpannedString(hint));
         // Decimal number input
         activity.binding.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
         activity.binding.amountInput.setFocusableInTouchMode(true);
         activity.binding.amountInput.getPaint().setFakeBoldText(true);
         // Mode 0 of InputTextWatcher reacts to edits of the amount field.
         activity.binding.amountInput.addTextChangedListener(new InputTextWatcher(activity, 0));
         // The exchange request is queued only after user info has loaded; it gets two
         // CashExchangeCallback instances in modes 3 and 0.
         StringRequest request = new CashExchangeRequest(activity, new CashExchangeCallback(activity, 3), new CashExchangeCallback(activity, 0));
         // The tag groups the request under the activity name so the queue can cancel it with
         // cancelAll.
         request.setTag("CashExchangeActivity");
         MyApplication.requestQueue.add(request);
      } else if (baseResponse.getCode() == -100) {
         // Code -100 reports result 201 to the caller through an empty intent before finishing.
         activity.setResult(201, new Intent());
         activity.finish();
      }

   }

   @Override
   public void onErrorResponse(VolleyError error) {
      // The user only sees a toast; nothing is retried here.
      CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.request_error_retry));
      Log.i("CashExchangeActivity", "Volley error: " + error.toString());
   }
}
