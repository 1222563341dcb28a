/*
 * Runs the phone-and-password login screen. onCreate reads the last used phone from shared
 * preferences, inflates the layout, checks that each required view exists, builds the binding and
 * sends the login, register, reset and back buttons to onClick. onClick checks the input in a
 * fixed order and only then disables the login button and queues a ServerRequest whose success
 * listener receives the same preferences and the typed phone. dispatchTouchEvent hides the
 * keyboard on taps outside a text field, and onDestroy cancels requests tagged with the class
 * name.
 */
package team.shu.scdm.sgc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.navigation.CommonUtils;
import app.navigation.ServerRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import team.shu.scdm.sgc.databinding.ActivityLoginBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import text.TextHelper;
import androidx.viewbinding.ViewBindings;

public class LoginActivity extends StatusBarActivity implements View.OnClickListener {
    public static final int INITIAL_MODE;

    static {
        INITIAL_MODE = 0;
    }

    public final Gson gson;
    public ActivityLoginBinding binding;
    public String savedPhone;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Checked only on ACTION_DOWN, so once per gesture; the event still goes to super so the
        // tapped view receives it.
        if (motionEvent . getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus() ;
            if (CommonUtils.isOutsideEditText(view, motionEvent)) {
                CommonUtils.hideKeyboard(this, view);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.LoginBtn:
                // Empty fields are checked first, then phone format, then password length, so only
                // the first failing message shows; an empty phone gives the empty-field toast even
                // when the password is also too short.
                if (TextHelper.textLength(binding.phoneInput) != 0 && TextHelper.textLength(binding.pwdInput) != 0) {
                    if (CommonUtils.isValidPhoneNumber(binding.phoneInput.getText().toString())) {
                        // Accepted length is 8 to 16 inclusive: 7 or 17 characters show the length
                        // toast, while 8 and 16 go on to the request.
                        if (TextHelper.textLength(binding.pwdInput) < 8 || TextHelper.textLength(binding.pwdInput) > 16) {
                            CommonUtils.showShortToast(getApplicationContext(), "密码长度为8~16位");
                        } else {
                            Button button = binding.loginBtn;
                            // Disabled before the request is queued so repeated taps cannot send a
                            // second login while this one is pending.
                            button.setClickable(false);
                            String phone = binding.phoneInput.getText().toString();
                            String password = binding.pwdInput.getText().toString();
                            SharedPreferences sharedPreferences = getSharedPreferences("my_saredpreference_user_base_info", Context.MODE_PRIVATE);
                            // The success listener is given the preferences file and the phone as
                            // typed; failures go to ErrorDispatchListener with variant 1.
                            StringRequest request = new ServerRequest(new LoginResponseCallback(this, sharedPreferences, phone),
                                    new ErrorDispatchListener(1, this), phone, password);
                            // Tagged so onDestroy's cancelAll drops the response if the screen
                            // closes first.
                            request.setTag("LoginActivity");
                            MyApplication.requestQueue.add(request);
                        }
                    } else {
                        CommonUtils.showShortToast(getApplicationContext(), "请输入正确的手机号码");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "手机号或密码不能为空", Toast.LENGTH_SHORT) . show();
                }
                return;
            case R.id.RegisterBtn:
                startActivity(new Intent(this, RegisterActivity.class));
                return;
            case R.id.ResetBtn:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                return;
            case R.id.Activity_backBtn:
                finish();
                return;
            // Clicks from any other view are ignored.
            default:
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("my_saredpreference_user_base_info", Context.MODE_PRIVATE);
        // May be null, in which case the phone field is set to empty below.
        savedPhone = CommonUtils.getStringPref(sharedPreferences, "last_user_phone");
        final LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.activity_login, null, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.LoginBtn;
        final Button loginButton = (Button) ViewBindings.findChildViewById(layout, R.id.LoginBtn);
        if (loginButton != null) {
            // id moves to each next view before its lookup, so the exception below names the first
            // missing view, for example ResetBtn when only LoginBtn was found.
            id = R.id.ResetBtn;
            final Button forgetPwdButton = (Button) ViewBindings.findChildViewById(layout, R.id.ResetBtn);
            if (forgetPwdButton != null) {
                id = R.id.RegisterBtn;
                final Button registerButton = (Button) ViewBindings.findChildViewById(layout, R.id.RegisterBtn);
                if (registerButton != null) {
                    id = R.id.loginPhoneNumber;
                    final EditText phoneEditText = (EditText) ViewBindings.findChildViewById(layout, R.id.loginPhoneNumber);
                    if (phoneEditText != null) {
                        id = R.id.loginPwd;
                        final EditText pwdEditText = (EditText) ViewBindings.findChildViewById(layout, R.id.loginPwd);
                        if (pwdEditText != null) {
                            id = R.id.more_info;
                            final ImageView imageview = (ImageView) ViewBindings.findChildViewById(layout, R.id.more_info);
                            if (imageview != null) {
                                // more_info only has to exist; the binding receives the five other
                                // views.
                                binding = new ActivityLoginBinding(layout, loginButton, forgetPwdButton, registerButton, phoneEditText, pwdEditText, 5);
                                setContentView(layout);
                                ((Button) findViewById(R.id.Activity_backBtn)).setText("");
                                // The reset button is set visible whatever the layout says.
                                binding.resetBtn.setVisibility(View.VISIBLE);
                                if (savedPhone != null) {
                                    binding.phoneInput.setText(savedPhone);
                                } else {
                                    binding.phoneInput.setText("");
                                }
                                // All four buttons share this activity as listener; onClick tells
                                // them apart by view id.
                                binding.loginBtn.setOnClickListener(this);
                                binding.registerBtn.setOnClickListener(this);
                                ((Button)findViewById(R.id.Activity_backBtn)).setOnClickListener(this);
                                binding.resetBtn.setOnClickListener(this);
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        Log.i("LoginActivity", "onDestroy");
        MyApplication.requestQueue.cancelAll("LoginActivity");
        super.onDestroy();
    }

    public LoginActivity() {
        super(0);
        this.gson = new Gson();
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
