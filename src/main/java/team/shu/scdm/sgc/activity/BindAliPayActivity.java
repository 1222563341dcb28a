/*
 * Lets the user bind or unbind an Alipay account. onCreate checks the required views, builds the
 * binding and reads the token and UserInfo from the intent. It then uses the user's current Alipay
 * id to pick between a bind form and an unbind state, recorded in alipayBound. Clicks go through
 * onClick, which sends a verification code, submits a bind request after local checks, or asks for
 * confirmation before unbinding. Requests go to the shared Volley queue with this activity's tag,
 * and both ways back return the UserInfo with result code 200.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.DefaultRetryPolicy;
import androidx.viewbinding.ViewBindings;
import com.android.volley.toolbox.StringRequest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import team.shu.scdm.sgc.databinding.ActivityBindAlipayBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;
import text.TextHelper;
import app.navigation.CommonUtils;

public class BindAliPayActivity extends StatusBarActivity implements View.OnClickListener {
    public String token;
    public UserInfo userInfo;
    /**
     * Main-thread handler for delayed work; onDestroy removes every callback and message posted to
     * it.
     */
    public final Handler handler = new Handler();
    public AtomicInteger countdown = new AtomicInteger(60);
    /**
     * Set in onCreate from whether UserInfo has a non-empty Alipay id; in onClick it decides
     * whether the confirm button opens the unbind dialog or submits a bind.
     */
    public boolean alipayBound = false;
    public final DeferredActionRunnable countdownTask = new DeferredActionRunnable(0, this);
    public ActivityBindAlipayBinding binding;

    public BindAliPayActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_bind_alipay, null, false);
        // 依次查找布局中必需的子视图，缺少时抛出异常
        int missingId = R.id.confirm_button;
        Button confirmButton = (Button) ViewBindings.findChildViewById(view, R.id.confirm_button);
        if (confirmButton != null) {
            missingId = R.id.send_code_button;
            Button sendCodeButton = (Button) ViewBindings.findChildViewById(view, R.id.send_code_button);
            if (sendCodeButton != null) {
                missingId = R.id.et_alipay_account;
                EditText accountInput = (EditText) ViewBindings.findChildViewById(view, R.id.et_alipay_account);
                if (accountInput != null) {
                    missingId = R.id.et_alipay_account_again;
                    EditText accountConfirmInput = (EditText) ViewBindings.findChildViewById(view, R.id.et_alipay_account_again);
                    if (accountConfirmInput != null) {
                        missingId = R.id.et_alipay_code;
                        EditText codeInput = (EditText) ViewBindings.findChildViewById(view, R.id.et_alipay_code);
                        if (codeInput != null) {
                            missingId = R.id.ll_alipay_bind_form;
                            LinearLayout inputLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_alipay_bind_form);
                            if (inputLayout != null) {
                                missingId = R.id.ll_check_code;
                                // ll_check_code is only checked for presence; it is not passed to
                                // the binding.
                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_check_code) != null) {
                                    missingId = R.id.tv_alipay_status;
                                    TextView statusText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_alipay_status);
                                    if (statusText != null) {
                                        LinearLayout root = (LinearLayout) view;
                                        binding = new ActivityBindAlipayBinding(root, confirmButton, sendCodeButton, accountInput,
                                                accountConfirmInput, codeInput, inputLayout, statusText);
                                        setContentView(root);

                                        // 获取传递的token和用户信息
                                        token = getIntent().getStringExtra("intent_token");
                                        // The UserInfo is dereferenced right below, so this extra
                                        // has to be present.
                                        userInfo = (UserInfo) this.getIntent().getSerializableExtra("intent_user_base_info");

                                        TextView statusBarTitle = findViewById(R.id.status_bar_title);
                                        // 设置顶部文本
                                        statusBarTitle.setText("绑定支付宝账户");
                                        statusBarTitle.getPaint().setFakeBoldText(true);  // 设置为粗体
                                        // 设置状态栏返回按钮为空，移除按钮文本
                                        Button statusBarReturnButton = findViewById(R.id.return_button);
                                        statusBarReturnButton.setText("");

                                        // 检查是否已经绑定支付宝账户
                                        if (userInfo.getIdAlipay() == null || "".equals(userInfo.getIdAlipay())) {
                                            binding.statusText.setText("尚未绑定支付宝账户");
                                            binding.confirmButton.setText("绑定");
                                            alipayBound = false;
                                        } else {
                                            binding.bindForm.setVisibility(View.GONE);
                                            binding.statusText.setText("已经绑定支付宝账户“" + userInfo.getIdAlipay() + "”");
                                            binding.confirmButton.setText("取消绑定");
                                            alipayBound = true;
                                        }

                                        // 设置按钮监听器
                                        binding.confirmButton.setOnClickListener(this);
                                        ((Button) findViewById(R.id.return_button)).setOnClickListener(this);
                                        binding.sendCodeButton.setOnClickListener(this);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * On each ACTION_DOWN, if the touch lands outside the focused EditText, the keyboard is
     * hidden; the event is passed on to super in every case, so normal touch handling still runs.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // 处理触摸事件，隐藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommonUtils.isOutsideEditText(v, ev)) {
                CommonUtils.hideKeyboard(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        // 处理返回事件，传递用户信息并结束当前Activity
        Intent intent = new Intent();
        intent.putExtra("intent_user_base_info", userInfo);
        // Result code 200 carries the UserInfo back to the caller; the return-button branch in
        // onClick sends the same result.
        setResult(200, intent);
        finish();
    }

    @Override
    public final void onDestroy() {
        // 移除所有延迟任务，取消本页面的网络请求
        handler.removeCallbacksAndMessages(null);
        MyApplication.requestQueue.cancelAll("BindAliPayActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_button:
                if (alipayBound) {
                    // 如果已绑定，显示取消绑定的确认对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(R.drawable.icon);
                    builder.setTitle("确定要取消绑定支付宝？");
                    builder.setMessage("取消绑定后将无法提现到支付宝");
                    // The positive button gets a DialogClickListener built with selector 0 and
                    // this activity; the negative one closes the dialog through a no-op listener.
                    builder.setPositiveButton("确定", new DialogClickListener(0, this));
                    builder.setNegativeButton("取消", new NoOpClickListener(0));
                    builder.show();
                } else {
                    // 如果未绑定，提交绑定账户的信息
                    if (TextHelper.textLength(binding.accountInput) == 0) {
                        CommonUtils.showShortToast(this.getApplicationContext(), "请输入支付宝账户");
                    }
                    else if (!binding.accountInput.getText().toString().equals(binding.accountConfirmInput.getText().toString())) {
                        CommonUtils.showShortToast(this.getApplicationContext(), "两次输入支付宝账户不一致");
                    } else if (TextHelper.textLength(binding.codeInput) != 6) {
                        CommonUtils.showShortToast(this.getApplicationContext(), "请输入6位验证码");
                    } else {
                        String account = binding.accountInput.getText().toString();
                        // The bind request gets the account string, a BindResponseListener built
                        // with selector 0 and that account, and a SendCodeListener built with
                        // selector 1.
                        StringRequest bindRequest = new BindRequest(this, new BindResponseListener(this, 0, account), new SendCodeListener(this, 1), account);
                        // The tag lets onDestroy cancel this request if the screen closes first.
                        bindRequest.setTag("BindAliPayActivity");
                        // Timeout of 3000 ms, zero retries and backoff multiplier 1, so a slow
                        // server gives one failed attempt rather than repeated submissions.
                        bindRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                        MyApplication.requestQueue.add(bindRequest);
                    }
                }
                break;
            case R.id.return_button:
                // 点击返回按钮，传递用户信息并结束当前Activity
                Intent intent = new Intent();
                intent.putExtra("intent_user_base_info", userInfo);
                setResult(200, intent);
                finish();
                break;
            case R.id.send_code_button:
                // 点击发送验证码按钮，禁用按钮并发送验证码请求
                binding.sendCodeButton.setClickable(false);
                StringRequest codeRequest = new ActivityPostRequest(this, new SendCodeListener(this, 0), new SendCodeListener(this, 2));
                codeRequest.setTag("BindAliPayActivity");
                codeRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                // Tagged like the bind request, so onDestroy cancels it too.
                MyApplication.requestQueue.add(codeRequest);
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
