/*
 * Runs phone-number registration. bindViews inflates and binds the layout and sets up the
 * agreement link and password watcher, and setClickListeners then registers this activity for the
 * register, back and get-code buttons; setClickListeners reads binding, so bindViews has to run
 * first. The get-code button checks the phone number and opens CaptchaVerificationActivity for
 * result 1001; a successful result stores ticket and randStr and queues a BindRequest. The
 * register button validates phone, password and code before queuing an ActivityPostRequest.
 * Replies go to RegisterResponseHandler instances whose kinds separate success from error.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

import team.shu.scdm.sgc.databinding.ActivityRegisterBinding;
import app.navigation.CommonUtils;
import app.overlay.DispatchHandler;
import androidx.viewbinding.ViewBindings;
import team.shu.scdm.sgc.application.MyApplication;
import text.TextHelper;
import team.shu.scdm.sgc.R;

/**
 * Layout id, view setup and listeners come from the BaseLayoutActivity hooks overridden below.
 */
public class RegisterActivity extends BaseLayoutActivity implements View.OnClickListener {
    /**
     * Doubles as the zero for the empty-field checks in onClick and as the success kind of the
     * get-code handler.
     */
    public static final int MODE_DEFAULT = 0;
    public ActivityRegisterBinding binding;
    public int 捕获TAG = 0;
    /**
     * Both this and ticket are filled from the captcha screen's result before the get-code request
     * is queued.
     */
    public String randStr;
    public String ticket;
    /**
     * Null until started, and cancelled in onDestroy.
     */
    public Timer countdownTimer;
    public int countdownSeconds;
    public final DispatchHandler handler = new DispatchHandler(13, this);


    public RegisterActivity() {
        super(0);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A tap outside the focused EditText hides the keyboard, and the event is still passed on.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = this.getCurrentFocus();
            if (CommonUtils.isOutsideEditText(focusedView, motionEvent)) {
                CommonUtils.hideKeyboard(this, focusedView);
            }
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 1001 is the request code used when the captcha screen is started from onClick.
        if (requestCode == 1001) {
            // Anything other than result code 200 with data, including back-out with no intent,
            // only shows a retry toast.
            if (resultCode != 200 || intent == null) {
                CommonUtils.showShortToast(this.getApplicationContext(), "验证取消，请重试");
            }
            else{
                this.ticket = intent.getStringExtra("ticket");
                this.randStr = intent.getStringExtra("randstr");
                String phoneNumber = intent.getStringExtra("phone_number");
                // The button is made unclickable before queuing, so repeated taps cannot queue a
                // second request.
                this.binding.getCodeButton.setClickable(false);
                // Kind 0 (MODE_DEFAULT) handles the reply and kind 2 handles the network error.
                BindRequest request = new BindRequest(this, new RegisterResponseHandler(this, MODE_DEFAULT), new RegisterResponseHandler(this, 2), phoneNumber);
                MyApplication.requestQueue.add(request);
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.reset_password: {
                // The phone is checked before the captcha opens, so an invalid number never
                // reaches verification.
                if(!CommonUtils.isValidPhoneNumber(this.binding.phoneInput.getText().toString())) {
                    CommonUtils.showShortToast(this.getApplicationContext(), "请输入正确的手机号码");
                    return;
                }

                Intent intent = new Intent(this, CaptchaVerificationActivity.class);
                intent.putExtra("phone_number", this.binding.phoneInput.getText().toString());
                intent.putExtra("verification_type", "register");
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.back_button: {
                this.finish();
                break;
            }
            case R.id.check: {
                // Both fields must be non-empty; otherwise control skips to the empty-field toast
                // at the end of this case.
                if (TextHelper.textLength(this.binding.phoneInput) != MODE_DEFAULT && TextHelper.textLength(this.binding.passwordInput) != MODE_DEFAULT) {
                    if (!CommonUtils.isValidPhoneNumber(this.binding.phoneInput.getText().toString())) {
                        CommonUtils.showShortToast(this.getApplicationContext(), "请输入正确的手机号码");
                        return;
                    }
                    // The length must be 8 to 16 inclusive: 7 or 17 characters show the length
                    // toast, while 8 and 16 pass on to the rule check.
                    if (TextHelper.textLength(this.binding.passwordInput) < 8 || TextHelper.textLength(this.binding.passwordInput) > 16) {
                    CommonUtils.showShortToast(this.getApplicationContext(), "密码长度为8~16位");
                    return;
                    }
                    if (!CommonUtils.isValidPassword(this.binding.passwordInput.getText().toString())) {
                    CommonUtils.showShortToast(this.getApplicationContext(), this.getResources().getString(R.string.password_rule));
                    return;
                    }
                    // The SMS code must be exactly 6 characters long; its content is not checked
                    // here.
                    if (TextHelper.textLength(this.binding.checkCodeInput) != 6) {
                        CommonUtils.showShortToast(this.getApplicationContext(), "请输入6位验证码");
                        return;
                    }
                    // Disabled before queuing so a double tap cannot submit twice; kind 1 handles
                    // the reply and kind 3 the error.
                    this.binding.registerButton.setClickable(false);
                    ActivityPostRequest activityPostRequest = new ActivityPostRequest(this, new RegisterResponseHandler(this, 1), new RegisterResponseHandler(this, 3));
                    MyApplication.requestQueue.add(activityPostRequest);
                    break;
                }
                CommonUtils.showShortToast(this.getApplicationContext(), "手机号码或密码不能为空");
                break;
            }
        }
    }

    @Override
    public final void onDestroy() {
        Log.i("RegisterActivity", "onDestroy");
        // Skipped if no countdown was ever started.
        if(this.countdownTimer != null) {
            this.countdownTimer.cancel();
            // purge drops the cancelled tasks from the timer's queue after cancel has stopped
            // future runs.
            this.countdownTimer.purge();
        }

        super.onDestroy();
    }

    // BaseLayoutActivity's hooks; each runs the method of this screen that has the same role.
    @Override
    public final int getLayoutId() {
        return layoutResId();
    }

    @Override
    public final void initViews() {
        setUpViews();
    }

    @Override
    public final void initData() {
        setClickListeners();
    }

    @Override
    public final void initListeners() {
        // bindViews creates binding, which setClickListeners dereferences, so this hook must run
        // before initData.
        bindViews();
    }

    public final int layoutResId() {
        // Must be the same layout that bindViews inflates.
        return R.layout.activity_register;
    }

    /**
     * Left empty because all view setup happens in bindViews.
     */
    public final void setUpViews() {
    }

    /**
     * Throws NullPointerException if called before bindViews has set binding.
     */
    public final void setClickListeners() {
        this.binding.registerButton.setOnClickListener(this);
        ((Button)this.findViewById(R.id.back_button)).setOnClickListener(this);
        this.binding.getCodeButton.setOnClickListener(this);
    }

    public final void bindViews() {
        // Inflated without a parent; the result becomes the content view only after every required
        // child is found.
        View view = this.getLayoutInflater().inflate(R.layout.activity_register, null, false);
        // Each failed lookup appends the missing view's resource name to this prefix and throws,
        // so creation stops at the first absent view.
        String message = "Missing required view with ID: ";
        Button registerButton = (Button)ViewBindings.findChildViewById(view, R.id.check);
        if(registerButton == null) {
            message = message.concat(view.getResources().getResourceName(R.id.check));
            throw new NullPointerException(message);
        }

        Button getCodeButton = (Button)ViewBindings.findChildViewById(view, R.id.reset_password);
        if(getCodeButton == null) {
            message = message.concat(view.getResources().getResourceName(R.id.reset_password));
            throw new NullPointerException(message);
        }

        EditText checkCodeInput = (EditText)ViewBindings.findChildViewById(view, R.id.et_check_code);
        if(checkCodeInput == null) {
            message = message.concat(view.getResources().getResourceName(R.id.et_check_code));
            throw new NullPointerException(message);
        }

        EditText passwordInput = (EditText)ViewBindings.findChildViewById(view, R.id.et_password);
        if(passwordInput == null) {
            message = message.concat(view.getResources().getResourceName(R.id.et_password));
            throw new NullPointerException(message);
        }

        EditText phoneInput = (EditText)ViewBindings.findChildViewById(view, R.id.et_register_phone);
        if(phoneInput == null) {
            message = message.concat(view.getResources().getResourceName(R.id.et_register_phone));
            throw new NullPointerException(message);
        }

        LinearLayout smsCodeLayout = (LinearLayout)ViewBindings.findChildViewById(view, R.id.ll_check_code);
        if(smsCodeLayout == null) {
            message = message.concat(view.getResources().getResourceName(R.id.ll_check_code));
            throw new NullPointerException(message);
        }

        LinearLayout passwordLayout = (LinearLayout)ViewBindings.findChildViewById(view, R.id.ll_password);
        if(passwordLayout == null) {
            message = message.concat(view.getResources().getResourceName(R.id.ll_password));
            throw new NullPointerException(message);
        }

        LinearLayout strengthLayout = (LinearLayout)ViewBindings.findChildViewById(view, R.id.ll_password_strength);
        if(strengthLayout == null) {
            message = message.concat(view.getResources().getResourceName(R.id.ll_password_strength));
            throw new NullPointerException(message);
        }

        TextView policyText = (TextView)ViewBindings.findChildViewById(view, R.id.tv_agreement);
        if(policyText == null) {
            message = message.concat(view.getResources().getResourceName(R.id.tv_agreement));
            throw new NullPointerException(message);
        }

        TextView strengthText = (TextView)ViewBindings.findChildViewById(view, R.id.tv_password_strength);
        if(strengthText == null) {
            message = message.concat(view.getResources().getResourceName(R.id.tv_password_strength));
            throw new NullPointerException(message);
        }

        // The layout's root must be a LinearLayout, or this cast throws.
        LinearLayout root = (LinearLayout) view;
        // The last three views are the strength row (R.id.ll_password_strength), the agreement text (R.id.tv_agreement)
        // and the 强/弱 label (R.id.tv_password_strength); the strength row stays hidden until a password is typed.
        this.binding = new ActivityRegisterBinding(root, registerButton, getCodeButton, checkCodeInput, passwordInput, phoneInput, strengthLayout, policyText, strengthText);
        this.setContentView(root);
        this.binding.strengthLayout.setVisibility(View.GONE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(this.getResources().getString(R.string.register_agreement));
        ProtocolClickableSpan clickSpan = new ProtocolClickableSpan(this, 1);
        // the clickable part is the title between 《 and 》
        spannableStringBuilder.setSpan(clickSpan, this.getResources().getString(R.string.register_agreement).indexOf("《"), this.getResources().getString(R.string.register_agreement).indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover 《 through 》 inclusive, hence the +1 on the end. The string needs both
        // brackets, or indexOf gives -1 and setSpan rejects the range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.agreement_link));
        spannableStringBuilder.setSpan(foregroundColorSpan, this.getResources().getString(R.string.register_agreement).indexOf("《"), this.getResources().getString(R.string.register_agreement).indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.binding.policyText.setMovementMethod(LinkMovementMethod.getInstance());
        this.binding.policyText.setText(spannableStringBuilder);
        // Kind 3 of InputTextWatcher is the password-field watcher.
        this.binding.passwordInput.addTextChangedListener(new InputTextWatcher(this, 3));
    }
}
