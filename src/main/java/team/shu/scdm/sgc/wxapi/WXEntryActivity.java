/*
 * Activity the WeChat SDK opens to deliver its requests and responses to this app. onCreate
 * creates and registers the IWXAPI, then hands it the launching intent, and the SDK calls back
 * onReq or onResp. A successful response is serialized to JSON and broadcast inside this package
 * under action_wechat_access_token. Every onResp branch finishes the activity, and onNewIntent
 * finishes it as soon as it has dispatched the intent.
 */
package team.shu.scdm.sgc.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import team.shu.scdm.sgc.activity.StatusBarActivity;

public class WXEntryActivity extends StatusBarActivity implements IWXAPIEventHandler {
    /**
     * Assigned in onCreate; onActivityResult and onNewIntent call it directly, so they depend on
     * onCreate having run first.
     */
    public IWXAPI wxApi;

    public WXEntryActivity() {
        super(0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        wxApi.handleIntent(data, this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("WXEntryActivity", "onCreate: ");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        try {
            // handleIntent returns false when the intent is not a valid SDK call, and in that case
            // the activity closes itself.
            boolean handleIntent = wxApi.handleIntent(getIntent(), this);
            if (!handleIntent) {
                Log.d("WXEntryActivity", "onCreate: 参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            // An exception is only printed, and the activity then stays open.
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        Log.d("WXEntryActivity", "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        // Finishes right after dispatching, whatever callback the intent produced.
        finish();
    }

    @Override
    public final void onReq(BaseReq req) {
        // 微信发送请求到第三方应用时，会回调到该方法
        String reqStr = JSON.toJSONString(req);
        Log.d("WXEntryActivity", "onReq: " + reqStr);
    }

    @Override
    public final void onResp(BaseResp resp) {
        // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
        Log.d("WXEntryActivity",
                "onResp: " + resp.errStr + "," + resp.openId + "," + resp.transaction + "," + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d("WXEntryActivity", "onResp: 发送成功");
                Intent intent = new Intent();
                intent.setAction("action_wechat_access_token");
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(getPackageName());
                // The whole BaseResp goes out as fastjson text, so the receiver has to parse the
                // JSON to read its fields.
                intent.putExtra("intent_wechat_access_token", JSON.toJSONString(resp));
                sendBroadcast(intent);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d("WXEntryActivity", "onResp: 发送取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.d("WXEntryActivity", "onResp: 发送被拒绝");
                finish();
                break;
            // Any other error code is only logged before the activity closes.
            default:
                Log.d("WXEntryActivity", "onResp: 发送返回");
                finish();
                break;
        }
    }

    // Status-bar hooks of StatusBarActivity; mode 0 does not read them.
    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }
}
