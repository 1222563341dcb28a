/*
 * Screen for withdrawing a user's balance as cash to WeChat or Alipay. onCreate binds the layout,
 * reads a token from the launching intent and, if one is present, queues a CashExchangeRequest
 * whose two listeners are CashExchangeLoader instances. The rate, the user info and the loaded
 * flag that the buttons check are read from public fields. onClick handles the choice of payout
 * method, the fill-to-maximum button and a chain of checks on submit. That chain ends in either a
 * queued token-refresh request or an Alipay confirmation dialog. Back and the back button both
 * leave through finishWithResult, which returns userInfo to the caller.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import androidx.viewbinding.ViewBindings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import team.shu.scdm.sgc.databinding.ActivityCashExchangeBinding;
import app.ui.LoadingDialog;
import text.TextHelper;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;
import app.navigation.CommonUtils;

public class CashExchangeActivity extends StatusBarActivity implements View.OnClickListener {

    public CashExchangeActivity() {
        super(1);
    }

    @Override
    public final boolean useStatusBarColor() {
        return false;
    }

    @Override
    public final boolean isLightStatusBar() {
        return true;
    }

    public final Gson gson = new Gson();
    /**
     * May stay null; finishWithResult checks it for null and for showing before dismissing it.
     */
    public LoadingDialog loadingDialog;
    public ActivityCashExchangeBinding binding;

    /**
     * Submit is refused with a toast while this is false; nothing in this class sets it.
     */
    public boolean isUserInfoLoaded = false;
    static final int INITIAL_PAY_TYPE = 0;
    /**
     * 0 sends submit down the WeChat branch and any other value down the Alipay branch;
     * option_two_layout sets 0 and option_one_layout sets 1, so option two is selected at start.
     */
    public int payType = INITIAL_PAY_TYPE;
    public String token;
    public UserInfo userInfo;
    /**
     * Cash value of one input unit: submit multiplies the entered amount by it and the max button
     * divides the balance by it. While it is null, both buttons only show a toast.
     */
    public BigDecimal exchangeRate;
    public String openId;

    /**
     * Returns result code 200 with the current userInfo under intent_user_base_info, so the caller
     * gets the latest user data however the screen is left.
     */
    public final void finishWithResult() {
        Intent i = new Intent();
        i.putExtra("intent_user_base_info", this.userInfo);
        // The dialog is dismissed before finishing so it is not left showing over a closing
        // activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        setResult(200, i);
        this.finish();
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        // Only on the initial press: if it lands outside the focused EditText, the soft keyboard
        // is hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (CommonUtils.isOutsideEditText(v, event)) {
                CommonUtils.hideKeyboard(this, v);
            }
        }

        // The event is always passed on, so the tap still reaches its view after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onBackPressed() {
        // super is not called; leaving through finishWithResult sets the result before the
        // activity closes.
        finishWithResult();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_cash_exchange, null, false);
        // id of the first required view that is missing from the layout
        int missingId = R.id.submit_button;
        // Lookups are nested, so the binding is built only once all twelve child views exist; any
        // null skips straight to the throw below.
        Button submitButton = (Button) ViewBindings.findChildViewById(view, R.id.submit_button);
        if (submitButton != null) {
            missingId = R.id.et_withdraw_amount;
            EditText amountInput = (EditText) ViewBindings.findChildViewById(view, R.id.et_withdraw_amount);
            if (amountInput != null) {
                missingId = R.id.layout_status_bar2;
                View statusBarView = ViewBindings.findChildViewById(view, R.id.layout_status_bar2);
                if (statusBarView != null) {
                    missingId = R.id.iv_option_one;
                    ImageView optionOneIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_option_one);
                    if (optionOneIcon != null) {
                        missingId = R.id.iv_option_two;
                        ImageView optionTwoIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_option_two);
                        if (optionTwoIcon != null) {
                            missingId = R.id.option_one_layout;
                            LinearLayout optionOneLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.option_one_layout);
                            if (optionOneLayout != null) {
                                missingId = R.id.option_two_layout;
                                LinearLayout optionTwoLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.option_two_layout);
                                if (optionTwoLayout != null) {
                                    missingId = R.id.ll_exchange_panel;
                                    // The rounded panel; CashExchangeLoader sets its outline.
                                    LinearLayout exchangePanel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_exchange_panel);
                                    if (exchangePanel != null) {
                                        missingId = R.id.max_button;
                                        TextView maxButton = (TextView) ViewBindings.findChildViewById(view, R.id.max_button);
                                        if (maxButton != null) {
                                            missingId = R.id.tv_exchange_rate;
                                            TextView firstInfoText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_exchange_rate);
                                            if (firstInfoText != null) {
                                                missingId = R.id.tv_remaining_star;
                                                TextView secondInfoText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_remaining_star);
                                                if (secondInfoText != null) {
                                                    missingId = R.id.tv_withdrawable;
                                                    TextView thirdInfoText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_withdrawable);
                                                    if (thirdInfoText != null) {
                                                        // The layout root must be a LinearLayout or this
                                                        // cast throws ClassCastException.
                                                        LinearLayout root = (LinearLayout) view;
                                                        binding = new ActivityCashExchangeBinding(root, submitButton,
                                                                amountInput, statusBarView, optionOneIcon, optionTwoIcon,
                                                                optionOneLayout, optionTwoLayout, exchangePanel, maxButton,
                                                                firstInfoText, secondInfoText, thirdInfoText);
                                                        setContentView(root);

                                                        applyStatusBarPadding(this, findViewById(R.id.layout_status_bar2));

                                                        token = getIntent().getStringExtra("intent_token");
                                                        // Without a token no request is sent, and the max
                                                        // and submit buttons keep showing a toast while
                                                        // exchangeRate is null.
                                                        if (token != null) {
                                                            Log.i("CashExchangeActivity", "token received");
                                                            CashExchangeRequest request = new CashExchangeRequest(this, new CashExchangeLoader(this), new CashExchangeLoader(this));
                                                            // The tag lets the shared queue cancel this request
                                                            // together with others under the same name.
                                                            request.setTag("CashExchangeActivity");
                                                            // Timeout of 3000 ms, zero retries and a backoff
                                                            // multiplier of 1, so a failed request is reported
                                                            // once and not resent.
                                                            request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                                                            MyApplication.requestQueue.add(request);
                                                        }

                                                        binding.submitButton.setOnClickListener(this);
                                                        binding.maxButton.setOnClickListener(this);
                                                        // back_button is not part of the binding and is
                                                        // looked up directly, so it has no missing-view
                                                        // check.
                                                        Button backButton = findViewById(R.id.back_button);
                                                        backButton.setOnClickListener(this);
                                                        binding.optionTwoLayout.setOnClickListener(this);
                                                        binding.optionOneLayout.setOnClickListener(this);

                                                        // A plain number class with no decimal or signed
                                                        // flags limits the keyboard to digits; the text is
                                                        // still parsed with a guard on submit.
                                                        binding.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names that view's resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                this.finishWithResult();
                break;
            }
            case R.id.option_two_layout:
                // Each option marks its own icon with checked3 and the other with checked4.
                this.payType = 0;
                binding.optionTwoIcon.setImageDrawable(getDrawable(R.drawable.checked3));
                binding.optionOneIcon.setImageDrawable(getDrawable(R.drawable.checked4));
                break;
            case R.id.option_one_layout:
                this.payType = 1;
                binding.optionOneIcon.setImageDrawable(getDrawable(R.drawable.checked3));
                binding.optionTwoIcon.setImageDrawable(getDrawable(R.drawable.checked4));
                break;
            case R.id.max_button:
                if (null != this.exchangeRate) {
                    // Fills in the largest whole amount the balance covers: the balance divided by
                    // the rate at scale 0, rounded down. A balance of 125.50 and a rate of 10 give
                    // 12.55, which becomes 12. userInfo is dereferenced without a null check, so
                    // it must already be set.
                    binding.amountInput.setText(this.userInfo.getScoreCashCurrent().divide(exchangeRate, 0, RoundingMode.DOWN).toString());
                } else {
                    CommonUtils.showShortToast(this.getApplicationContext(), "未获取到海洋之星和现金的兑换比");
                }
                break;
            case R.id.submit_button: {
                // The submit checks run in this order, and each failure shows a toast and returns:
                // rate known, user info loaded, real name and ID number present, amount non-empty
                // and numeric, amount at least 10, amount within the balance.
                if (null == this.exchangeRate) {
                    CommonUtils.showShortToast(this.getApplicationContext(), "未获取到海洋之星和现金的兑换比");
                    return;
                }
                if (!this.isUserInfoLoaded) {
                    CommonUtils.showShortToast(this.getApplicationContext(), "尚未获取到最新的用户信息");
                    return;
                }
                // Null and empty strings both count as missing.
                if (this.userInfo.getRealname() == null || this.userInfo.getRealname().equals("")
                        || this.userInfo.getIdIdcard() == null || this.userInfo.getIdIdcard().equals("")) {
                    CommonUtils.showShortToast(this.getApplicationContext(), "请在“我的港湾”中完善真实姓名和身份证号");
                    return;
                }
                if (TextHelper.textLength(binding.amountInput) == 0) {
                    CommonUtils.showLongToast(this.getApplicationContext(), "请输入提现额度");
                    return;
                }
                BigDecimal beforeExchangeMoney;
                try {
                    // Any parse failure ends the submit with a format toast instead of
                    // propagating.
                    beforeExchangeMoney = new BigDecimal(binding.amountInput.getText().toString());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    CommonUtils.showLongToast(this.getApplicationContext(), "请输入正确格式的数字");
                    return;
                }
                // compareTo ignores scale, so 10 and 10.0 both pass.
                if (beforeExchangeMoney.compareTo(new BigDecimal(10)) < 0) {
                    CommonUtils.showLongToast(this.getApplicationContext(), "最小提现额度为¥10元");
                    return;
                }
                // The amount times the rate must not exceed the balance. With a rate of 10 and a
                // balance of 125.50, an amount of 12 gives 120 and passes, while 13 gives 130 and
                // is refused.
                BigDecimal cashValue = new BigDecimal(binding.amountInput.getText().toString()).multiply(this.exchangeRate);
                if (cashValue.compareTo(this.userInfo.getScoreCashCurrent()) > 0) {
                    CommonUtils.showLongToast(this.getApplicationContext(), "超过最大提现额度");
                    return;
                }
                if (this.payType == 0) {    //微信
                    // The WeChat refresh token is kept in preferences named after the user's tel
                    // value; no stored token means no WeChat account is bound.
                    final SharedPreferences wechatPrefs = getSharedPreferences(this.userInfo.getTel(), Context.MODE_PRIVATE);
                    final String refreshToken = CommonUtils.getStringPref(wechatPrefs, "wechat_refresh_token");
                    Log.d("CashExchangeActivity", "onCreate: refreshToken present: " + (refreshToken != null));
                    if (refreshToken == null) {
                        CommonUtils.showShortToast(this.getApplicationContext(), "请在“我的港湾”中绑定微信账户");
                        return;
                    }

                    // The button is made unclickable before queueing, so further taps cannot send
                    // another refresh request while this one is pending.
                    binding.submitButton.setClickable(false);
                    String URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token"
                            + "?appid=WECHAT_APP_ID"
                            + "&grant_type=refresh_token"
                            + "&refresh_token=" + refreshToken;
                    // Success goes to a CashExchangeCallback with code 1 and errors to one with
                    // code 2; the request uses the same tag and no-retry policy as the initial
                    // one.
                    StringRequest tokenRequest = new StringRequest(Request.Method.GET,
                            URL,
                            new CashExchangeCallback(this, 1),
                            new CashExchangeCallback(this, 2));
                    tokenRequest.setTag("CashExchangeActivity");
                    tokenRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                    MyApplication.requestQueue.add(tokenRequest);
                    return;
                }
                else {
                    // Alipay needs a bound account id; null and empty both count as unbound.
                    if (this.userInfo.getIdAlipay() == null || "".equals(this.userInfo.getIdAlipay())) {
                        CommonUtils.showShortToast(this.getApplicationContext(), "请在“我的港湾”中绑定支付宝账户");
                        return;
                    } else {
                        // The payout goes ahead only through the positive button, handled by
                        // DialogClickListener with code 2. The dialog is not cancelable, so back
                        // and outside taps are ignored and one of the two buttons must be chosen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setIcon(R.drawable.warn);
                        builder.setTitle("提现确认");
                        builder.setMessage("确认要提现" + binding.amountInput.getText().toString()
                                + "元到支付宝账户“" + this.userInfo.getIdAlipay() + "”吗");
                        builder.setPositiveButton("确定", new DialogClickListener(2, this));
                        builder.setNegativeButton("取消", new NoOpClickListener(2));
                        builder.setCancelable(false);
                        builder.show();

                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
