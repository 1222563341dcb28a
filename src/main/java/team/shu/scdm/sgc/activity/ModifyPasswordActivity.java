package team.shu.scdm.sgc.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;

/**
 * Password change screen. Input is validated locally before a single request is sent.
 */
public class ModifyPasswordActivity extends StatusBarActivity implements View.OnClickListener {

    public H3.b_2 binding;
    public String token;

    public ModifyPasswordActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("intent_token");
        int id;
        View root = getLayoutInflater().inflate(R.layout.activity_modify_password, null, false);
        Button submitButton;
        EditText newPasswordText;
        EditText confirmPasswordText;
        EditText oldPasswordText;
        TextView modifyText;
        // Same lookup chain as elsewhere: id names the first missing view in the exception.
        if ((submitButton = (Button) y0.h.f(root, (id = R.id.modify_password_submit))) != null) {
            if ((newPasswordText = (EditText) y0.h.f(root, (id = R.id.modify_password_new1))) != null) {
                if ((confirmPasswordText = (EditText) y0.h.f(root, (id = R.id.modify_password_new2))) != null) {
                    if ((oldPasswordText = (EditText) y0.h.f(root, (id = R.id.modify_password_old))) != null) {
                        if ((LinearLayout) y0.h.f(root, (id = R.id.modify_password_ll_body)) != null) {
                            if ((modifyText = (TextView) y0.h.f(root, (id = R.id.modify_password_tv_modify))) != null) {
                                // binding.b is the submit button, c the new password, d the
                                // confirmation and e the old password, following the argument
                                // order.
                                binding = new H3.b_2((LinearLayout) root, submitButton, newPasswordText, confirmPasswordText, oldPasswordText, modifyText, 7);
                                setContentView(root);
                                final TextView titleView = findViewById(R.id.tv_toolbarTitle);
                                @SuppressLint("CutPasteId") final Button titleBackBtn = findViewById(R.id.btn_toolbarLeft);
                                titleView.setText("修改密码");
                                titleView.getPaint().setFakeBoldText(true);
                                titleBackBtn.setText("");
                                titleBackBtn.setOnClickListener(this);
                                // 提交密码
                                ((Button) binding.b).setOnClickListener(this);
                                ((EditText) binding.c).addTextChangedListener(new InputTextWatcher(this, 2));
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent p1) {
        // Checked on touch-down only. The event is always passed on to super, so normal handling
        // continues.
        if (p1.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (A4.f_2.r(v, p1)) {
                A4.f_2.l(this, v);
            }
        }
        return super.dispatchTouchEvent(p1);
    }

    @Override
    public void onClick(View p1) {
        switch (p1.getId()) {
            case R.id.btn_toolbarLeft:
                finish();
                break;
            case R.id.modify_password_submit:
                // Checks run in order: old length, new length, format, then match. The first
                // failure shows its message and stops. Bounds are inclusive, so 8 and 16 pass
                // while 7 and 17 fail.
                if (E.g.l((EditText) binding.e) < 8 || E.g.l((EditText) binding.e) > 16) {
                    A4.f_2.y(getApplicationContext(), "请输入长度为8~16位的旧密码");
                } else if (E.g.l((EditText) binding.c) < 8 || E.g.l((EditText) binding.c) > 16) {
                    A4.f_2.y(getApplicationContext(), "请输入长度为8~16位的新密码");
                } else if (!A4.f_2.c(((EditText) binding.c).getText().toString())) {
                    A4.f_2.y(getApplicationContext(), getResources().getString(R.string.error_password_format));
                } else if (!((EditText) binding.c).getText().toString().equals(((EditText) binding.d).getText().toString())) {
                    A4.f_2.y(getApplicationContext(), "新密码两次输入不一致");
                } else {
                    // 提交
                    ((Button) binding.b).setClickable(false);
                    // The button was made unclickable just above, so repeated taps cannot queue
                    // duplicate requests. Separate listener instances handle the response and the
                    // error.
                    ActivityPostRequest postRequest = new ActivityPostRequest(this, new ModifyPasswordListener(this), new ModifyPasswordListener(this));
                    MyApplication.requestQueue.a(postRequest);
                }
                break;
            default:
                break;
        }
    }

}
