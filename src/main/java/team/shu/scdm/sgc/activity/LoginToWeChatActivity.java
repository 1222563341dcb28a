/*
 * Screen that binds a WeChat account to the signed-in user. onCreate binds the views and registers
 * a receiver for the "action_wechat_access_token" broadcast. If the user's preferences hold a
 * WeChat refresh token, it shows a loading dialog, schedules a LoginUiUpdater with 1 after five
 * seconds, and sends the refresh request; LoginRequestCallback with 1 takes the reply.
 * requestWeChatUserInfo fetches the WeChat profile through the same OkHttp client, with
 * LoginRequestCallback with 0 taking that reply. bindStatus -2 or -1 counts as unbound and lets
 * the bind button open the warning dialog. onDestroy stops the handler, the Volley requests, the
 * receiver, the dialog and the OkHttp calls.
 */
package team.shu.scdm.sgc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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

import app.navigation.CommonUtils;
import app.ui.LoadingDialog;
import androidx.viewbinding.ViewBindings;
import team.shu.scdm.sgc.databinding.ActivityBindWechatBinding;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import wechat.WeChatAuthCodeReceiver;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;

public class LoginToWeChatActivity extends StatusBarActivity implements View.OnClickListener {

    public UserInfo userInfo;
    public String token;
    public int bindStatus = -2; // -2、-1 为未绑定，默认为-2
    public AlertDialog dialog; // 确认绑定微信的对话框
    public Button dialogButton;
    public WeChatAuthCodeReceiver wechatReceiver;
    public IWXAPI wxApi;
    /**
     * Main-thread handler for the delayed runnables; onDestroy clears everything posted to it.
     */
    public final Handler handler = new Handler();
    /**
     * Built with 0; onCreate posts a separate LoginUiUpdater built with 1.
     */
    public final LoginUiUpdater pollRunnable = new LoginUiUpdater(this, 0);
    public ActivityBindWechatBinding binding;
    public int countdownSeconds = 60;
    public LoadingDialog progressDialog; // 检查微信登录状态时显示
    /**
     * Set in onCreate when a refresh token exists, or created on demand in requestWeChatUserInfo;
     * onDestroy cancels its calls.
     */
    public OkHttpClient httpClient;

    public LoginToWeChatActivity() {
        super(1);
    }

    /**
     * OkHttp client with one interceptor that sends each request to the URL MyApplication.rewriteUrl
     * maps it to (the WeChat API and app hosts go to the configured server).
     */
    public static OkHttpClient newHttpClient() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request original = chain.request();
            // newBuilder keeps the method, headers and body of the request and swaps only the URL.
            return chain.proceed(original.newBuilder().url(MyApplication.rewriteUrl(original.url().toString())).build());
        }).build();
    }

    /**
     * Does nothing unless both accessToken and openid are non-null. Both are appended to the query
     * as given, without escaping, and the GET is enqueued, so LoginRequestCallback with 0 runs
     * later on an OkHttp worker thread, not here.
     */
    public static void requestWeChatUserInfo(LoginToWeChatActivity activity, String accessToken, String openid) {
        if (accessToken != null && openid != null) {
            // 用accessToken和openid请求微信API获取微信号等详细信息
            StringBuilder urlBuilder = new StringBuilder("https://api.weixin.qq.com/sns/userinfo?access_token=");
            urlBuilder.append(accessToken)
                    .append("&openid=")
                    .append(openid);
            // Only the endpoint is logged, so the access token and openid stay out of the log.
            Log.d("LoginToWeChatActivity", "获取userInfo的url: https://api.weixin.qq.com/sns/userinfo");
            // Reuses the client from onCreate when there is one, so onDestroy can cancel this call
            // together with the refresh call.
            if (activity.httpClient == null) {
                activity.httpClient = newHttpClient();
            }
            Request.Builder builder = new Request.Builder();
            builder.url(urlBuilder.toString());
            builder.method("GET", null);
            Request request = builder.build();
            activity.httpClient.newCall(request).enqueue(new LoginRequestCallback(activity, 0));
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
        // Each lookup first stores its ID in id, so when one view is missing, id still holds that
        // view's ID for the exception at the end.
        if ((loginButton = (Button) ViewBindings.findChildViewById(root, (id = R.id.wechat_login))) != null) {
            if ((logoutButton = (Button) ViewBindings.findChildViewById(root, (id = R.id.wechat_logout))) != null) {
                if ((statusBar = ViewBindings.findChildViewById(root, (id = R.id.wechat_statusBar))) != null) {
                    if ((backView = (ImageView) ViewBindings.findChildViewById(root, (id = R.id.wechat_iv_back))) != null) {
                        // The body layout is only checked for presence; the binding takes root
                        // itself, cast to LinearLayout, as its root.
                        if ((LinearLayout) ViewBindings.findChildViewById(root, (id = R.id.wechat_ll_body)) != null) {
                            if ((loginText = (TextView) ViewBindings.findChildViewById(root, (id = R.id.wechat_tv_login))) != null) {
                                binding = new ActivityBindWechatBinding((LinearLayout) root, loginButton, logoutButton, statusBar, backView, loginText);
                                setContentView(root);
                                StatusBarActivity.applyStatusBarPadding(this, findViewById(R.id.wechat_statusBar));
                                // If this extra is missing, userInfo is null and the getTel() call
                                // below throws.
                                userInfo = (UserInfo) getIntent().getSerializableExtra("intent_user_base_info");
                                token = getIntent().getStringExtra("intent_token");
                                final TextView titleView = findViewById(R.id.tv_toolbarTitle);
                                final Button titleBackBtn = findViewById(R.id.btn_toolbarLeft);
                                titleView.setText("绑定微信");
                                titleView.getPaint().setFakeBoldText(true);
                                titleBackBtn.setText("");
                                binding.bindButton.setOnClickListener(this);
                                binding.unbindButton.setOnClickListener(this);
                                titleBackBtn.setOnClickListener(this);
                                // 监听微信access token的广播
                                wechatReceiver = new WeChatAuthCodeReceiver(2, this);
                                // Every path that reaches here registers the receiver, and
                                // onDestroy relies on that when it unregisters without checking.
                                IntentFilter filter = new IntentFilter();
                                filter.addAction("action_wechat_access_token");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    registerReceiver(wechatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                                } else {
                                    this.registerReceiver(wechatReceiver, filter);
                                }
                                // The preference file is named after the user's phone number, so
                                // each user has a separate stored refresh token.
                                SharedPreferences pref = getSharedPreferences(userInfo.getTel(), MODE_PRIVATE);
                                String refreshToken = CommonUtils.getStringPref(pref, "wechat_refresh_token");
                                // Only "***" or "null" is logged, never the token itself.
                                Log.d("LoginToWeChatActivity", "onCreate: refreshToken: " + (refreshToken != null ? "***" : "null"));
                                if (refreshToken != null) {
                                    Log.d("LoginToWeChatActivity", "refreshWechatInfo: 刷新微信登录状态");
                                    progressDialog = new LoadingDialog(this, "正在检查微信登录状态");
                                    progressDialog.show();
                                    // Posted at the same time as the request goes out; if the
                                    // activity is destroyed first, onDestroy removes it.
                                    handler.postDelayed(new LoginUiUpdater(this, 1), 5000);
                                    // GET request to the refresh endpoint with the app ID, the
                                    // refresh_token grant type and the stored refresh token in the
                                    // query.
                                    String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" +
                                            "YOUR_WECHAT_APP_ID" +
                                            "&grant_type=refresh_token" +
                                            "&refresh_token=" +
                                            refreshToken;
                                    // A fresh client is assigned here, and requestWeChatUserInfo
                                    // reuses it afterwards instead of building another.
                                    httpClient = newHttpClient();
                                    final Request.Builder builder = new Request.Builder();
                                    builder.url(url);
                                    builder.method("GET", null);
                                    final Request request = builder.build();
                                    httpClient.newCall(request).enqueue(new LoginRequestCallback(this, 1));
                                } else {
                                    // With no stored refresh token the user counts as unbound, so
                                    // only the bind button is shown.
                                    bindStatus = -2;
                                    binding.bindButton.setVisibility(View.VISIBLE);
                                    binding.unbindButton.setVisibility(View.GONE);
                                }
                                binding.nicknameText.getPaint().setFakeBoldText(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // For example, if wechat_statusBar is absent, id was last set to that ID and the message
        // names it.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbarLeft:
                finish();
                break;
            // Unbinding first asks for confirmation; only the positive button, handled by
            // DialogClickListener with 3, goes ahead.
            case R.id.wechat_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_question);
                builder.setTitle("确定要取消绑定微信？");
                builder.setMessage("取消绑定微信后将无法提现到微信");
                builder.setPositiveButton("确定", new DialogClickListener(3, this));
                builder.setNegativeButton("取消", new NoOpClickListener(3));
                builder.show();
                break;
            case R.id.wechat_login:
                // 判断是否绑定了微信号，如果没绑定，则进行绑定，否则提醒用户已经绑定了微信号
                if (bindStatus != -2 && bindStatus != -1) {
                    CommonUtils.showShortToast(getApplicationContext(), "您已绑定微信账号，如需更换绑定账号，请先解除绑定");
                } else {
                    @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_wechat_warning, null, false);
                    // Kept in a field so onDestroy can dismiss it if it is still showing.
                    dialog = new AlertDialog.Builder(this)
                            .setView(dialogView)
                            .create();
                    EditText editText = dialogView.findViewById(R.id.tv_message);
                    // The confirm button is also kept in a field; it goes to WeChatClickListener
                    // with 0, the cancel button to the same class with 1, and the middle button
                    // gets the message EditText.
                    dialogButton = dialogView.findViewById(R.id.btn_dialogRight);
                    dialogButton.setOnClickListener(new WeChatClickListener(this, 0));
                    Button cancelButton = dialogView.findViewById(R.id.btn_dialogLeft);
                    cancelButton.setOnClickListener(new WeChatClickListener(this, 1));
                    Button manualButton = dialogView.findViewById(R.id.btn_dialogMiddle);
                    manualButton.setOnClickListener(new MultiActionClickListener(this, 1, editText));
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
        // Removing all callbacks first keeps delayed runnables from touching this activity after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
        MyApplication.requestQueue.cancelAll("LoginToWeChatActivity");
        unregisterReceiver(wechatReceiver);
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (httpClient != null) {
            // 取消请求
            okhttp3.Dispatcher dispatcher = httpClient.dispatcher();
            // Holding the dispatcher lock while both lists are read keeps calls from moving from
            // queued to running between the two loops. Cancelling an enqueued call makes OkHttp
            // report a failure to its callback.
            synchronized (dispatcher) {
                for (okhttp3.Call asyncCall : dispatcher.queuedCalls()) {
                    asyncCall.cancel();
                }
                // The running async and synchronous calls come as one list.
                for (okhttp3.Call call : dispatcher.runningCalls()) {
                    call.cancel();
                }
            }
        }
        // The superclass runs last, after every request and listener tied to this activity is
        // released.
        super.onDestroy();
    }

}
