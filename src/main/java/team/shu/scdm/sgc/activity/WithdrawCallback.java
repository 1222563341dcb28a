/*
 * Handles the reply to a withdrawal on the cash-exchange screen. It reaches the activity through a
 * chain: the owner's target must be a WechatNicknameCallback, whose owner is the
 * CashExchangeCallback holding the activity. Both outcomes make the submit button clickable and
 * close the loading dialog before anything else.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.view.DialogHint;
import app.navigation.CommonUtils;

public final class WithdrawCallback implements Response.Listener<String>, Response.ErrorListener {
    public final DialogClickListener owner;

    public WithdrawCallback(DialogClickListener dialogClickListener) {
        this.owner = dialogClickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network failure leaves the shown balance unchanged.
        WechatNicknameCallback wechatNicknameCallback = (WechatNicknameCallback) this.owner.target;
        wechatNicknameCallback.owner.activity.binding.submitButton.setClickable(true);
        wechatNicknameCallback.owner.activity.loadingDialog.dismiss();
        CommonUtils.showShortToast(wechatNicknameCallback.owner.activity.getApplicationContext(), "网络错误，提现失败");
    }

    @Override
    public void onResponse(String response) {
        WechatNicknameCallback wechatNicknameCallback = (WechatNicknameCallback) this.owner.target;
        wechatNicknameCallback.owner.activity.binding.submitButton.setClickable(true);
        CashExchangeCallback cashExchangeCallback = wechatNicknameCallback.owner;
        cashExchangeCallback.activity.loadingDialog.dismiss();
        Log.d("CashExchangeActivity", "onResponse: " + response);
        // Codes other than 0 skip the update and fall through to a dialog showing the server's
        // message.
        BaseResponse baseResponse = JSON.parseObject(response, new WithdrawResponseType());
        if (baseResponse.getCode() == 0) {
            CommonUtils.showShortToast(cashExchangeCallback.activity.getApplicationContext(), "提现成功");
            try {
                // The data is turned back into text and parsed again; on a JSONException the
                // labels stay as they were after the success toast.
                JSONObject jSONObject = new JSONObject(baseResponse.getData().toString());
                cashExchangeCallback.activity.userInfo.setScoreCashCurrent(new BigDecimal(String.valueOf(jSONObject.get("scoreCashCurrent"))));
                cashExchangeCallback.activity.binding.remainingStarsText.setText("剩余海洋之星: " + cashExchangeCallback.activity.userInfo.getScoreCashCurrent());
                // With a new balance of 180 and a rate of 100, 1.8 rounds down to 1 yuan.
                cashExchangeCallback.activity.binding.withdrawableText.setText("可提现" + cashExchangeCallback.activity.userInfo.getScoreCashCurrent().divide(cashExchangeCallback.activity.exchangeRate, 0, RoundingMode.DOWN) + "元");
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        new DialogHint(cashExchangeCallback.activity, "提现失败", baseResponse.getMsg()).show();
    }
}
