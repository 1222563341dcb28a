/*
 * Shows a star value screen and lets the user open a cash exchange screen. initListeners binds the
 * views, initData wires the buttons, and initViews sends one POST request with the token from the
 * intent to OceanStarResponseListener. The exchange screen is started for result 1004, and a 200
 * result brings back user info that onBackPressed returns to this screen's caller. Requests are
 * tagged "OceanStarActivity" so onDestroy cancels them.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import androidx.viewbinding.ViewBindings;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import team.shu.scdm.sgc.databinding.ActivityGarbageClassQueryBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;

/**
 * 海洋之星
 */
public class OceanStarActivity extends BaseLayoutActivity implements View.OnClickListener {
    /**
     * Result code used when no updated user info came back from the exchange screen.
     */
    public static final int DEFAULT_RESULT = 0;

    /**
     * Set only by a 200 result for request 1004, and returned to the caller on back.
     */
    public UserInfo userInfo;
    public ActivityGarbageClassQueryBinding binding;
    public String token;
    public final Gson gson = new Gson();

    public OceanStarActivity() {
        super(1);
    }

    @Override
    public final void onDestroy() {
        MyApplication.requestQueue.cancelAll("OceanStarActivity");
        super.onDestroy();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ocean_star;
    }

    @Override
    public final void initViews() {
        // Forwarded unchanged to the exchange screen.
        token = getIntent().getStringExtra("intent_token");
        StringRequest request = new ActivityPostRequest(this, new OceanStarResponseListener(this), new OceanStarResponseListener(this), 12);
        request.setTag("OceanStarActivity");
        // 3000 ms timeout, no retries and a backoff of 1: one attempt, and the error listener runs
        // if no answer arrives in 3 s.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
        MyApplication.requestQueue.add(request);
    }

    @Override
    public final void initData() {
        Button backButton = findViewById(R.id.back_button);
        // binding is set in initListeners, which must have run before this.
        binding.exchangeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public final void initListeners() {
        View layoutView = getLayoutInflater().inflate(getLayoutId(), null, false);
        // missingId moves ahead of each lookup, so the exception names the first view that is
        // missing.
        int missingId = R.id.exchange_button;
        Button exchangeButton = (Button) ViewBindings.findChildViewById(layoutView, R.id.exchange_button);
        if (exchangeButton != null) {
            missingId = R.id.surroundingTitle;
            View titleBar = ViewBindings.findChildViewById(layoutView, R.id.surroundingTitle);
            if (titleBar != null) {
                missingId = R.id.iv_ocean_star;
                if ((ImageView) ViewBindings.findChildViewById(layoutView, R.id.iv_ocean_star) != null) {
                    missingId = R.id.ll_ocean_star;
                    if ((LinearLayout) ViewBindings.findChildViewById(layoutView, R.id.ll_ocean_star) != null) {
                        missingId = R.id.tv_star_value;
                        TextView starValueView = (TextView) ViewBindings.findChildViewById(layoutView, R.id.tv_star_value);
                        if (starValueView != null) {
                            LinearLayout rootLayout = (LinearLayout) layoutView;
                            // Only the exchange button, title bar and star value view are kept;
                            // the image and the inner layout are only checked for presence.
                            binding = new ActivityGarbageClassQueryBinding(rootLayout, exchangeButton, titleBar, starValueView, 28);
                            setContentView(rootLayout);
                            BaseLayoutActivity.applyStatusBarPadding(this, findViewById(R.id.surroundingTitle));
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = layoutView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with result 200 updates userInfo; any other result leaves the
        // earlier value.
        if (requestCode == 1004 && resultCode == 200) {
            userInfo = (UserInfo) data.getSerializableExtra("intent_user_base_info");
        }
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        if (userInfo != null) {
            intent.putExtra("intent_user_base_info", userInfo);
            setResult(200, intent);
        } else {
            setResult(DEFAULT_RESULT);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange_button:
                Intent intent = new Intent(this, CashExchangeActivity.class);
                intent.putExtra("intent_token", token);
                // 1004 is the request code that onActivityResult checks for.
                startActivityForResult(intent, 1004);
                break;
            case R.id.back_button:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
