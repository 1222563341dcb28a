/*
 * Home-recycling screen that offers order history and a new order, in a citizen layout or a role
 * layout chosen by the static userType. initViews copies the user, token, role and pilot-street
 * extras from the launching Intent. initListeners inflates the matching layout by hand, checks
 * that its required views exist and builds either citizenBinding or roleBinding. initData wires
 * the buttons to this activity's onClick and reads that binding, so it depends on initListeners
 * having built it. onClick forwards the stored extras to the order screens, and onDestroy cancels
 * Volley requests tagged with the class name.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;

import team.shu.scdm.sgc.databinding.ActivityHomeBinding;
import team.shu.scdm.sgc.OfflineOrderHistoryActivity;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;

public class HomeRecyclingActivity extends BaseLayoutActivity implements View.OnClickListener {

    // 定义属性
    // 用于区分用户角色
    public static String userType = "市民";
    // The role WhaleServiceActivity picked; it copies it into userType before starting this screen.
    public static String pickedUserType = "市民";

    /**
     * Built only when userType is 市民 at the time initListeners runs, and null otherwise. Every use
     * tests userType the same way, so changing the static between those calls would reach the null
     * binding.
     */
    public ActivityHomeBinding citizenBinding;

    /**
     * The counterpart for any non-citizen userType, built from activity_home_role.
     */
    public ActivityHomeBinding roleBinding;

    public UserInfo userInfo;

    public String token;

    public String userRole;

    /**
     * Raw list taken from the "intent.pilot_streets" string-list extra and passed on unchanged to
     * the new-order screen; it is null when the extra is absent.
     */
    public ArrayList pilotStreets;

    public HomeRecyclingActivity() {
        super(1);
    }

    // 实现父类方法
    @Override
    public final int getLayoutId() {
        // Compares with the constant first, so a null userType selects the role layout instead of
        // throwing.
        if ("市民".equals(userType)) {
            return R.layout.activity_home;
        } else {
            return R.layout.activity_home_role;
        }
    }

    @Override
    public final void initViews() {
        // A missing extra leaves its field null, and the null is later forwarded as is. The role
        // and pilot-street keys use dots while the others use underscores, and each must match the
        // key the launching screen used.
        Intent intent = getIntent();
        userInfo = (UserInfo) intent.getSerializableExtra("intent_user_base_info");
        token = intent.getStringExtra("intent_token");
        userRole = intent.getStringExtra("intent.user_role");
        pilotStreets = intent.getStringArrayListExtra("intent.pilot_streets");
    }

    @Override
    public final void initData() {
        // 设置监听器
        Button backButton = (Button) findViewById(R.id.left_button);
        // left_button is found by id in the content view, so setContentView must already have run.
        backButton.setOnClickListener(this);

        // Uses the binding that initListeners created; the one not built for the current userType
        // is null.
        if (userType.equals("市民")) {
            citizenBinding.orderHistoryButton.setOnClickListener(this);
            citizenBinding.newOrderButton.setOnClickListener(this);
        } else {
            roleBinding.orderHistoryButton.setOnClickListener(this);
            roleBinding.newOrderButton.setOnClickListener(this);
        }
    }

    @Override
    public final void initListeners() {
        // layoutBound is left by break once a binding is built and setContentView has run.
        // Reaching the end of a missingView block instead means a required child was null.
        // missingId then holds the id that failed, so the thrown message names it.
        layoutBound:
        {
            if (userType.equals("市民")) {
                // Inflated without a parent view. The root is later cast to RelativeLayout, so the
                // layout's root element must be one.
                View root = getLayoutInflater().inflate(R.layout.activity_home, null, false);
                int missingId;
                // 依次查找必需的子视图，缺失时跳出并抛出异常
                missingView:
                {
                    missingId = R.id.order_history_button;
                    Button orderHistoryButton = (Button) ViewBindings.findChildViewById(root, missingId);
                    if (orderHistoryButton == null) {
                        break missingView;
                    }
                    missingId = R.id.new_order_button;
                    Button newOrderButton = (Button) ViewBindings.findChildViewById(root, missingId);
                    if (newOrderButton == null) {
                        break missingView;
                    }
                    missingId = R.id.title_layout;
                    View titleLayout = ViewBindings.findChildViewById(root, missingId);
                    if (titleLayout == null) {
                        break missingView;
                    }
                    missingId = R.id.content_layout;
                    // content_layout is only checked for presence and is not passed to the
                    // binding.
                    if ((LinearLayout) ViewBindings.findChildViewById(root, missingId) == null) {
                        break missingView;
                    }
                    missingId = R.id.first_text_view;
                    TextView firstTextView = (TextView) ViewBindings.findChildViewById(root, missingId);
                    if (firstTextView == null) {
                        break missingView;
                    }
                    missingId = R.id.second_text_view;
                    TextView secondTextView = (TextView) ViewBindings.findChildViewById(root, missingId);
                    if (secondTextView == null) {
                        break missingView;
                    }
                    // The binding is built and the view shown only here, after all six ids have
                    // resolved; the break skips the throw below.
                    RelativeLayout layout = (RelativeLayout) root;
                    citizenBinding = new ActivityHomeBinding(layout, orderHistoryButton, newOrderButton, titleLayout,
                            firstTextView, secondTextView);
                    setContentView(layout);
                    break layoutBound;
                }
                // Turns the failing numeric id into its resource name for the exception text.
                String resourceName = root.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // Runs the same check sequence as the citizen branch, on activity_home_role, and fills
            // roleBinding.
            View root = getLayoutInflater().inflate(R.layout.activity_home_role, null, false);
            int missingId;
            missingView:
            {
                missingId = R.id.order_history_button;
                Button orderHistoryButton = (Button) ViewBindings.findChildViewById(root, missingId);
                if (orderHistoryButton == null) {
                    break missingView;
                }
                missingId = R.id.new_order_button;
                Button newOrderButton = (Button) ViewBindings.findChildViewById(root, missingId);
                if (newOrderButton == null) {
                    break missingView;
                }
                missingId = R.id.title_layout;
                View titleLayout = ViewBindings.findChildViewById(root, missingId);
                if (titleLayout == null) {
                    break missingView;
                }
                missingId = R.id.content_layout;
                if ((LinearLayout) ViewBindings.findChildViewById(root, missingId) == null) {
                    break missingView;
                }
                missingId = R.id.first_text_view;
                TextView firstTextView = (TextView) ViewBindings.findChildViewById(root, missingId);
                if (firstTextView == null) {
                    break missingView;
                }
                missingId = R.id.second_text_view;
                TextView secondTextView = (TextView) ViewBindings.findChildViewById(root, missingId);
                if (secondTextView == null) {
                    break missingView;
                }
                RelativeLayout layout = (RelativeLayout) root;
                roleBinding = new ActivityHomeBinding(layout, orderHistoryButton, newOrderButton, titleLayout,
                        firstTextView, secondTextView);
                setContentView(layout);
                break layoutBound;
            }
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Reached only after one branch has set the content view, which is needed because
        // title_layout, title_text and left_button are looked up in it.
        String pageTitle = "上门回收";
        BaseLayoutActivity.applyStatusBarPadding(this, findViewById(R.id.title_layout));
        TextView titleView = (TextView) findViewById(R.id.title_text);

        Button backButton = (Button) findViewById(R.id.left_button); //加载返回键
        titleView.setText(pageTitle);
        titleView.getPaint().setFakeBoldText(true);
        // The back button keeps its click handling but shows no text.
        backButton.setText("");

        if (userType.equals("市民")) {
            citizenBinding.descriptionText.getPaint().setFakeBoldText(true);//对textView中的文字加粗
            citizenBinding.headlineText.getPaint().setFakeBoldText(true);
            citizenBinding.newOrderButton.getPaint().setFakeBoldText(true);
            citizenBinding.orderHistoryButton.getPaint().setFakeBoldText(true);

        } else {
            roleBinding.descriptionText.getPaint().setFakeBoldText(true);//对textView中的文字加粗
            roleBinding.headlineText.getPaint().setFakeBoldText(true);
            roleBinding.newOrderButton.getPaint().setFakeBoldText(true);
            roleBinding.orderHistoryButton.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Unlisted ids are ignored; the three views registered in initData are the ones that reach
        // this switch.
        switch(v.getId()) {
            case R.id.left_button: // 返回键
            {
                finish();
                break;
            }
            case R.id.order_history_button: // 订单历史记录
            {
                // Order history is given only the token.
                intent = new Intent(this, OfflineOrderHistoryActivity.class);
                intent.putExtra("intent_token", token);
                startActivity(intent);
                break;
            }
            case R.id.new_order_button: // 新建订单
            {
                // Forwards all four values read in initViews under the same keys, so the new-order
                // screen receives them as this one did.
                intent = new Intent(this, NewOfflineOrderActivity.class);
                intent.putExtra("intent_user_base_info", userInfo);
                intent.putExtra("intent_token", token);
                intent.putExtra("intent.user_role", userRole);
                intent.putStringArrayListExtra("intent.pilot_streets", pilotStreets);
                startActivity(intent);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels pending requests tagged "HomeRecyclingActivity" before teardown, so Volley does
        // not deliver their responses to a destroyed screen.
        MyApplication.requestQueue.cancelAll("HomeRecyclingActivity");
        super.onDestroy();
    }
}
