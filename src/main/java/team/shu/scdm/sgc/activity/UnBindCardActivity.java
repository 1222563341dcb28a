/*
 * Screen that unbinds the user's IC card after they enter a 6-digit verification code. onCreate
 * reads the token, card number and user info from the launch intent, builds the layout binding by
 * hand and wires the back, confirm and get-code buttons. The confirm button and the get-code
 * button each send an UnbindCardRequest, with UnBindCardResponseHandler instances in different
 * modes as reply and error listeners. Leaving the screen always returns result 200 with the user
 * info it was started with. onDestroy stops the countdown timer if one was created.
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
import team.shu.scdm.sgc.databinding.UnbindCardLayoutBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;
import text.TextHelper;

public class UnBindCardActivity extends StatusBarActivity implements View.OnClickListener {
    public UnbindCardLayoutBinding binding;
    public UserInfo userInfo;
    public String token;
    public String icCardNumber;
    public int countdownSeconds;
    public Timer countdownTimer;
    /**
     * Created with the activity; the 14 and this are passed to DispatchHandler as they stand.
     */
    public final DispatchHandler countdownHandler = new DispatchHandler(14, this);

    public UnBindCardActivity() {
        super(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_id:
                // Back always returns result 200, even if the user did not unbind the card.
                returnResult();
                break;
            case R.id.determine_btn_id:
                // The code must be exactly 6 characters; for example, 5 or 7 characters show a
                // toast and no request is sent.
                int length = TextHelper.textLength((EditText) binding.checkCodeInput);
                if (length != 6) {
                    CommonUtils.showShortToast(getApplicationContext(), "请输入6位验证码");
                    break;
                }
                ((Button) binding.unbindButton).setClickable(false);
                // The extra byte picks a different UnbindCardRequest constructor from the get-code
                // branch; modes 1 and 3 handle the reply and the error.
                UnbindCardRequest request = new UnbindCardRequest(
                        this,
                        new UnBindCardResponseHandler(this, 1),
                        new UnBindCardResponseHandler(this, 3),
                        (byte) 0
                );
                MyApplication.requestQueue.add(request);
                break;
            case R.id.not_remember_code_id:
                ((Button) binding.sendCodeButton).setClickable(false);
                request = new UnbindCardRequest(
                        this,
                        new UnBindCardResponseHandler(this, 0),
                        new UnBindCardResponseHandler(this, 2)
                );
                MyApplication.requestQueue.add(request);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down is checked; if it lands outside the focused EditText, the keyboard is
        // hidden, and the event is passed on in every case.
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
        returnResult();
    }

    public final void returnResult() {
        Intent backIntent = new Intent();
        // userInfo is whatever came in with the launch intent and may be null if the extra was
        // missing.
        backIntent.putExtra("intent_user_base_info", userInfo);
        setResult(200,backIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The token and card number are read before the layout is built, because the tip text
        // shown below uses the card number.
        token = intent.getStringExtra("intent_token");
        icCardNumber = intent.getStringExtra("ic_number");
        userInfo = (UserInfo) intent.getSerializableExtra("intent_user_base_info");
        View rootView = getLayoutInflater().inflate(R.layout.unbind_card_layout, null, false);
        // missingId always names the view looked up last, so when a lookup returns null the
        // exception names that view; for example, a layout without verify_code_edit gets a message
        // naming verify_code_edit.
        int missingId = R.id.determine_btn_id;
        Button determineBtn = (Button) ViewBindings.findChildViewById(rootView, R.id.determine_btn_id);
        if (determineBtn != null) {
            missingId = R.id.not_remember_code_id;
            Button notRememberBtn = (Button) ViewBindings.findChildViewById(rootView, R.id.not_remember_code_id);
            if (notRememberBtn != null) {
                missingId = R.id.verify_code_edit;
                EditText codeEdit = (EditText) ViewBindings.findChildViewById(rootView, R.id.verify_code_edit);
                if (codeEdit != null) {
                    missingId = R.id.unbind_layout;
                    // The unbind_layout container is only checked for presence and is not passed
                    // into the binding.
                    if ((LinearLayout) ViewBindings.findChildViewById(rootView, R.id.unbind_layout) != null) {
                        missingId = R.id.unbind_tip_text;
                        TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, R.id.unbind_tip_text);
                        if (tipText != null) {
                            LinearLayout layout = (LinearLayout) rootView;
                            binding = new UnbindCardLayoutBinding(layout, determineBtn, notRememberBtn, codeEdit, tipText);
                            setContentView(layout);

                            TextView titleText = findViewById(R.id.title_center_view);
                            Button backBtn = findViewById(R.id.back_button_id);

                            titleText.setText(getResources().getString(R.string.unbind_card));

                            //设置加粗
                            titleText.getPaint().setFakeBoldText(true);

                            backBtn.setText("");

                            //设置文案
                            TextView textView = (TextView) binding.tipText;
                            // If the intent had no ic_number extra, string concatenation puts the
                            // text "null" into the message.
                            textView.setText("您当前已绑定卡号为" + icCardNumber+ "的IC卡，是否要解除绑定？");

                            //标题栏添加监听事件
                            backBtn.setOnClickListener(this);
                            ((Button) binding.unbindButton).setOnClickListener(this);
                            ((Button) binding.sendCodeButton).setOnClickListener(this);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // countdownTimer is only cancelled if it exists; purge then removes the cancelled tasks
        // from its queue.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
        super.onDestroy();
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
