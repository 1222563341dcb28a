/*
 * Screen for changing the account password. onCreate binds the views, reads the token extra, and
 * wires the toolbar back button, the submit button and an InputTextWatcher with 2 on the
 * new-password field. On submit the checks run in order: old password length 8 to 16, new password
 * length 8 to 16, CommonUtils.isValidPassword, then a match with the confirmation; the first
 * failure shows a toast and stops. When all pass, the submit button is disabled and an
 * ActivityPostRequest is queued on the shared Volley queue, with ModifyPasswordCallback as both
 * its reply and error listener. Taps outside an edit field hide the keyboard.
 */
package team.shu.scdm.sgc.activity;

import androidx.viewbinding.ViewBindings;
import app.navigation.CommonUtils;
import team.shu.scdm.sgc.databinding.ActivityModifyPasswordBinding;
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

public class ModifyPasswordActivity extends StatusBarActivity implements View.OnClickListener {

    public ActivityModifyPasswordBinding binding;
    public String token;

    public ModifyPasswordActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are inflated, so the token is already set when the request is
        // built.
        token = getIntent().getStringExtra("intent_token");
        int id;
        View root = getLayoutInflater().inflate(R.layout.activity_modify_password, null, false);
        Button submitButton;
        EditText newPasswordInput;
        EditText confirmPasswordInput;
        EditText oldPasswordInput;
        TextView strengthText;
        // As in the other screens, id keeps the last ID looked up, so the exception at the end
        // names the view that is missing.
        if ((submitButton = (Button) ViewBindings.findChildViewById(root, (id = R.id.modify_password_submit))) != null) {
            if ((newPasswordInput = (EditText) ViewBindings.findChildViewById(root, (id = R.id.modify_password_new1))) != null) {
                if ((confirmPasswordInput = (EditText) ViewBindings.findChildViewById(root, (id = R.id.modify_password_new2))) != null) {
                    if ((oldPasswordInput = (EditText) ViewBindings.findChildViewById(root, (id = R.id.modify_password_old))) != null) {
                        // Only the presence of the body layout is checked; root itself, cast to
                        // LinearLayout, becomes the binding's root.
                        if ((LinearLayout) ViewBindings.findChildViewById(root, (id = R.id.modify_password_ll_body)) != null) {
                            if ((strengthText = (TextView) ViewBindings.findChildViewById(root, (id = R.id.modify_password_tv_modify))) != null) {
                                binding = new ActivityModifyPasswordBinding((LinearLayout) root, submitButton, newPasswordInput, confirmPasswordInput, oldPasswordInput, strengthText);
                                setContentView(root);
                                final TextView titleView = findViewById(R.id.tv_toolbarTitle);
                                @SuppressLint("CutPasteId") final Button titleBackBtn = findViewById(R.id.btn_toolbarLeft);
                                titleView.setText("修改密码");
                                titleView.getPaint().setFakeBoldText(true);
                                titleBackBtn.setText("");
                                titleBackBtn.setOnClickListener(this);
                                // 提交密码
                                binding.submitButton.setOnClickListener(this);
                                // Only the new-password field is watched; the old and confirmation
                                // fields have no watcher.
                                binding.newPasswordInput.addTextChangedListener(new InputTextWatcher(this, 2));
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
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can hide the keyboard. Every event still goes to super, so the tap
        // also reaches the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommonUtils.isOutsideEditText(v, ev)) {
                CommonUtils.hideKeyboard(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbarLeft:
                finish();
                break;
            case R.id.modify_password_submit:
                // Length counts characters of the current text: 7 characters fail, 8 and 16 pass,
                // 17 fails.
                if (binding.oldPasswordInput.getText().length() < 8 || binding.oldPasswordInput.getText().length() > 16) {
                    CommonUtils.showShortToast(getApplicationContext(), "请输入长度为8~16位的旧密码");
                } else if (binding.newPasswordInput.getText().length() < 8 || binding.newPasswordInput.getText().length() > 16) {
                    CommonUtils.showShortToast(getApplicationContext(), "请输入长度为8~16位的新密码");
                } else if (!CommonUtils.isValidPassword(binding.newPasswordInput.getText().toString())) {
                    CommonUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.error_password_format));
                } else if (!binding.newPasswordInput.getText().toString().equals(binding.confirmPasswordInput.getText().toString())) {
                    CommonUtils.showShortToast(getApplicationContext(), "新密码两次输入不一致");
                } else {
                    // 提交
                    binding.submitButton.setClickable(false);
                    // Two separate ModifyPasswordCallback instances serve as the reply listener
                    // and the error listener.
                    ActivityPostRequest postRequest = new ActivityPostRequest(this, new ModifyPasswordCallback(this), new ModifyPasswordCallback(this));
                    MyApplication.requestQueue.add(postRequest);
                }
                break;
            default:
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
