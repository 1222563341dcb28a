/*
 * Handles the server reply to a login request from LoginActivity. It parses the JSON body into a
 * BaseResponse and turns each failure code into a short toast. On success it treats the message
 * field as the session token and the data field as the user profile. It stores the phone number
 * and token in the shared preferences it was given, then returns both to the caller through the
 * activity result and closes the login screen.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Button;

import com.alibaba.fastjson.JSON;

import app.navigation.CommonUtils;
import com.android.volley.Response;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.UserInfo;

public final class LoginResponseCallback implements Response.Listener<String> {
    public final LoginActivity activity;
    public final SharedPreferences prefs;
    public final String phone;

    public LoginResponseCallback(LoginActivity activity,
                                 SharedPreferences prefs,
                                 String phone) {
        this.activity = activity;
        this.prefs = prefs;
        this.phone = phone;
    }

    @Override
    public final void onResponse(String response) {
        // Made clickable again on every reply, so a failed login lets the user retry right away.
        activity.binding.loginBtn.setClickable(true);
        BaseResponse res = JSON.parseObject(response, new LoginResponseType());
        String tag = "LoginActivity";
        Log.i(tag, "登录请求发送成功！");
        // Code 0 means success; -1 wrong phone or password, -2 too many attempts, -500 a server
        // exception with a fixed message, and any other code shows the server's own message text.
        if (res.getCode() != 0) {
            if (res.getCode() == -1) CommonUtils.showShortToast(activity.getApplicationContext(), "手机号或密码错误");
            else if (res.getCode() == -2) CommonUtils.showShortToast(activity.getApplicationContext(), "尝试登录过于频繁，请稍后再试");
            else if (res.getCode() == -500) CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.exception_course_outline));
            else CommonUtils.showShortToast(activity.getApplicationContext(), res.getMsg());
            return;
        }
        // On success the msg field carries the token instead of a message.
        String token = res.getMsg();
        // The data field is turned back into a JSON string and parsed by the activity's Gson into
        // a UserInfo.
        UserInfo userInfo = activity.gson.fromJson(res.getData().toString(), UserInfo.class);
        Log.i(tag, "登录成功！");
        Log.i(tag, "用户名：" + userInfo.getNickname());
        // The phone is saved under last_user_phone and the token under token, before the result is
        // set and the screen closes.
        CommonUtils.putStringPref(prefs, "last_user_phone", phone);
        CommonUtils.putStringPref(prefs, "token", token);
        Intent intent = new Intent();
        intent.putExtra("intent_user_base_info", userInfo);
        intent.putExtra("intent_token", token);
        CommonUtils.showShortToast(activity.getApplicationContext(), "登录成功！");
        // Result code 200, carrying the user info and token extras, tells the caller the login
        // succeeded.
        activity.setResult(200,intent);
        activity.finish();
    }
}
