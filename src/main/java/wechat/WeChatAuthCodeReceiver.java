/*
 * onReceive parses the JSON extra, ignores replies that are missing or report an error, and then
 * builds an authorization_code GET request to WeChat's OAuth access-token endpoint. The request
 * carries the app id, the secret and the received code. It goes on MyApplication's shared Volley
 * queue, with WeChatAccessTokenCallback handling both the answer and the failure.
 */
package wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import team.shu.scdm.sgc.activity.WeChatAccessTokenCallback;
import team.shu.scdm.sgc.application.MyApplication;

/**
 * Receiver of the action_wechat_access_token broadcast that WXEntryActivity sends when WeChat
 * approves the login (kind 2, target = the LoginToWeChatActivity that registered it). It takes the
 * authorization code from the SendAuth reply and exchanges it for the access token, refresh token
 * and openid; WeChatAccessTokenCallback stores them and asks for the user info.
 */
public final class WeChatAuthCodeReceiver extends BroadcastReceiver {
    /**
     * Stored from the constructor; onReceive reads neither field.
     */
    public final int kind;
    public final Object target;

    public WeChatAuthCodeReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is the fastjson form of the SendAuth.Resp; only a reply with errCode 0
        // carries a code.
        JSONObject resp = JSON.parseObject(intent.getStringExtra("intent_wechat_access_token"));
        // Gives up silently when the extra is missing or unparsable (resp is null) or when errCode
        // is anything but 0, so a declined or cancelled login sends no request.
        if (resp == null || resp.getIntValue("errCode") != 0) {
            return;
        }
        String code = resp.getString("code");
        Log.d("LoginToWeChatActivity", "onReceive: 收到微信授权码");
        // The code goes into the query string as it came, and grant_type authorization_code
        // selects the code-for-token exchange.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
                "YOUR_WECHAT_APP_ID" +
                "&secret=" +
                "YOUR_WECHAT_APP_SECRET" +
                "&code=" +
                code +
                "&grant_type=authorization_code";
        // Two separate callback instances, each given this receiver: one as the response listener
        // and one as the error listener.
        StringRequest request = new StringRequest(Request.Method.GET, url, new WeChatAccessTokenCallback(this), new WeChatAccessTokenCallback(this));
        // Same tag as the screen's other requests, so its onDestroy cancels this one too.
        request.setTag("LoginToWeChatActivity");
        MyApplication.requestQueue.add(request);
    }
}
