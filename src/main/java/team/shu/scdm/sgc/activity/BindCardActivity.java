/*
 * Lets the user bind an 8-digit IC card number. onCreate reads the token and UserInfo from the
 * intent and checks that each required view exists. It stores those views in an HttpRequestBuilder
 * object, which serves here as the view holder, and wires the return button, the confirm button
 * and the help area to onClick. onClick validates the two card entries, disables the confirm
 * button and queues a BindRequest on the shared Volley queue, or opens a web dialog with card
 * help. Leaving through back or the return button hands the UserInfo back with result code 200.
 */
package team.shu.scdm.sgc.activity;

import androidx.viewbinding.ViewBindings;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.net.request.HttpRequestBuilder;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;
import text.TextHelper;
import app.navigation.CommonUtils;

public class BindCardActivity extends StatusBarActivity implements View.OnClickListener{
    public String token;
    public UserInfo userInfo;
    /**
     * Holds views, not request data: the code uses url as the confirm button, method as the card
     * input, headers as the repeated input and cacheKey as the help layout.
     */
    public HttpRequestBuilder binding;

    public BindCardActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传递的token和用户信息
        token = getIntent().getStringExtra("intent_token");
        userInfo = (UserInfo) this.getIntent().getSerializableExtra("intent_user_base_info");

        // The layout root is cast to RelativeLayout below, so its top element must be one.
        View view = getLayoutInflater().inflate(R.layout.ic_bind, null, false);
        // 依次查找布局中必需的子视图，缺少时抛出异常
        int missingId = R.id.check;
        Button confirmButton = (Button) ViewBindings.findChildViewById(view, R.id.check);
        if (confirmButton != null) {
            missingId = R.id.et_ic_card;
            EditText cardInput = (EditText) ViewBindings.findChildViewById(view, R.id.et_ic_card);
            if (cardInput != null) {
                missingId = R.id.et_ic_card_again;
                EditText cardConfirmInput = (EditText) ViewBindings.findChildViewById(view, R.id.et_ic_card_again);
                if (cardConfirmInput != null) {
                    missingId = R.id.feedback_divider;
                    View dividerView = ViewBindings.findChildViewById(view, R.id.feedback_divider);
                    if (dividerView != null) {
                        missingId = R.id.help_layout;
                        LinearLayout helpLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.help_layout);
                        if (helpLayout != null) {
                            missingId = R.id.til_ic_card;
                            // til_ic_card is only checked for presence and is not stored.
                            if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.til_ic_card) != null) {
                                RelativeLayout root = (RelativeLayout) view;
                                binding = new HttpRequestBuilder(root, confirmButton, cardInput, cardConfirmInput,
                                        dividerView, helpLayout, 4);
                                setContentView(root);

                                TextView statusBarTitle = findViewById(R.id.status_bar_title);
                                Button returnButton = findViewById(R.id.return_button);

                                // 设置顶部文本
                                statusBarTitle.setText(getResources().getString(R.string.bind_card_text));
                                statusBarTitle.getPaint().setFakeBoldText(true);  // 设置为粗体
                                // 设置返回按钮为空，移除按钮文本
                                returnButton.setText("");

                                // 为状态栏返回按钮添加监听器
                                findViewById(R.id.return_button).setOnClickListener(this);
                                // 为绑定按钮添加监听器
                                ((Button)binding.url).setOnClickListener(this);
                                // 为IC卡帮助按钮添加监听器
                                ((LinearLayout) binding.cacheKey).setOnClickListener(this);
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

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

    // 把用户信息作为结果返回并结束当前Activity
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("intent_user_base_info", userInfo);
        setResult(200, intent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        // 处理返回事件，传递用户信息并结束当前Activity
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        // 处理按钮监听器事件
        switch (view.getId()) {
            case R.id.return_button:
                // 处理返回按钮点击事件
                finishWithResult();
                break;
            case R.id.check:
                // 处理确认按钮点击事件
                if (TextHelper.textLength((EditText) binding.method) != 8) {
                    // 检查IC卡号是否正确
                    CommonUtils.showShortToast(this.getApplicationContext(), "请输入8位IC卡号");
                }
                // 两次输入IC卡号是否一致
                else if (!((EditText) binding.method).getText().toString().equals(((EditText) binding.headers).getText().toString())) {
                    CommonUtils.showShortToast(this.getApplicationContext(), "两次输入卡号不一致");
                } else {
                    // 发起绑定IC卡请求
                    final String account = ((EditText) binding.method).getText().toString();
                    ((Button) binding.url).setClickable(false);
                    // BindResponseListener is built with selector 1 here, while BindAliPayActivity
                    // uses selector 0; both get the entered account string.
                    BindRequest bindRequest = new BindRequest(this, new BindResponseListener(this, 1, account), new ActivityCallback(3, this), account);
                    MyApplication.requestQueue.add(bindRequest);
                }
                break;
            case R.id.help_layout:
                // 处理帮助布局点击事件，显示IC卡帮助网页
                String url = "https://app-server.example/resources/html/instruction/ic_intro.htm";
                // Opens the card help page in a web dialog owned by this activity.
                CommonUtils.showWebDialog(this, url);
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
