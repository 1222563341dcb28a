/*
 * Listens for both the reply and the network error of the verification code request that
 * WeChatClickListener sends. Each path first makes the dialog's send button clickable again. Only
 * a reply with code 0 starts the countdown: the button is disabled again, the activity's countdown
 * is set to 60 seconds, and its poll runnable is posted at once on the activity's handler.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;

public final class SendCodeCallback implements Response.Listener<String>, Response.ErrorListener {
    public final WeChatClickListener owner;

    public SendCodeCallback(WeChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        LoginToWeChatActivity activity = owner.activity;
        // Re-enabled before the code is checked, so any non-zero code leaves the button usable for
        // another try.
        activity.dialogButton.setClickable(true);
        BaseResponse baseResponse = JSON.parseObject(response, new WeChatCodeResponseType());
        if (baseResponse.getCode() == 0) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "验证码发送成功");
            // Disabled once more on success; the 60-second value and the poll runnable that starts
            // with no delay belong to LoginToWeChatActivity.
            activity.dialogButton.setClickable(false);
            activity.countdownSeconds = 60;
            activity.handler.postDelayed(activity.pollRunnable, 0L);
        }
        Log.d("LoginToWeChatActivity", "onResponse: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LoginToWeChatActivity activity = owner.activity;
        activity.dialogButton.setClickable(true);
        // A network failure only shows a toast and makes the button usable again; no countdown
        // starts.
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.setting_verify_code_send_failed));
    }
}
