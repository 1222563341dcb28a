package team.shu.scdm.sgc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayDeque;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;

/**
 * Screen for binding or unbinding a WeChat account. On start it checks any stored refresh token,
 * and it listens for an access-token broadcast.
 */
public class LoginToWeChatActivity extends StatusBarActivity implements View.OnClickListener {

    public UserInfo userInfo;
    public String token;
    /**
     * onClick opens the bind dialog only for -2 and -1. Any other value blocks a second bind until
     * the account is unbound.
     */
    public int bindStatus = -2; // -2、-1 为未绑定，默认为-2
    public AlertDialog dialog; // 确认绑定微信的对话框
    public Button dialogButton;
    public d1.c_2 wechatReceiver;
    public IWXAPI wxApi;
    public final Handler handler = new Handler();
    public final LoginToWeChatRunnable pollRunnable = new LoginToWeChatRunnable(this, 0);
    public H3.b_2 binding;
    public int countdownSeconds = 60;
    public Q3.d_2 progressDialog; // 检查微信登录状态时显示
    public h4.t_2 httpClient;

    public LoginToWeChatActivity() {
        super(1);
    }

    /**
     * Static helper that takes the activity explicitly. If either accessToken or openid is null,
     * nothing is sent.
     */
    public static void requestWeChatUserInfo(LoginToWeChatActivity activity, String accessToken, String openid) {
        if (accessToken != null && openid != null) {
            // 用accessToken和openid请求微信API获取微信号等详细信息
            StringBuilder urlBuilder = new StringBuilder("https://api.weixin.qq.com/sns/userinfo?access_token=");
            urlBuilder.append(accessToken)
                    .append("&openid=")
                    .append(openid);
            // Only the endpoint is logged, so the access token and openid stay out of logcat.
            Log.d("LoginToWeChatActivity", "获取userInfo的url: https://api.weixin.qq.com/sns/userinfo");
            // The client is created lazily and kept on the activity, so the cancellation loop in
            // onDestroy also reaches this call.
            if (activity.httpClient == null) {
                activity.httpClient = new h4.t_2();
            }
            H3.b_2 builder = new H3.b_2(2);
            builder.h(urlBuilder.toString());
            builder.e("GET", null);
            h4.x_2 request = builder.a();
            h4.w_2.d(activity.httpClient, request).b(new WeChatCallback(activity, 0));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_bind_wechat, null, false);
        int id;
        Button loginButton;
        Button logoutButton;
        View statusBar;
        ImageView backView;
        TextView loginText;
        // Each required view is checked in turn, and id holds the last one tried. If wechat_logout
        // is absent, for example, the exception below names wechat_logout.
        if ((loginButton = (Button) y0.h.f(root, (id = R.id.wechat_login))) != null) {
            if ((logoutButton = (Button) y0.h.f(root, (id = R.id.wechat_logout))) != null) {
                if ((statusBar = y0.h.f(root, (id = R.id.wechat_statusBar))) != null) {
                    if ((backView = (ImageView) y0.h.f(root, (id = R.id.wechat_iv_back))) != null) {
                        // The body layout is only checked for presence; it is not kept.
                        if ((LinearLayout) y0.h.f(root, (id = R.id.wechat_ll_body)) != null) {
                            if ((loginText = (TextView) y0.h.f(root, (id = R.id.wechat_tv_login))) != null) {
                                binding = new H3.b_2((LinearLayout) root, loginButton, logoutButton, statusBar, backView, loginText, 6);
                                setContentView(root);
                                StatusBarActivity.fitStatusBar(this, findViewById(R.id.wechat_statusBar));
                                // userInfo must be present, because its phone number names the
                                // preferences file read below.
                                userInfo = (UserInfo) getIntent().getSerializableExtra("intent_user_base_info");
                                token = getIntent().getStringExtra("intent_token");
                                final TextView titleView = findViewById(R.id.tv_toolbarTitle);
                                @SuppressLint("CutPasteId") final Button titleBackBtn = findViewById(R.id.btn_toolbarLeft);
                                titleView.setText("绑定微信");
                                titleView.getPaint().setFakeBoldText(true);
                                titleBackBtn.setText("");
                                @SuppressLint("CutPasteId") final Button loginBtn = findViewById(R.id.btn_toolbarLeft);
                                ((Button) binding.b).setOnClickListener(this);
                                ((Button) binding.c).setOnClickListener(this);
                                loginBtn.setOnClickListener(this);
                                // 监听微信access token的广播
                                wechatReceiver = new d1.c_2(2, this);
                                IntentFilter filter = new IntentFilter();
                                filter.addAction("action_wechat_access_token");
                                // API 26 and later use a separate registration call; older
                                // versions register directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    K.d_2.p(this, wechatReceiver, filter);
                                } else {
                                    this.registerReceiver(wechatReceiver, filter);
                                }
                                // Preferences are keyed by phone number, so each account keeps its
                                // own WeChat refresh token.
                                SharedPreferences pref = getSharedPreferences(userInfo.getTel(), MODE_PRIVATE);
                                String refreshToken = A4.f_2.j(pref, "wechat_refresh_token");
                                // Only the presence of the token is logged, never its value.
                                Log.d("LoginToWeChatActivity", "onCreate: refreshToken: " + (refreshToken != null ? "***" : "null"));
                                // A stored refresh token triggers a status check behind a progress
                                // dialog, instead of showing a bind button straight away.
                                if (refreshToken != null) {
                                    Log.d("LoginToWeChatActivity", "refreshWechatInfo: 刷新微信登录状态");
                                    progressDialog = new Q3.d_2(this, "正在检查微信登录状态");
                                    progressDialog.show();
                                    // Runs 5000 ms later. onDestroy clears the handler, so this
                                    // task cannot run after the activity is gone.
                                    handler.postDelayed(new LoginToWeChatRunnable(this, 1), 5000);
                                    String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" +
                                            "YOUR_WECHAT_APP_ID" +
                                            "&grant_type=refresh_token" +
                                            "&refresh_token=" +
                                            refreshToken;
                                    // Stored in the field so onDestroy can reach this request.
                                    httpClient = new h4.t_2();
                                    final H3.b_2 builder = new H3.b_2(2);
                                    builder.h(url);
                                    builder.e("GET", null);
                                    final h4.x_2 request = builder.a();
                                    h4.w_2.d(httpClient, request).b(new WeChatCallback(this, 1));
                                } else {
                                    // With no stored token the account counts as unbound, and only
                                    // the bind button is shown.
                                    bindStatus = -2;
                                    ((Button) binding.b).setVisibility(View.VISIBLE);
                                    ((Button) binding.c).setVisibility(View.GONE);
                                }
                                ((TextView) binding.f).getPaint().setFakeBoldText(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final boolean useStatusBarColor() {
        return false;
    }

    @Override
    public final boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void onClick(View p1) {
        switch (p1.getId()) {
            case R.id.btn_toolbarLeft:
                finish();
                break;
            // Unbinding is confirmed first, because afterwards withdrawals to WeChat are no longer
            // possible.
            case R.id.wechat_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_question);
                builder.setTitle("确定要取消绑定微信？");
                builder.setMessage("取消绑定微信后将无法提现到微信");
                builder.setPositiveButton("确定", new PositiveButtonListener(3, this));
                builder.setNegativeButton("取消", new NegativeButtonListener(3));
                builder.show();
                break;
            case R.id.wechat_login:
                // 判断是否绑定了微信号，如果没绑定，则进行绑定，否则提醒用户已经绑定了微信号
                if (bindStatus != -2 && bindStatus != -1) {
                    A4.f_2.y(getApplicationContext(), "您已绑定微信账号，如需更换绑定账号，请先解除绑定");
                } else {
                    // A null parent is passed because the dialog supplies its own container.
                    @SuppressLint("InflateParams") View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_wechat_warning, null, false);
                    dialog = new AlertDialog.Builder(this)
                            .setView(inflate)
                            .create();
                    EditText editText = inflate.findViewById(R.id.tv_message);
                    dialogButton = inflate.findViewById(R.id.btn_dialogRight);
                    dialogButton.setOnClickListener(new DialogButtonListener(this, 0));
                    Button cancelButton = inflate.findViewById(R.id.btn_dialogLeft);
                    cancelButton.setOnClickListener(new DialogButtonListener(this, 1));
                    Button manualButton = inflate.findViewById(R.id.btn_dialogMiddle);
                    manualButton.setOnClickListener(new EditTextClickListener(this, 1, editText));
                    // 点击空白处不能取消对话框
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // Drops the delayed check and any posted tasks, so none of them touch a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        MyApplication.requestQueue.f("LoginToWeChatActivity");
        unregisterReceiver(wechatReceiver);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (httpClient != null) {
            // 取消请求
            Q0.b_2 dispatcher = httpClient.a;
            // Holding the dispatcher's lock keeps its three queues from changing during iteration.
            // All three are walked, not just the running one.
            synchronized (dispatcher) {
                for (h4.v_2 asyncCall : (ArrayDeque<h4.v_2>) dispatcher.b) {
                    asyncCall.c.a();
                }
                for (h4.v_2 asyncCall : (ArrayDeque<h4.v_2>) dispatcher.c) {
                    asyncCall.c.a();
                }
                for (h4.w_2 call : (ArrayDeque<h4.w_2>) dispatcher.d) {
                    call.a();
                }
            }
        }
        // super is called last, so the teardown above runs while the activity is still valid.
        super.onDestroy();
    }

}
