/*
 * Volley listener for the forgot-password screen, handling both the password-reset reply and the
 * SMS-code reply, with the type passed in deciding which. Replies are parsed with fastjson into
 * BaseResponse, and their code picks a toast. The handler writes straight into ForgetPwdActivity's
 * countdownTimer, countdownSeconds and getCodeButton. A successful SMS reply starts a 60-second
 * countdown, and every failed SMS reply, like a network error on the SMS path, makes the code
 * button clickable again.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.util.Log;
import android.widget.Button;

import com.alibaba.fastjson.TypeReference;

import java.util.Timer;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * ForgetPwdResponseHandler: 处理重置密码与获取短信验证码响应的类
 */

public final class ForgetPwdResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    /**
     * In onResponse, 0 selects the reset-password branch and every other value the SMS branch; in
     * onErrorResponse, 2 selects the reset branch and every other value the SMS one.
     */
    public final int type; // 用于区分请求类型

    /**
     * The owning screen; every branch reads or changes its fields and views directly.
     */
    public final ForgetPwdActivity activity;

    public ForgetPwdResponseHandler(ForgetPwdActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        switch (type) {
            case 0: // 重置密码
            {
                BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<BaseResponse>() {
                }); // 解析JSON数据
                // Code 0 closes the screen so the user can log in with the new password, and -1
                // only warns. Any other code leaves the screen unchanged and shows no message.
                if (baseResponse.getCode() == 0) {
                    CommonUtils.showShortToast(activity.getApplicationContext(), "重置密码成功，请用新密码登录");
                    activity.finish();
                } else if (baseResponse.getCode() == -1) {
                    CommonUtils.showShortToast(activity.getApplicationContext(), "验证码错误");
                }
                break;
            }
            default: // sms
            {
                Log.i("ForgetPwdActivity", "onResponse: " + response);
                BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<BaseResponse>() {
                });
                // On success the code button is left unclickable. A new Timer replaces
                // countdownTimer, and CountdownTickTask, given this handler, runs at once (delay
                // 0) and then every 1000 ms, starting from countdownSeconds = 60.
                if (baseResponse.getCode() == 0) { // 发送成功
                    CommonUtils.showShortToast(activity.getApplicationContext(), "验证码短信发送成功");
                    activity.countdownTimer = new Timer();
                    activity.countdownSeconds = 60; // 剩余60秒
                    CountdownTickTask countdownTask = new CountdownTickTask(1, this);
                    activity.countdownTimer.schedule(countdownTask, 0, 1000);
                } else if (baseResponse.getCode() == -2) {
                    // 发送过于频繁
                    activity.binding.getCodeButton.setClickable(true); // 恢复点击功能
                    CommonUtils.showShortToast(activity.getApplicationContext(), "发送条数达到上限");
                } else if (baseResponse.getCode() == -3) {
                    // 手机号错误
                    activity.binding.getCodeButton.setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "手机号码格式错误");
                } else if (baseResponse.getCode() == -4) {
                    // 用户不存在
                    activity.binding.getCodeButton.setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "用户不存在");
                } else { // 发送失败
                    activity.binding.getCodeButton.setClickable(true); // 恢复点击功能
                    CommonUtils.showShortToast(activity.getApplicationContext(), "发送失败，请尝试升级到最新版本");
                }
                break;
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        switch (type) {
            case 2: // 重置密码
            {
                // A failed reset request only shows the shared request-failed text; no button
                // state is touched on this path.
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
                break;
            }
            default: // sms
            {
                activity.binding.getCodeButton.setClickable(true); // 恢复点击功能
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
                break;
            }
        }

    }
}
