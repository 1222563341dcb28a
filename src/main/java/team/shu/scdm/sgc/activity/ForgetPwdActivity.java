/*
 * Password reset screen that works in two stages. Tapping the code button checks the phone number
 * and opens CaptchaVerificationActivity for a result. A successful result carries a ticket and a
 * random string, which are kept here, and a BindRequest is queued for the phone, handled by
 * ForgetPwdResponseHandler kinds 1 and 3. Tapping confirm runs the field checks in a fixed order
 * and queues an ActivityPostRequest with handler kinds 0 and 2. The handlers and DispatchHandler
 * receive this activity, whose public fields hold the binding, timer and countdown.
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
import android.widget.TextView;

import java.util.Timer;

import app.navigation.CommonUtils;
import app.overlay.DispatchHandler;
import text.TextHelper;
import team.shu.scdm.sgc.databinding.ActivityForgetPwdBinding;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;

public class ForgetPwdActivity extends StatusBarActivity implements View.OnClickListener {
    /**
     * Stored from the verification result's "ticket" extra and replaced on each successful
     * verification.
     */
    public String ticket;
    /**
     * Stored from the "randstr" extra of the same result.
     */
    public String randStr;
    public ActivityForgetPwdBinding binding;
    /**
     * The SMS countdown, started by ForgetPwdResponseHandler and ticked by DispatchHandler.
     */
    public Timer countdownTimer;
    public final DispatchHandler dispatchHandler = new DispatchHandler(
            10, this
    );
    /**
     * Reset to 0 in every onCreate.
     */
    public int countdownSeconds;

    public ForgetPwdActivity() {
        super(0);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard when a press lands outside the focused edit text; the event still
        // reaches the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (CommonUtils.isOutsideEditText(view, ev)) CommonUtils.hideKeyboard(this, view);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is the request code used when the verification screen is launched from onClick.
        if (requestCode == 1002
        ) {
            // Only resultCode 200 with data goes on; any other result, including a plain back
            // press, shows the retry toast.
            if (resultCode == 200 && data != null) {
                ticket = data.getStringExtra("ticket");
                randStr = data.getStringExtra("randstr");
                String phoneNumber = data.getStringExtra("phone_number");
                // The code button is made unclickable before the request is queued, so further
                // taps cannot start another verification.
                binding.getCodeButton.setClickable(false);
                // Success goes to handler kind 1 and errors to kind 3, using the phone number
                // returned by verification rather than the field.
                BindRequest request =
                        new BindRequest(this, new ForgetPwdResponseHandler(
                                this, 1), new ForgetPwdResponseHandler(this, 3
                        ), phoneNumber
                        );
                MyApplication.requestQueue.add(request);
            } else CommonUtils.showShortToast(getApplicationContext(), "验证取消，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.reset_password) {
            // getText is checked for null before toString; an empty or invalid number gets the
            // toast and no verification starts.
            if (binding.editPhone.getText() != null && CommonUtils.isValidPhoneNumber(binding.editPhone.getText().toString())) {
                Intent intent = new Intent(this, CaptchaVerificationActivity.class);
                intent.putExtra("phone_number", binding.editPhone.getText().toString());
                intent.putExtra("verification_type", "reset_password");
                // The answer comes back through onActivityResult with request code 1002.
                startActivityForResult(intent, 1002);
            } else
                CommonUtils.showShortToast(getApplicationContext(), "请输入正确的手机号码");
        } else if (id == R.id.check) {
            // Checks run in order and only the first failure is shown: phone, password length,
            // password rule, match, then code; e.g. a valid form with a 5-digit code gets the
            // 6-digit toast.
            if (TextHelper.textLength(binding.editPhone) == 0 || !CommonUtils.isValidPhoneNumber(binding.editPhone.getText().toString())) {
                CommonUtils.showShortToast(getApplicationContext(), "请输入正确的手机号码");
            } else if (TextHelper.textLength(binding.editPassword) < 8 || TextHelper.textLength(binding.editPassword) > 16) {
                CommonUtils.showShortToast(getApplicationContext(), "密码长度为8~16位");
            } else if (!CommonUtils.isValidPassword(binding.editPassword.getText().toString())) {
                CommonUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.msg_invalid_password));
            } else if (!binding.editPassword.getText().toString().equals(binding.editPasswordAgain.getText().toString())) {
                CommonUtils.showShortToast(getApplicationContext(), "新密码两次输入不一致");
            } else if (TextHelper.textLength(binding.checkCodeInput) != 6) {
                CommonUtils.showShortToast(getApplicationContext(), "请输入6位验证码");
            } else {
                // Success goes to handler kind 0 and errors to kind 2.
                ActivityPostRequest request = new ActivityPostRequest(
                        this, new ForgetPwdResponseHandler(this, 0), new ForgetPwdResponseHandler(this, 2)
                );
                MyApplication.requestQueue.add(request);
            }
        } else if (id == R.id.checkbox_checked) finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        countdownSeconds = 0;

        View view = getLayoutInflater().inflate(R.layout.activity_forget_pwd, null, false);
        // id holds the last looked-up id, so the exception below names the first missing view.
        int id = R.id.check;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.reset_password;
            Button resetPasswordButton = (Button) ViewBindings.findChildViewById(view, id);
            if (resetPasswordButton != null) {
                id = R.id.et_check_code;
                EditText checkCodeInput = (EditText) ViewBindings.findChildViewById(view, id);
                if (checkCodeInput != null) {
                    id = R.id.et_password;
                    EditText passwordInput = (EditText) ViewBindings.findChildViewById(view, id);
                    if (passwordInput != null) {
                        id = R.id.et_password_again;
                        EditText passwordAgainInput = (EditText) ViewBindings.findChildViewById(view, id);
                        if (passwordAgainInput != null) {
                            id = R.id.et_phone;
                            EditText phoneInput = (EditText) ViewBindings.findChildViewById(view, id);
                            if (phoneInput != null) {
                                id = R.id.ll_check_code;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout != null) {
                                    id = R.id.ll_password_strength;
                                    linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (linearLayout != null) {
                                        id = R.id.tv_password_strength;
                                        TextView strengthText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (strengthText != null) {
                                            // The two LinearLayouts are only checked for presence
                                            // and are not kept; check becomes the confirm button
                                            // and reset_password the code button.
                                            binding = new ActivityForgetPwdBinding((LinearLayout) view, button, resetPasswordButton, checkCodeInput, passwordInput, passwordAgainInput, phoneInput, strengthText);
                                            setContentView((LinearLayout) view);

                                            TextView title = findViewById(R.id.textview_title);
                                            title.setText("忘记密码");
                                            title.getPaint().setFakeBoldText(true);
                                            Button backButton = findViewById(R.id.checkbox_checked);
                                            backButton.setText("");
                                            backButton.setOnClickListener(this);
                                            binding.buttonConfirm.setOnClickListener(this);
                                            binding.getCodeButton.setOnClickListener(this);
                                            // Password edits feed an InputTextWatcher built with
                                            // this activity and kind 1.
                                            binding.editPassword.addTextChangedListener(new InputTextWatcher(
                                                    this, 1
                                            ));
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

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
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
