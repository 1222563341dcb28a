/*
 * Handles the verification-code request on the Alipay binding screen. On code 0 it starts a
 * countdown by setting activity.countdown to 60 and posting countdownTask to the activity's
 * handler, with the send button kept unclickable. BindResponseListener removes that task after a
 * successful bind.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.util.Log;
import android.widget.Button;

import com.alibaba.fastjson.TypeReference;

import java.util.concurrent.atomic.AtomicInteger;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.R;

public final class SendCodeListener implements Response.Listener<String>, Response.ErrorListener {
    public final BindAliPayActivity activity;
    public final int mode;

    public SendCodeListener(BindAliPayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The button is re-enabled first so that any non-zero code leaves it usable; the success
        // branch disables it again for the countdown.
        activity.binding.sendCodeButton.setClickable(true);
        BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<BaseResponse>() {
        });
        if (baseResponse.getCode() == 0) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "验证码发送成功");
            activity.binding.sendCodeButton.setClickable(false);
            activity.countdown = new AtomicInteger(60);
            activity.handler.post(activity.countdownTask);
        }
        Log.d("BindAliPayActivity", "onResponse: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mode 1 only shows a toast and leaves the send button as it is. Other modes also make the
        // button clickable again.
        switch (mode) {
            case 1:
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.request_error_retry));
                break;
            default:
                activity.binding.sendCodeButton.setClickable(true);
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.request_error_retry));
                break;
        }
    }
}
