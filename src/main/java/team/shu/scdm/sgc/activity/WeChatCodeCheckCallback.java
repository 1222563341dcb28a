/*
 * Reacts to the server's verdict on the verification code entered before WeChat binding. On
 * success it closes the dialog and hands off to the WeChat app for authorization; otherwise it
 * reports the error. Both callbacks read the activity through listener.owner, and the success path
 * stores the created API object in activity.wxApi.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Callback for the verification-code request. listener.owner must be a LoginToWeChatActivity, or
 * the cast throws.
 */
public final class WeChatCodeCheckCallback implements Response.Listener<String>, Response.ErrorListener {

    public final MultiActionClickListener listener;

    public WeChatCodeCheckCallback(MultiActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        LoginToWeChatActivity activity = (LoginToWeChatActivity)this.listener.owner;
        // The body is read as BaseResponse through a type token, and only getCode() decides what
        // happens next.
        BaseResponse result = JSON.parseObject(response, new WeChatCodeCheckResponseType());
        int statusCode = result.getCode();
        // Code 0 closes the dialog, registers with WeChat and sends an auth request with userinfo
        // scope. Codes -1 and -500 show a toast, and any other code does nothing.
        if (statusCode == 0) {
            activity.dialog.dismiss();
            // The API object is created and registered before sendReq, because the WeChat SDK
            // needs a registered app to send requests.
            activity.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
            activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WeChat returns this state value unchanged with the authorization result, so the
            // reply can be matched to this request.
            req.state = "wechat_sdk_微信登录";
            activity.wxApi.sendReq(req);
        } else if (statusCode == -1) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "验证码错误");
        } else if (statusCode == -500) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "服务器内部错误");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LoginToWeChatActivity activity = (LoginToWeChatActivity)this.listener.owner;
        // Network failures show the volley_error string resource rather than a message tied to a
        // server code.
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.volley_error));
    }
}
