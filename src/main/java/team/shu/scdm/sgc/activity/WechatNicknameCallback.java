/*
 * Handles the WeChat user info reply during a cash withdrawal. The activity is reached through the
 * owning CashExchangeCallback. Both paths first make the submit button clickable again. A reply
 * with a nickname opens a confirm dialog, and its positive button is a DialogClickListener of kind
 * 1 holding this callback. A bad reply or a network error only shows a toast.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.app.AlertDialog;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import team.shu.scdm.sgc.R;
import app.navigation.CommonUtils;

public final class WechatNicknameCallback implements Response.Listener<String>, Response.ErrorListener {
    public final CashExchangeCallback owner;

    public WechatNicknameCallback(final CashExchangeCallback cashExchangeCallback){
        this.owner = cashExchangeCallback;
    }

    @Override
    public void onResponse(String response){
        final CashExchangeActivity activity = owner.activity;
        activity.binding.submitButton.setClickable(true);
        Log.d("CashExchangeActivity", "onResponse: " + response);
        String nickname = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "nickname" key throws JSONException, which shows a toast and returns
            // without a dialog.
            nickname = jsonObject.getString("nickname");
            // The string is turned back into bytes as ISO-8859-1 and then read as UTF-8. This
            // undoes UTF-8 bytes that were read one byte per character: "中", taken in as the three
            // characters of bytes E4 B8 AD, becomes "中" again.
            nickname = new String(nickname.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        } catch (JSONException e) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "获取微信用户信息失败");
            e.printStackTrace();
            return;
        }
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setIcon(R.drawable.ic_dialog_warn);
        normalDialog.setTitle("提现确认");
        // The amount comes from the input's current text when the reply arrives.
        normalDialog.setMessage("确认要提现" + activity.binding.amountInput.getText().toString() + "元到微信账户“" + nickname + "”吗");
        normalDialog.setPositiveButton("确定", new DialogClickListener(1, this));
        normalDialog.setNegativeButton("取消", new NoOpClickListener(1));
        // The dialog cannot be cancelled, so it closes only through 确定 or 取消.
        normalDialog.setCancelable(false);
        normalDialog.show();
    }

    @Override
    public void onErrorResponse(VolleyError e){
        final CashExchangeActivity activity = owner.activity;
        activity.binding.submitButton.setClickable(true);
        CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
    }

}
