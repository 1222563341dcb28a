/*
 * Shows which accounts are bound to the user (Alipay, a card number and WeChat) and opens the
 * screen that binds or unbinds each of them. initListeners inflates and binds the layout,
 * initViews fills the status texts from the UserInfo extra and the per-user preferences, and
 * initData attaches the click listeners, so binding has to exist before the other two read it.
 * Each row starts a child activity for a result under its own request code, and onActivityResult
 * refreshes only the matching text, taking back a new UserInfo when the child returns result code
 * 200.
 */
package team.shu.scdm.sgc.activity;

import androidx.viewbinding.ViewBindings;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import team.shu.scdm.sgc.databinding.ActivityMyBindingBinding;
import app.navigation.CommonUtils;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.UserInfo;

public class MyBindingActivity extends BaseLayoutActivity implements android.view.View.OnClickListener {

    /**
     * Replaced by the UserInfo that a bind or unbind screen returns with result 200, so later taps
     * forward the updated copy.
     */
    public UserInfo userInfo;
    public String token;
    /**
     * Assigned only in initListeners; initViews, initData and onActivityResult all dereference it.
     */
    public ActivityMyBindingBinding binding;

    public MyBindingActivity() {
        super(1);
    }
    
    /**
     * Returns the same layout that initListeners also inflates itself.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_my_binding;
    }

    @Override
    public final void initViews() {
        // The UserInfo extra must be present, since its getters are called right away.
        token = getIntent().getStringExtra("intent_token");
        userInfo = (UserInfo) getIntent().getSerializableExtra("intent_user_base_info");
        
        // A null or empty Alipay id leaves the layout's default text; only a non-empty id sets
        // 已绑定.
        if (userInfo.getIdAlipay() != null && !"".equals(userInfo.getIdAlipay())) {
            binding.alipayStatusText.setText("已绑定");
        }
        if (userInfo.getIdIc() != null && !"".equals(userInfo.getIdIc())) {
            binding.cardNumberText.setText(userInfo.getIdIc());
        }

        // The prefs file is named after the phone number, so WeChat state is kept per user.
        SharedPreferences sp = getSharedPreferences(userInfo.getTel(), Context.MODE_PRIVATE);
        // Only a null result counts as unbound; any other value, including an empty string, marks
        // WeChat as bound.
        if (CommonUtils.getStringPref(sp, "wechat_refresh_token") != null) {
            binding.wechatStatusText.setText("已绑定");
        }
    }

    /**
     * Despite its name, this method attaches the click listeners; all three rows and the back
     * button go to this activity's onClick.
     */
    @Override
    public final void initData() {
        Button customBack = (Button) findViewById(R.id.customBack);
        binding.alipayRow.setOnClickListener(this);
        binding.cardRow.setOnClickListener(this);
        binding.wechatRow.setOnClickListener(this);
        customBack.setOnClickListener(this);
    }

    /**
     * Inflates, binds and sets the content view. Each lookup updates i first, so the exception
     * after the chain names the first missing view.
     */
    @Override
    public final void initListeners() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_my_binding, null, false);
        int i = R.id.TextView1;
        View textView1 = ViewBindings.findChildViewById(rootView, R.id.TextView1);
        if (textView1 != null) {
            i = R.id.linearLayout11;
            LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout11);
            if (linearLayout11 != null) {
                i = R.id.linearLayout1;
                LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout1);
                if (linearLayout1 != null) {
                    i = R.id.linearLayout2;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout2);
                    if (linearLayout2 != null) {
                        i = R.id.linearLayout3;
                        TextView linearLayout3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.linearLayout3);
                        if (linearLayout3 != null) {
                            i = R.id.textView5;
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView5);
                            if (textView5 != null) {
                                i = R.id.textView6;
                                TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView6);
                                if (textView6 != null) {
                                    // Fields are assigned one by one, mapping linearLayout11 to
                                    // alipayRow, linearLayout1 to cardRow and linearLayout2 to
                                    // wechatRow, which the onClick cases depend on.
                                    ActivityMyBindingBinding activityMyBindingBinding = new ActivityMyBindingBinding();
                                    activityMyBindingBinding.statusBarView = textView1;
                                    activityMyBindingBinding.alipayRow = linearLayout11;
                                    activityMyBindingBinding.cardRow = linearLayout1;
                                    activityMyBindingBinding.wechatRow = linearLayout2;
                                    activityMyBindingBinding.alipayStatusText = linearLayout3;
                                    activityMyBindingBinding.cardNumberText = textView5;
                                    activityMyBindingBinding.wechatStatusText = textView6;
                                    binding = activityMyBindingBinding;
                                    setContentView((LinearLayout) rootView);
                                    // Runs after setContentView so that findViewById can reach the
                                    // TextView1 status-bar view.
                                    BaseLayoutActivity.applyStatusBarPadding(this, findViewById(R.id.TextView1));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String s = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(i));
        throw new NullPointerException(s);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customBack:
                finish();
                break;
            // Each bind screen receives the token and the current UserInfo; request codes 1005
            // (Alipay), 1006 (card) and 1007 (WeChat) tell onActivityResult which text to refresh.
            case R.id.linearLayout11:
                Intent intent = new Intent(this, BindAliPayActivity.class);
                intent.putExtra("intent_token", token);
                intent.putExtra("intent_user_base_info", userInfo);
                startActivityForResult(intent, 1005);
                break;
            case R.id.linearLayout1:
                // The card row uses 1006 either way: with an IC number it opens the unbind screen,
                // which also gets that number as ic_number, and otherwise it opens the bind
                // screen.
                if (userInfo.getIdIc() != null && !"".equals(userInfo.getIdIc())) {
                    Intent unbindIntent = new Intent(this, UnBindCardActivity.class);
                    unbindIntent.putExtra("intent_token", token);
                    unbindIntent.putExtra("intent_user_base_info", userInfo);
                    unbindIntent.putExtra("ic_number", userInfo.getIdIc());
                    startActivityForResult(unbindIntent, 1006);
                    break;
                } else {
                    Intent bindIntent = new Intent(this, BindCardActivity.class);
                    bindIntent.putExtra("intent_token", token);
                    bindIntent.putExtra("intent_user_base_info", userInfo);
                    startActivityForResult(bindIntent, 1006);
                }
                break;
            case R.id.linearLayout2:
                Intent weChatIntent = new Intent(this, LoginToWeChatActivity.class);
                weChatIntent.putExtra("intent_token", token);
                weChatIntent.putExtra("intent_user_base_info", userInfo);
                startActivityForResult(weChatIntent, 1007);
                break;
            }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Alipay (1005) and card (1006) results count only with resultCode 200, a custom code
        // distinct from RESULT_OK (-1); WeChat (1007) rereads the preferences whatever the result.
        if (requestCode != 1005) {
            if (requestCode == 1007) {
                // Rereads the per-user prefs, so a token removed by the WeChat screen clears the
                // text and a newly stored one shows 已绑定.
                SharedPreferences sp = getSharedPreferences(userInfo.getTel(), Context.MODE_PRIVATE);
                if (CommonUtils.getStringPref(sp, "wechat_refresh_token") != null) {
                    binding.wechatStatusText.setText("已绑定");
                } else {
                    binding.wechatStatusText.setText("");
                }
            } else if (requestCode == 1006) {
                if (resultCode == 200) {
                    // With result 200 the returned intent must carry intent_user_base_info; the
                    // new UserInfo replaces the old one before the card text is redrawn, and an
                    // empty IC number clears the text.
                    userInfo = (UserInfo) data.getSerializableExtra("intent_user_base_info");
                    if (userInfo.getIdIc() != null && !"".equals(userInfo.getIdIc())) {
                        binding.cardNumberText.setText(userInfo.getIdIc());
                    } else {
                        binding.cardNumberText.setText("");
                    }
                }
            }
        } else if (resultCode == 200) {
            // Same pattern for Alipay: the returned UserInfo replaces the field, and a null or
            // empty Alipay id clears the status text.
            userInfo = (UserInfo) data.getSerializableExtra("intent_user_base_info");
            if (userInfo.getIdAlipay() != null && !"".equals(userInfo.getIdAlipay())) {
                binding.alipayStatusText.setText("已绑定");
            } else {
                binding.alipayStatusText.setText("");
            }
        }
    }

}
