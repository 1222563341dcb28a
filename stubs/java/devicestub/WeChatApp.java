// Stand-in for the WeChat app on the phone (not rebuilt; the host has none). The WeChat open SDK
// hands a SendAuth.Req to the WeChat app (an activity start for com.tencent.mm's
// plugin.base.stub.WXEntryActivity) once the package com.tencent.mm, signed with WeChat's
// certificate, is installed. The real app asks the user, then calls back
// <app package>.wxapi.WXEntryActivity with the SDK's message extras and a SendAuth.Resp carrying a
// one-time code. answer(...) builds that call-back from the request the same way, so the app's
// WXEntryActivity (and the SDK's own handleIntent checks) get what the WeChat app would send; the
// code is then exchanged at the WeChat web API stand-in (stubserver, /sns/oauth2/access_token).
package devicestub;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;

/**
 * The WeChat app as the SDK sees it: an installed package and its answer to an OAuth request.
 */
public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";
    private static int codes;

    private WeChatApp() {
    }

    /** The package as the phone has it installed, signed with the certificate the SDK checks for. */
    public static PackageInfo packageInfo() {
        try {
            Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            signature.setAccessible(true);
            // Built by hand rather than read from PackageManager: only packageName and signatures
            // are set, so the version fields keep their defaults, unlike the installed app's
            // entry.
            PackageInfo info = new PackageInfo();
            info.packageName = PACKAGE;
            info.signatures = new Signature[] {new Signature((String) signature.get(null))};
            return info;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user approves the request the SDK sent (an intent to the WeChat app): the call-back to
     * the asking app's WXEntryActivity with errCode 0, a new code and the request's state.
     */
    public static Intent answer(Intent request) {
        return answer(request, BaseResp.ErrCode.ERR_OK);
    }

    /** The call-back for any outcome (ERR_OK, ERR_USER_CANCEL, ERR_AUTH_DENIED...); a code only with ERR_OK. */
    public static Intent answer(Intent request, int errCode) {
        if (!PACKAGE.equals(request.getComponent().getPackageName())) {
            throw new IllegalArgumentException("not a request to the WeChat app: " + request);
        }
        String caller = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Codes come from a static counter that nothing resets, so the first approval in a process
        // gives "WXCODE1", the next "WXCODE2", and so on. Refusals do not advance it. WeChat
        // issues random one-time codes instead.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? "WXCODE" + (++codes) : null;
        resp.state = req.state;
        resp.transaction = req.transaction;
        // Fixed values; the real app reports the user's own language and country.
        resp.lang = "zh_CN";
        resp.country = "CN";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent();
        intent.setClassName(caller, caller + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        intent.putExtra(ConstantsAPI.CONTENT, content);
        intent.putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        intent.putExtra(ConstantsAPI.APP_PACKAGE, PACKAGE);
        intent.putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, PACKAGE));
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
