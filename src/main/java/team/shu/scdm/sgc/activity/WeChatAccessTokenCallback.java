/*
 * Handles the reply to the WeChat access-token request. It parses the JSON and saves the open id,
 * access token and refresh token in the signed-in user's private preferences. In every case it
 * then passes the access token and open id on to LoginToWeChatActivity.requestWeChatUserInfo. Both
 * callbacks reach the activity through owner.target, so the receiver must point at a
 * LoginToWeChatActivity before the request returns. A parse failure resets the buttons to the
 * unbound state and shows the raw reply in a toast.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.CommonUtils;
import wechat.WeChatAuthCodeReceiver;

public final class WeChatAccessTokenCallback implements Response.Listener<String>, Response.ErrorListener {
    /**
     * The receiver whose target field is the screen this callback updates; it is fixed at
     * construction.
     */
    public final WeChatAuthCodeReceiver owner;

    public WeChatAccessTokenCallback(WeChatAuthCodeReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public void onResponse(String response) {
        // Assumes the receiver's target is a LoginToWeChatActivity; the cast throws for any other
        // type.
        LoginToWeChatActivity activity = (LoginToWeChatActivity) this.owner.target;
        Log.d("LoginToWeChatActivity", "onResponse");
        // These stay null until parsed. For example, if "openid" is missing, accessToken is
        // already set, openId stays null, nothing is stored, and both values still reach
        // requestWeChatUserInfo.
        String accessToken = null;
        String openId = null;
        try {
            JSONObject object = new JSONObject(response);
            accessToken = object.getString("access_token");
            openId = object.getString("openid");
            String refreshToken = object.getString("refresh_token");
            // getString throws on a missing key, so nothing is stored unless all three tokens
            // parsed. The private preferences file is named by activity.userInfo.getTel(), so each
            // user keeps a separate binding.
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.userInfo.getTel(), Context.MODE_PRIVATE);
            CommonUtils.putStringPref(sharedPreferences, "wechat_open_id", openId);
            CommonUtils.putStringPref(sharedPreferences, "wechat_access_token", accessToken);
            CommonUtils.putStringPref(sharedPreferences, "wechat_refresh_token", refreshToken);
        } catch (JSONException e) {
            // The bind button becomes visible and the unbind button gone, so binding can
            // be tried again.
            activity.bindStatus = -2;
            activity.binding.bindButton.setVisibility(View.VISIBLE);
            activity.binding.unbindButton.setVisibility(View.GONE);
            CommonUtils.showShortToast(activity.getApplicationContext(), "绑定失败:" + response);
            e.printStackTrace();
        }
        // Runs on failure too, with whatever values were parsed before the error
        LoginToWeChatActivity.requestWeChatUserInfo(activity, accessToken, openId);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A transport failure only shows a toast; the buttons and bindStatus are left unchanged.
        CommonUtils.showShortToast(((LoginToWeChatActivity) this.owner.target).getApplicationContext(), "网络错误");
    }
}
