/*
 * Screen that shows the user's shell score and leads to the charity exchange page. Each time it
 * resumes it posts a request, tagged with the class name, whose reply and error both go to a
 * ShellScoreResponseHandler; onDestroy cancels every request with that tag. The layout binding is
 * built by hand in initListeners, and initData reads that binding, so initData only works once the
 * binding exists. Leaving the screen returns the current user info with result 200, or
 * RESULT_CANCELED if none is held.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.DefaultRetryPolicy;

import com.google.gson.Gson;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.databinding.UnbindCardLayoutBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;
import androidx.viewbinding.ViewBindings;

public class ShellScoreActivity extends BaseLayoutActivity implements View.OnClickListener {
    public static final int DEFAULT_CODE = 0;
    public UserInfo userInfo;
    public UnbindCardLayoutBinding binding;
    public String token;
    public final Gson gson = new Gson();

    public ShellScoreActivity() {
        super(1);
    }

    /**
     * System back behaves the same as the title bar back button in onClick: result 200 with the
     * user info when it is set, otherwise RESULT_CANCELED.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        if (userInfo != null) {
            intent.putExtra("intent_user_base_info", userInfo);
            setResult(200,intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_id:
                Intent intent = new Intent();
                if (userInfo != null) {
                    intent.putExtra("intent_user_base_info", userInfo);
                    setResult(200,intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            // Opens the charity exchange page, passing on the token taken from the launch intent.
            case R.id.utilize_btn_id:
                //跳转贝壳兑换公益页面
                Intent exchangeIntent = new Intent(this, CharityExchangeActivity.class);
                exchangeIntent.putExtra("intent_token", token);
                startActivity(exchangeIntent);
                break;
            // Shows a "function in development" toast only; it sends no request.
            case R.id.get_code_btn_id:
                CommonUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.function_developing));
                break;
        }
    }


    @Override
    public final void onDestroy() {
        // Drops any pending score request before the activity goes away, so its handlers don't run
        // on a destroyed screen.
        MyApplication.requestQueue.cancelAll("ShellScoreActivity");
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new request is sent on every resume, so the shown data refreshes after coming back
        // from the exchange page.
        ActivityPostRequest request = new ActivityPostRequest(
                this,
                new ShellScoreResponseHandler(this),
                new ShellScoreResponseHandler(this),
                15
        );
        request.setTag("ShellScoreActivity");
        // 3000 ms timeout, no retries, backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
        MyApplication.requestQueue.add(request);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.shell_score_layout;
    }

    @Override
    public final void initViews() {
        // token stays null when the launching intent has no intent_token extra.
        token = getIntent().getStringExtra("intent_token");
    }

    @Override
    public final void initData() {
        // Assumes binding is already set by initListeners; a null binding would throw here.
        Button backBtn = findViewById(R.id.back_button_id);
        ((Button) binding.sendCodeButton).setOnClickListener(this);
        backBtn.setOnClickListener(this);
        ((Button) binding.unbindButton).setOnClickListener(this);
    }

    @Override
    public final void initListeners() {
        // Inflated with no parent, so the root becomes the content view below.
        View rootView = getLayoutInflater().inflate(R.layout.shell_score_layout, null, false);
        // missingId always names the view looked up last; if any lookup returns null, the
        // exception below names that id. For example, with the get-code and utilize buttons
        // present but no status_view, the message names status_view.
        int missingId = R.id.get_code_btn_id;
        Button getCodeBtn = (Button) ViewBindings.findChildViewById(rootView, R.id.get_code_btn_id);
        if (getCodeBtn != null) {
            missingId = R.id.utilize_btn_id;
            Button utilizeBtn = (Button) ViewBindings.findChildViewById(rootView, R.id.utilize_btn_id);
            if (utilizeBtn != null) {
                missingId = R.id.status_view;
                View statusView = ViewBindings.findChildViewById(rootView, R.id.status_view);
                if (statusView != null) {
                    missingId = R.id.shell_image;
                    // The image and inner LinearLayout are only checked for presence; neither is
                    // passed into the binding.
                    if ((ImageView) ViewBindings.findChildViewById(rootView, R.id.shell_image) != null) {
                        missingId = R.id.shell_layout;
                        if ((LinearLayout) ViewBindings.findChildViewById(rootView, R.id.shell_layout) != null) {
                            missingId = R.id.score_text;
                            TextView scoreText = (TextView) ViewBindings.findChildViewById(rootView, R.id.score_text);
                            if (scoreText != null) {
                                LinearLayout layout = (LinearLayout) rootView;
                                binding = new UnbindCardLayoutBinding(layout, getCodeBtn, utilizeBtn, statusView, scoreText);
                                setContentView(layout);
                                View statusBarView = findViewById(R.id.status_view);
                                // Pads the status_view that is now in the window, so the content
                                // sits below the status bar.
                                BaseLayoutActivity.applyStatusBarPadding(this, statusBarView);
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
