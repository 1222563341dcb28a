/*
 * Volley listener for the register screen, handling both the SMS-code request and the registration
 * request, with type picking the branch. Replies are parsed with fastjson into BaseResponse, and
 * the code chooses a toast. The handler drives RegisterActivity's countdownTimer,
 * countdownSeconds, handler and buttons directly. A sent code starts a 60-second countdown, and a
 * successful registration stops that countdown, resets the form and closes the screen. Failures
 * make a button clickable again.
 */
package team.shu.scdm.sgc.activity;

import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Timer;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * RegisterResponseHandler: 处理获取短信验证码与注册请求响应的类
 */

public final class RegisterResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    /**
     * In onResponse, 0 selects the SMS-code branch and every other value the registration branch;
     * in onErrorResponse, 2 selects the SMS branch and every other value the registration one.
     */
    public final int type; // 用于区分请求类型

    /**
     * Every branch writes straight into this activity's views and countdown fields.
     */
    public final RegisterActivity activity;

    public RegisterResponseHandler(RegisterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        switch(type) {
            // default is written first but still matches only values other than 0; case 0 below is
            // chosen by value, not by position.
            default: // 注册
            {
                Handler handler = activity.handler;

                // Re-enabled before the code is read, so the register button becomes clickable
                // again whatever the reply says.
                activity.binding.registerButton.setClickable(true);

                BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<BaseResponse>() {
                }); // 解析JSON数据
                if (baseResponse.getCode() == 0) {
                    // Tears down the countdown in order. It cancels and purges the Timer if one
                    // was started, then drops every pending callback and message on the activity
                    // handler (a null token matches all). Only afterwards does it send message 0,
                    // so that message is not removed with them.
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer.purge();
                    }
                    handler.removeCallbacksAndMessages(null);
                    activity.binding.getCodeButton.setText(R.string.send); // 恢复发送按钮文字
                    activity.countdownSeconds = 0; // 清零
                    handler.sendEmptyMessage(0);
                    activity.binding.phoneInput.setText("");
                    activity.binding.passwordInput.setText("");
                    activity.binding.checkCodeInput.setText("");
                    CommonUtils.showShortToast(activity.getApplicationContext(), "注册成功");
                    activity.finish();
                } else if (baseResponse.getCode() == -1) {
                    CommonUtils.showShortToast(activity.getApplicationContext(), "验证码错误");
                } else if (baseResponse.getCode() == -2) {
                    CommonUtils.showShortToast(activity.getApplicationContext(), "该手机号已被注册");
                }
                break;

            }
            case 0: // 获取短信验证码
            {
                BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<BaseResponse>() {
                }); // 解析JSON数据
                // Starts the countdown as the other SMS handlers do, but CountdownTickTask gets
                // the activity itself rather than this handler; the timer fires at once and then
                // every 1000 ms.
                if (baseResponse.getCode() == 0) {
                    CommonUtils.showShortToast(activity.getApplicationContext(), "验证码短信发送成功");
                    activity.countdownTimer = new Timer();
                    activity.countdownSeconds = 60;
                    CountdownTickTask countdownTask = new CountdownTickTask(2, activity);
                    activity.countdownTimer.schedule(countdownTask, 0, 1000);
                } else if (baseResponse.getCode() == -1) {
                    // Every failure code, including codes not listed, makes getCodeButton
                    // clickable again and shows its own message.
                    activity.binding.getCodeButton.setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "发送失败");
                } else if (baseResponse.getCode() == -2) {
                    activity.binding.getCodeButton.setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "发送条数已达上限");
                } else if (baseResponse.getCode() == -3) {
                    activity.binding.getCodeButton.setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "手机号格式错误");
                } else if (baseResponse.getCode() == -4) {
                    activity.binding.getCodeButton.setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "该手机号已被注册");
                } else {
                    activity.binding.getCodeButton.setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "发送失败，请尝试升级到最新版本");
                }
                break;
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        switch(type) {
            case 2: // 获取短信验证码
            {
                activity.binding.getCodeButton.setClickable(true);
                CommonUtils.showShortToast(this.activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
                // The Volley error text goes only to the log; the user sees the generic message.
                Log.i("RegisterActivity", "volley error: " + volleyError.toString());
                break;
            }
            default: // 注册
            {
                activity.binding.registerButton.setClickable(true);
                CommonUtils.showShortToast(this.activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
                Log.i("RegisterActivity", "volley error: " + volleyError.toString());
                break;
            }
        }

    }
}
