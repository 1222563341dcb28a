// Stand-in for the WeChat app on the phone (not rebuilt; the host has none). When the app's
// SendAuth.Req goes out through the WeChat open SDK, the real WeChat app asks the user, then calls
// back <app package>.wxapi.WXEntryActivity with the SDK's message extras and a SendAuth.Resp that
// carries a one-time code. authReply(...) builds that call-back intent the same way, so that the
// app's WXEntryActivity (and the SDK's own handleIntent check) gets what the WeChat app would send.
package devicestub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * The WeChat app's answer to an OAuth request.
 */
public final class WeChatApp {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** The intent WeChat sends to the app's WXEntryActivity after the user approves (errCode 0). */
    public static Intent authReply(Context context, String code, String state) {
        return reply(context, BaseResp.ErrCode.ERR_OK, code, state);
    }

    /** The intent for any outcome (ERR_OK, ERR_USER_CANCEL, ERR_AUTH_DENIED...); code only with ERR_OK. */
    public static Intent reply(Context context, int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? code : null;
        resp.state = state;
        resp.lang = "zh_CN";
        resp.country = "CN";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        intent.putExtra(ConstantsAPI.CONTENT, content);
        intent.putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        intent.putExtra(ConstantsAPI.APP_PACKAGE, WECHAT_PACKAGE);
        intent.putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WECHAT_PACKAGE));
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
