/*
 * Handles Volley results for a cash-exchange screen, one instance per request kind, with the mode
 * set at construction picking the branch. Mode 1 takes a WeChat token response, stores the tokens
 * for the account and chains a userinfo request to WechatNicknameCallback. Any other mode reads a
 * backend reply carrying the exchange rate and fills in the rate and withdrawable labels. Results
 * go straight into the activity's fields and binding, where the amount watcher and the withdrawal
 * callback read them.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.BaseResponse;
import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;

public final class CashExchangeCallback implements Response.ErrorListener, Response.Listener<String> {
    public final int mode;
    public final CashExchangeActivity activity;

    public CashExchangeCallback(CashExchangeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mode 0 only shows a retry toast; every other mode also makes the submit button clickable
        // again before the network-error toast.
        switch (this.mode) {
            case 0:
                CommonUtils.showShortToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.request_error_retry));
                return;
            default:
                this.activity.binding.submitButton.setClickable(true);
                CommonUtils.showShortToast(this.activity.getApplicationContext(), "网络错误");
                return;
        }
    }

    @Override
    public void onResponse(String response) {
        switch (this.mode) {
            case 1: {
                String accessToken = null;
                // Made clickable first so that the parse-failure return below leaves the button
                // usable.
                this.activity.binding.submitButton.setClickable(true);
                String tag = "CashExchangeActivity";
                // The body holds the WeChat access and refresh tokens, so it is not logged
                Log.d(tag, "onResponse: token response received");
                try {
                    JSONObject json = new JSONObject(response);
                    accessToken = json.getString("access_token");
                    // The openid is kept on the activity, and the userinfo URL below reads it
                    // back from there.
                    this.activity.openId = json.getString("openid");
                    String refreshToken = json.getString("refresh_token");
                    // The preferences file is named after the user's phone number, so each account
                    // keeps its own WeChat tokens; userInfo must already be loaded here.
                    SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.userInfo.getTel(), Context.MODE_PRIVATE);
                    CommonUtils.putStringPref(sharedPreferences, "wechat_open_id", this.activity.openId);
                    CommonUtils.putStringPref(sharedPreferences, "wechat_access_token", accessToken);
                    CommonUtils.putStringPref(sharedPreferences, "wechat_refresh_token", refreshToken);
                } catch (JSONException e) {
                    CommonUtils.showShortToast(this.activity.getApplicationContext(), "绑定关系已过期，请在“我的港湾”中重新绑定微信");
                    e.printStackTrace();
                    return;
                }
                // Disabled again while the userinfo request is in flight, so a second tap cannot
                // start another one.
                this.activity.binding.submitButton.setClickable(false);
                StringBuilder stringBuilder = new StringBuilder("https://api.weixin.qq.com/sns/userinfo?access_token=");
                stringBuilder.append(accessToken);
                stringBuilder.append("&openid=");
                stringBuilder.append(this.activity.openId);
                // Two WechatNicknameCallback instances wrap this callback as listener and error
                // listener, which gives them a path back to the activity.
                StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new WechatNicknameCallback(this), new WechatNicknameCallback(this));
                request.setTag(tag);
                // A 3000 ms timeout with zero retries and a backoff multiplier of 1, so a slow
                // reply fails after one attempt.
                request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                MyApplication.requestQueue.add(request);
                return;
            }
            default: {
                Log.d("CashExchangeActivity", "onResponse: " + response);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                // Converting to BaseResponse lets the code and data be read through getters.
                BaseResponse baseResponse = TypeUtils.castToJavaBean(jsonObject, BaseResponse.class, ParserConfig.getGlobalInstance());
                // Code 0 is success, -100 an expired login and -500 a server error; any other code
                // returns without feedback.
                if (baseResponse.getCode() == 0) {
                    // The rate is stars per yuan, as the label shows, and is kept on the activity
                    // for the amount watcher and the withdrawal result.
                    BigDecimal rate = new BigDecimal(baseResponse.getData().toString());
                    this.activity.exchangeRate = rate;
                    TextView textView = this.activity.binding.rateText;
                    StringBuilder stringBuilder = new StringBuilder("兑换比例：");
                    stringBuilder.append(CommonUtils.trimTrailingZeros(rate.toString()));
                    stringBuilder.append("海洋之星=1元");
                    textView.setText(stringBuilder.toString());
                    // Balance divided by rate with no decimals, rounded down: a balance of 250 at
                    // a rate of 100 gives 2.5, shown as 2.
                    this.activity.binding.withdrawableText.setText(String.format("可提现%s元", new Object[]{this.activity.userInfo.getScoreCashCurrent().divide(this.activity.exchangeRate, 0, RoundingMode.DOWN)}));
                    return;
                } else if (baseResponse.getCode() == -100) {
                    CommonUtils.showShortToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.login_expired_hint));
                    return;
                } else if (baseResponse.getCode() == -500) {
                    CommonUtils.showShortToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.server_error));
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
