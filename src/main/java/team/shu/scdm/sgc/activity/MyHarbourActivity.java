/*
 * Shows the user's profile hub and opens the sub-screens for bills, personal info, password,
 * bindings and feedback, plus two web-page dialogs. onCreate binds the layout by hand. Each
 * onResume stamps lastResumeTime, posts tickTask on the handler, rereads the token, queues a
 * user-info request when a token is present and reattaches the click listeners. Leaving through
 * back or the back button returns result 200 with the current UserInfo, while logout returns 201.
 * onDestroy cancels tagged requests, clears the handler and dismisses the loading dialog.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.DefaultRetryPolicy;

import com.google.gson.Gson;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.navigation.CommonUtils;
import app.util.SharedHelper;
import team.shu.scdm.sgc.databinding.ActivityMyHarbourBinding;
import androidx.viewbinding.ViewBindings;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;

public class MyHarbourActivity extends StatusBarActivity implements android.view.View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public UserInfo userInfo;
    public String token;
    /**
     * Always checked for null before use, so it may stay unset for the whole life of the screen.
     */
    public AlertDialog loadingDialog;
    public final Gson gson = new Gson();
    /**
     * Created during construction on the main thread, so tasks posted to it run there; onDestroy
     * removes every pending post.
     */
    public final Handler handler = new Handler();

    public ActivityMyHarbourBinding binding;

    /**
     * Wall-clock milliseconds of the latest onResume, and 0 until the first one.
     */
    public long lastResumeTime = 0;
    /**
     * Both tasks receive the activity and differ by code, 0 or 1; of the two, only tickTask is
     * posted here, from onResume.
     */
    public final HarbourDialogTask tickTask = new HarbourDialogTask(this, 0);
    public final HarbourDialogTask idleCheckTask = new HarbourDialogTask(this, 1);

    public MyHarbourActivity() {
        super(1);
    }

    /**
     * Queues one user-info POST. source is passed to SharedHelper together with 9 and the
     * activity, and onResume calls this with 5.
     */
    public final void loadUserInfo(int source) {
        ActivityPostRequest userInfoRequest = new ActivityPostRequest(this, new ActivityCallback(1, this), new SharedHelper(source, 9, this), 11);
        // DefaultRetryPolicy(2999, 0, 1f) sets a timeout of about 3 seconds and no retries, so one
        // failed attempt goes straight to the error handler.
        userInfoRequest.setRetryPolicy(new DefaultRetryPolicy(2999, 0, 1f));
        // Tagged so that onDestroy's cancelAll drops it if the screen closes first.
        userInfoRequest.setTag("MyHarbourActivity");
        MyApplication.requestQueue.add(userInfoRequest);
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
            // Logout finishes with result 201 and an empty intent, while back returns 200 with the
            // UserInfo, so the caller can tell the two apart.
            case R.id.btn_logout:
                setResult(201, new Intent());
                finish();
                break;
            case R.id.back_button:
                Intent resultIntent = new Intent();
                resultIntent.putExtra("intent_user_base_info", this.userInfo);
                setResult(200, resultIntent);
                finish();
                break;
            case R.id.tv_copyright:
                CommonUtils.showWebDialog(this, "https://service.example/resources/html/protocol/copyright.html");
                break;
            case R.id.tv_my_binding:
                // Bindings and personal info need both token and userInfo, while bill, password
                // and feedback need only the token; a tap while a needed value is null does
                // nothing.
                if (this.token == null || this.userInfo == null) {
                    break;
                } else {
                    Intent bindCardIntent = new Intent(this, MyBindingActivity.class);
                    bindCardIntent.putExtra("intent_token", this.token);
                    bindCardIntent.putExtra("intent_user_base_info", this.userInfo);
                    startActivity(bindCardIntent);
                }
                break;
            case R.id.tv_my_info:
                if (this.token == null || this.userInfo == null) {
                    break;
                } else {
                    Intent changeUserIntent = new Intent(this, ModifyUserInfoActivity.class);
                    changeUserIntent.putExtra("intent_token", this.token);
                    changeUserIntent.putExtra("intent_user_base_info", this.userInfo);
                    startActivity(changeUserIntent);
                    break;
                }
            case R.id.tv_my_bill:
                if (this.token == null) {
                    break;
                } else {
                    Intent billIntent = new Intent(this, BillActivity.class);
                    billIntent.putExtra("intent_token", this.token);
                    startActivity(billIntent);
                    break;
                }
            case R.id.tv_my_password:
                if (this.token == null) {
                    break;
                } else {
                    Intent changePwdIntent = new Intent(this, ModifyPasswordActivity.class);
                    changePwdIntent.putExtra("intent_token", this.token);
                    startActivity(changePwdIntent);
                    break;
                }
            case R.id.tv_my_feedback:
                if (this.token == null) {
                    break;
                } else {
                    Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                    feedbackIntent.putExtra("intent_token", this.token);
                    startActivity(feedbackIntent);
                    break;
                }
            case R.id.tv_privacy:
                CommonUtils.showWebDialog(this, "https://service.example/resources/html/protocol/privacy-statement.html");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent; each lookup below updates i before it runs, so the exception
        // at the end names the first missing view.
        View rootView = getLayoutInflater().inflate(R.layout.activity_my_harbour, null, false);
        int i = R.id.btn_logout;
        Button logoutButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_logout);
        if (logoutButton != null) {
            i = R.id.TextView1;
            View statusBarView = ViewBindings.findChildViewById(rootView, R.id.TextView1);
            if (statusBarView != null) {
                i = R.id.iv_harbour_avatar;
                // The avatar is only checked for presence and has no field in the binding.
                if ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_harbour_avatar) != null) {
                    i = R.id.tv_copyright;
                    TextView copyrightText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_copyright);
                    if (copyrightText != null) {
                        i = R.id.tv_my_binding;
                        TextView bindingText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_my_binding);
                        if (bindingText != null) {
                            i = R.id.tv_my_cash_score;
                            TextView cashScoreText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_my_cash_score);
                            if (cashScoreText != null) {
                                i = R.id.tv_my_public_good_score;
                                TextView publicGoodScoreText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_my_public_good_score);
                                if (publicGoodScoreText != null) {
                                    i = R.id.tv_my_info;
                                    TextView modifyInfoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_my_info);
                                    if (modifyInfoText != null) {
                                        i = R.id.tv_my_bill;
                                        TextView billText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_my_bill);
                                        if (billText != null) {
                                            i = R.id.tv_my_password;
                                            TextView passwordText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_my_password);
                                            if (passwordText != null) {
                                                i = R.id.tv_my_feedback;
                                                TextView feedbackText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_my_feedback);
                                                if (feedbackText != null) {
                                                    i = R.id.tv_privacy;
                                                    TextView privacyText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_privacy);
                                                    if (privacyText != null) {
                                                        i = R.id.tv_nickname;
                                                        TextView nicknameText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_nickname);
                                                        if (nicknameText != null) {
                                                            ActivityMyHarbourBinding activityMyHarbourBinding = new ActivityMyHarbourBinding();
                                                            activityMyHarbourBinding.logoutButton = logoutButton;
                                                            activityMyHarbourBinding.statusBarView = statusBarView;
                                                            activityMyHarbourBinding.copyrightText = copyrightText;
                                                            activityMyHarbourBinding.bindingText = bindingText;
                                                            activityMyHarbourBinding.cashScoreText = cashScoreText;
                                                            activityMyHarbourBinding.publicGoodScoreText = publicGoodScoreText;
                                                            activityMyHarbourBinding.modifyInfoText = modifyInfoText;
                                                            activityMyHarbourBinding.billText = billText;
                                                            activityMyHarbourBinding.passwordText = passwordText;
                                                            activityMyHarbourBinding.feedbackText = feedbackText;
                                                            activityMyHarbourBinding.privacyText = privacyText;
                                                            activityMyHarbourBinding.nicknameText = nicknameText;
                                                            binding = activityMyHarbourBinding;
                                                            setContentView((LinearLayout) rootView);
                                                            // Applied to the status-bar view from the binding,
                                                            // after setContentView has attached the layout.
                                                            StatusBarActivity.applyStatusBarPadding(this, binding.statusBarView);
                                                            // back_button is found outside the binding, cast to
                                                            // Button and held as a TextView, and its text is
                                                            // cleared.
                                                            TextView backButton = (Button) findViewById(R.id.back_button);
                                                            TextView harbourTitleText = (TextView) findViewById(R.id.title_text);
                                                            backButton.setText("");
                                                            harbourTitleText.setText("我的港湾");
                                                            harbourTitleText.getPaint().setFakeBoldText(true);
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
                    }
                }
            }
        }
        // Reached only if a lookup returned null, with i holding that view's id.
        String s = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @Override
    public final void onDestroy() {
        // Cancels every request tagged MyHarbourActivity, which covers each loadUserInfo call.
        MyApplication.requestQueue.cancelAll("MyHarbourActivity");
        // A null token removes every pending callback and message, so a posted tickTask cannot run
        // after the activity is destroyed.
        this.handler.removeCallbacksAndMessages(null);
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Stamped on each resume, just before tickTask is posted with a 500 ms delay.
        this.lastResumeTime = System.currentTimeMillis();
        this.handler.postDelayed(this.tickTask, 500L);
        // The token is reread from the intent on every resume, so a user-info request goes out
        // each time the screen comes back to the front, not only when it first opens.
        this.token = getIntent().getStringExtra("intent_token");
        if (this.token != null) {
            Log.i("MyHarbourActivity", "token received");
            loadUserInfo(5);
        }
        ((Button) findViewById(R.id.back_button)).setOnClickListener(this);
        // setOnClickListener replaces any earlier listener, so repeating these calls on each
        // resume still leaves one listener per view.
        this.binding.billText.setOnClickListener(this);
        this.binding.modifyInfoText.setOnClickListener(this);
        this.binding.passwordText.setOnClickListener(this);
        this.binding.bindingText.setOnClickListener(this);
        this.binding.feedbackText.setOnClickListener(this);
        this.binding.privacyText.setOnClickListener(this);
        this.binding.copyrightText.setOnClickListener(this);
        this.binding.logoutButton.setOnClickListener(this);
    }

    /**
     * Same result as the back button: code 200 with the current UserInfo, which is null if nothing
     * has assigned it.
     */
    @Override
    public final void onBackPressed() {
        Intent backIntent = new Intent();
        backIntent.putExtra("intent_user_base_info", this.userInfo);
        setResult(200, backIntent);
        finish();
    }
}
