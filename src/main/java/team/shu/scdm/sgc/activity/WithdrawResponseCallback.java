/*
 * Handles the server's reply to a withdrawal request. The activity comes from the owning
 * DialogClickListener's target. Both paths make the submit button clickable and dismiss the
 * loading dialog. On code 0, it shows a success toast and reads the new scoreCashCurrent from the
 * data. It then updates userInfo and recomputes the withdrawable amount. Any other code, or a
 * network error, opens a DialogHint with the reason.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import com.alibaba.fastjson.JSON;

import android.util.Log;


import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.view.DialogHint;
import app.navigation.CommonUtils;

public final class WithdrawResponseCallback implements Response.Listener<String>, Response.ErrorListener {
    public final DialogClickListener owner;

    public WithdrawResponseCallback (final DialogClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(final String response){
        // The target must be a CashExchangeActivity, or the cast throws ClassCastException.
        final CashExchangeActivity activity = (CashExchangeActivity) owner.target;
        activity.binding.submitButton.setClickable(true);
        activity.loadingDialog.dismiss();
        Log.d("CashExchangeActivity", "onResponse: " + response);
        BaseResponse baseResponse = JSON.parseObject(response, new TypeReference<BaseResponse>() {
        });
        if (baseResponse.getCode() == 0) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "提现成功");
            try {
                JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                // String.valueOf lets the field be either a JSON number or a string before it
                // becomes a BigDecimal.
                BigDecimal scoreCashCurrent = new BigDecimal(String.valueOf(jsonObject.get("scoreCashCurrent")));
                activity.userInfo.setScoreCashCurrent(scoreCashCurrent);
                activity.binding.remainingStarsText.setText("剩余海洋之星: " + activity.userInfo.getScoreCashCurrent());
                // The balance is divided by exchangeRate to whole yuan, rounded down. For example,
                // 1234 / 100 = 12.34 gives 12. A zero exchangeRate throws ArithmeticException.
                BigDecimal cashcredits = activity.userInfo.getScoreCashCurrent().divide(activity.exchangeRate, 0, RoundingMode.DOWN);
                activity.binding.withdrawableText.setText("可提现" + cashcredits + "元");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            new DialogHint(activity, "提现失败", baseResponse.getMsg()).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError e){
        // On a network error, the button and loading dialog are reset the same way as after a
        // reply.
        final CashExchangeActivity activity =  (CashExchangeActivity) owner.target;
        activity.binding.submitButton.setClickable(true);
        activity.loadingDialog.dismiss();
        new DialogHint(activity,"提现失败","网络错误").show();
    }
}
