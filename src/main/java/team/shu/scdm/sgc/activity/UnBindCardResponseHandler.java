/*
 * Volley listener for the unbind-card screen, handling the SMS-code request and the unbind
 * request, with type picking the branch. Replies are parsed with fastjson into BaseResponse, and
 * their code picks a toast. The handler changes UnBindCardActivity's countdown fields, buttons and
 * userInfo directly. A sent code starts a 60-second countdown, and a successful unbind clears the
 * card id and calls returnResult.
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
 * UnBindCardResponseHandler: 处理获取解绑验证码与解绑操作响应的类
 */

public final class UnBindCardResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    /**
     * In onResponse, 0 selects the SMS-code branch and every other value the unbind branch; in
     * onErrorResponse, 2 selects the SMS branch and every other value the unbind one.
     */
    public final int type; // 用于区分请求类型

    /**
     * Every branch writes straight into this activity's views, countdown fields and userInfo.
     */
    public final UnBindCardActivity activity;

    public UnBindCardResponseHandler(UnBindCardActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        switch(type) {
            case 0: // code
            {
                // The send button is made unclickable before the code is checked; every failure
                // code makes it clickable again, since no countdown is started for it.
                Log.i("UnBindCardActivity", "onResponse: " + response);
                ((Button) activity.binding.sendCodeButton).setClickable(false);
                // 判断是否发送成功
                BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<BaseResponse>() {
                });
                if (baseResponse.getCode() == 0) { //短信发送成功
                    CommonUtils.showShortToast(activity.getApplicationContext(), "验证码短信发送成功");
                    // A fresh Timer replaces countdownTimer. CountdownTickTask with type 3 is
                    // given this handler and runs at once, then every 1000 ms, starting from
                    // countdownSeconds = 60.
                    activity.countdownTimer = new Timer();
                    activity.countdownSeconds = 60; // 剩余60秒
                    CountdownTickTask countdownTask = new CountdownTickTask(3, this);
                    activity.countdownTimer.schedule(countdownTask, 0, 1000); // 倒计时
                } else if (baseResponse.getCode() == -2) {
                    // 发送过于频繁！
                    ((Button) activity.binding.sendCodeButton).setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "发送条数达到上限");
                } else if (baseResponse.getCode() == -3) {
                    // 手机号错误
                    ((Button) activity.binding.sendCodeButton).setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "手机号码格式错误");
                }  else if (baseResponse.getCode() == -4) {
                    // 当前用户未绑卡
                    ((Button) activity.binding.sendCodeButton).setClickable(true);
                    CommonUtils.showShortToast(activity.getApplicationContext(), "当前用户未绑卡");
                } else { // 发送失败
                    ((Button) activity.binding.sendCodeButton).setClickable(true);
                    // Any other code, positive or negative, gets this generic message and makes
                    // the send button clickable again.
                    CommonUtils.showShortToast(activity.getApplicationContext(), "发送失败");
                }
                break;
            }
            default: // unbind
            {
                // The unbind button is made clickable again before the reply is read, so it is
                // usable whatever the code.
                Log.d("UnBindCardActivity", "onResponse: " + response);
                ((Button) activity.binding.unbindButton).setClickable(true);
                BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<BaseResponse>() {
                });
                if (baseResponse.getCode() == 0) { // 解绑成功
                    CommonUtils.showShortToast(activity.getApplicationContext(), "解绑成功");
                    // The card id is cleared on the activity's userInfo before returnResult runs,
                    // so anything that method reads from userInfo already sees no card.
                    activity.userInfo.setIdIc(""); // 清空绑卡信息
                    activity.returnResult();
                } else if (baseResponse.getCode() == -1) { // 解绑失败
                    CommonUtils.showShortToast(activity.getApplicationContext(), "验证码错误");
                }
                break;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A network error carries no reply code, so each branch only restores a button and shows
        // the shared request-failed text.
        switch(type) {
            case 2: // code
            {
                ((Button) activity.binding.sendCodeButton).setClickable(true); // 设置发送按钮为可以点击
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
                break;
            }
            default: // unbind
            {
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
                ((Button) activity.binding.unbindButton).setClickable(true);
                break;
            }
        }
    }
}
