/*
 * Role-selection screen shown before HomeRecyclingActivity. onCreate fires three Volley requests
 * tagged with the activity name, each answered through WhaleServiceResponseListener and
 * WhaleServiceRetryListener. onClick checks the chosen role against userRole, fills a dropdown
 * from roleNames and forwards userInfo, token and pilotStreets to the next screen. The tip button
 * builds an overlay panel by hand and enqueues it on DispatchHandler. onPause empties that
 * dispatcher queue, and onDestroy cancels the tagged requests and every pending handler post.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import team.shu.scdm.sgc.databinding.ActivityWhaleServiceBinding;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import display.DisplayUtils;
import app.navigation.CommonUtils;
import app.overlay.DispatchHandler;
import app.overlay.OverlayClickListener;
import app.overlay.OverlayPanel;
import overlay.OverlayParams;
import app.overlay.OverlayTouchListener;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;
import touch.PassThroughTouchListener;

public class WhaleServiceActivity extends BaseLayoutActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Compared with the selected role in onClick, where a contains match is accepted, so one
     * string can cover several roles. It must be non-null before the enter button is tapped.
     */
    public String userRole;
    public String token;
    public UserInfo userInfo;
    /**
     * Main-thread handler; onCreate posts firstTask on it and onDestroy removes everything still
     * pending.
     */
    public final Handler handler = new Handler();
    public ActivityWhaleServiceBinding binding;
    /**
     * Passed untouched to HomeRecyclingActivity as the intent.pilot_streets extra.
     */
    public ArrayList pilotStreets;
    /**
     * Source for the role dropdown; it is iterated on each roleSelector click, so it must be
     * non-null by then.
     */
    public List roleNames;
    public final WhaleServiceDialogTask firstTask = new WhaleServiceDialogTask(this, 0);
    public final WhaleServiceDialogTask secondTask = new WhaleServiceDialogTask(this, 1);

    /**
     * Dismissed in onDestroy if still showing, so it does not outlive the activity window.
     */
    public AlertDialog dialog;
    public final int[] stateCounts = {0, 0, 0};

    public WhaleServiceActivity() {
        super(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.enterButton) {
            String role = binding.roleText.getText().toString();
            Log.d("WhaleServiceActivity", "onClick:" + role);
            // A role passes when it equals userRole, appears inside it, or userRole is empty and
            // the role is 市民. Example: userRole "志愿者,市民" accepts 市民 by the contains test, while
            // userRole "" rejects 志愿者 but accepts 市民. A null userRole throws here.
            if (!userRole.equals(role) && !userRole.contains(role) && !("".equals(userRole) && "市民".equals(role))) {
                CommonUtils.showShortToast(this.getApplicationContext(), "您不属于此角色");
                return;
            }
            // Only the exact label 市民 is the citizen type; every other accepted role becomes 非市民.
            // userType is then copied so both static fields agree before the next screen starts.
            if ("市民".equals(role)) {
                HomeRecyclingActivity.pickedUserType = "市民";
            } else {
                HomeRecyclingActivity.pickedUserType = "非市民";
            }
            HomeRecyclingActivity.userType = HomeRecyclingActivity.pickedUserType;
            Intent intent = new Intent(this, HomeRecyclingActivity.class);
            // Extra keys must match what HomeRecyclingActivity reads; the role and streets keys
            // use dots, the first two use underscores.
            intent.putExtra("intent_user_base_info", userInfo);
            intent.putExtra("intent_token", token);
            intent.putExtra("intent.user_role", role);
            intent.putStringArrayListExtra("intent.pilot_streets", pilotStreets);
            this.startActivity(intent);
            return;
        }
        if (id == R.id.tipButton) {
            // Builds the overlay panel by hand: style is filled, the panel is created from it,
            // then style fields are read back one at a time to configure views and layout. A field
            // changed after its read no longer reaches the view.
            OverlayParams style = new OverlayParams();
            style.duration = 2750;
            style.color = Color.parseColor("#FF".concat("9E9E9E"));
            style.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            style.verticalMargin = DisplayUtils.dpToPx(64);
            style.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            style.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            style.priority = 2;
            style.flags = 0;
            // The white text color is captured here and applied by setTextColor further down.
            int messageTextColor = style.messageTextColor = Color.parseColor("#FF".concat("FFFFFF"));
            style.messageTextSize = 14;
            style.messageTypefaceStyle = Typeface.BOLD;
            style.buttonTypefaceStyle = Typeface.BOLD;
            style.buttonTextColor = Color.parseColor("#FF".concat("FFFFFF"));
            style.buttonTextSize = 12;
            style.buttonDividerColor = Color.parseColor("#FF".concat("FFFFFF"));
            style.secondaryColor = Color.parseColor("#FF".concat("FFFFFF"));
            style.enabled = true;
            OverlayPanel panel = new OverlayPanel(this, style);
            style.buttonText = "确定";
            panel.callback = new ActivityCallback(8, panel);
            style.tag = "tag_whale_service";
            style.payload = null;
            style.text = "“企业用户”尚未开通，敬请期待...";
            // Overrides the 14 above; 16 is the size setTextSize reads below.
            style.messageTextSize = 16;
            style.duration = 2750;
            // Style 3 sends the background through the flat ColorDrawable path and into the
            // phone/large-screen layout block below.
            style.backgroundStyle = 3;
            // Replaces the gray set at the start; this is the color every background below is
            // built from.
            style.color = this.getResources().getColor(R.color.lightBlue400);
            style.animationStyle = 3;
            String text = style.text;
            // indicatorColor and iconResource are not set in this method, so they keep whatever
            // OverlayParams starts with. A zero indicator skips the border and a non-positive icon
            // is not drawn.
            int indicatorColor = style.indicatorColor;
            TextView messageView = panel.messageView;
            messageView.setText(text);
            // Typeface.NORMAL here ignores messageTypefaceStyle, so the BOLD set above has no
            // effect on the message.
            messageView.setTypeface(messageView.getTypeface(), Typeface.NORMAL);
            messageView.setTextColor(messageTextColor);
            messageView.setTextSize(style.messageTextSize);
            int iconResource = style.iconResource;
            if (iconResource > 0) {
                messageView.setCompoundDrawablesWithIntrinsicBounds(iconResource, 0, 0, 0);
            }
            int color = style.color;
            int backgroundStyle = style.backgroundStyle;
            Drawable background;
            // 1 and 2 are rounded backgrounds, 3 (also the fallback) is a flat one
            buildBackground: {
                if (backgroundStyle > 0) {
                    GradientDrawable roundedBackground;
                    if (backgroundStyle == 1) {
                        roundedBackground = new GradientDrawable();
                        background = roundedBackground;
                        roundedBackground.setCornerRadius(DisplayUtils.dpToPx(4));
                        roundedBackground.setColor(color);
                        break buildBackground;
                    }
                    if (backgroundStyle == 2) {
                        roundedBackground = new GradientDrawable();
                        background = roundedBackground;
                        roundedBackground.setCornerRadius(DisplayUtils.dpToPx(24));
                        roundedBackground.setColor(color);
                        break buildBackground;
                    }
                    if (backgroundStyle == 3) {
                        background = new ColorDrawable(color);
                        break buildBackground;
                    }
                }
                // Any value other than 1, 2 or 3 (zero, negative or larger) is rewritten to 3, so
                // later checks of backgroundStyle take the flat path.
                style.backgroundStyle = 3;
                background = new ColorDrawable(color);
            }
            View contentView = panel.contentView;
            contentView.setBackground(background);
            contentView.setElevation(3.0F);
            if (style.backgroundStyle == 3) {
                messageView.setGravity(Gravity.START);
                // large screens get a narrower, rounded panel
                if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    style.horizontalMargin = DisplayUtils.dpToPx(12);
                    style.verticalMargin = DisplayUtils.dpToPx(12);
                    style.width = DisplayUtils.dpToPx(288);
                    style.gravity = Gravity.BOTTOM | Gravity.START;
                    GradientDrawable largeScreenBackground = new GradientDrawable();
                    largeScreenBackground.setCornerRadius(DisplayUtils.dpToPx(2));
                    largeScreenBackground.setColor(style.color);
                    contentView.setBackground(largeScreenBackground);
                } else {
                    // Phone-size layout: the panel goes full width and the 64dp vertical margin
                    // set at the start is zeroed, so it sits flush at the bottom edge.
                    style.verticalMargin = 0;
                    style.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // The colored border strip is revealed only when the indicator color is non-zero.
                if (indicatorColor != 0) {
                    contentView.findViewById(R.id.supertoast_border).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.supertoast_border).setBackgroundColor(indicatorColor);
                }
            }
            style.timestamp = System.currentTimeMillis();
            // Height is fixed from this read. Width is assigned again from style.width before
            // setLayoutParams, so changes made in the type-2 branch still take effect.
            int width = style.width;
            int buttonIconResource = style.buttonIconResource;
            int height = style.height;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            // displayType is not assigned in this method; only value 2 runs the action-button
            // setup below.
            int type = style.displayType;
            if (type != 2) {
                if (type == 3) {
                    PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                    throw null;
                }
                if (type == 4) {
                    PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                    throw null;
                }
            } else {
                // For type 2, a non-flat panel goes full width with 24dp margins. On large screens
                // the width is then replaced by 568dp at bottom-start, whatever the style.
                if (style.backgroundStyle != 3) {
                    style.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    style.horizontalMargin = DisplayUtils.dpToPx(24);
                    style.verticalMargin = DisplayUtils.dpToPx(24);
                }
                if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    style.width = DisplayUtils.dpToPx(568);
                    style.gravity = Gravity.BOTTOM | Gravity.START;
                }
                Button button = (Button) contentView.findViewById(R.id.supertoast_button);
                int buttonStyle = style.backgroundStyle;
                // Button background per style: 2 uses the kitkat drawable, 3 the lollipop one,
                // anything else the standard one. With style 3 set above, this picks lollipop.
                button.setBackgroundResource(buttonStyle != 2 ? buttonStyle != 3 ? R.drawable.supertoast_button_standard : R.drawable.supertoast_button_lollipop : R.drawable.supertoast_button_kitkat);
                String buttonText = style.buttonText;
                // A null label becomes empty; 确定 passes through toUpperCase unchanged because
                // Chinese characters have no case.
                button.setText(buttonText != null ? buttonText.toUpperCase() : "");
                button.setTypeface(button.getTypeface(), style.buttonTypefaceStyle);
                button.setTextColor(style.buttonTextColor);
                button.setTextSize(style.buttonTextSize);
                // The divider color and the optional button icon apply only to non-flat styles.
                if (style.backgroundStyle != 3) {
                    contentView.findViewById(R.id.supertoast_divider).setBackgroundColor(style.buttonDividerColor);
                    if (buttonIconResource > 0) {
                        Resources resources = this.getResources();
                        Resources.Theme theme = this.getTheme();
                        button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, buttonIconResource, theme), null,
                                null, null);
                    }
                }
                // The click handler is attached only when panel.callback is set. One is assigned
                // right after the panel is created.
                if (panel.callback != null) {
                    button.setOnClickListener(new OverlayClickListener(panel));
                }
            }
            // Final layout: width from style as the branches left it, height from the early read,
            // and each margin pair set symmetrically. Both vertical margins come from
            // verticalMargin and both horizontal ones from horizontalMargin.
            layoutParams.width = style.width;
            layoutParams.height = height;
            layoutParams.gravity = style.gravity;
            layoutParams.topMargin = layoutParams.bottomMargin = style.verticalMargin;
            layoutParams.rightMargin = layoutParams.leftMargin = style.horizontalMargin;
            contentView.setLayoutParams(layoutParams);
            // touchToDismiss is not set here; when false, the listener is explicitly cleared so no
            // earlier touch listener stays attached.
            if (style.touchToDismiss) {
                contentView.setOnTouchListener(new OverlayTouchListener(panel));
            } else {
                contentView.setOnTouchListener(null);
            }
            // The panel goes into the dispatcher's priority queue before showNextToast, so it can
            // consider it together with panels already waiting.
            DispatchHandler dispatcher = DispatchHandler.getInstance();
            ((PriorityQueue) dispatcher.target).add(panel);
            dispatcher.showNextToast();
            // The announcement is sent only when accessibility is on.
            AccessibilityManager accessibilityManager = (AccessibilityManager) contentView.getContext()
                    .getSystemService("accessibility");
            if (!accessibilityManager.isEnabled()) {
                return;
            }
            // The event is filled from the content view's own text through
            // dispatchPopulateAccessibilityEvent before sending, so screen readers receive the
            // panel message.
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setClassName(contentView.getClass().getName());
            event.setPackageName(contentView.getContext().getPackageName());
            contentView.dispatchPopulateAccessibilityEvent(event);
            accessibilityManager.sendAccessibilityEvent(event);
            return;
        }
        if (id == R.id.back) {
            this.finish();
            return;
        }
        if (id == R.id.roleSelector) {
            {
                // The popup lists every role name except the one currently shown in roleText.
                CommonUtils.rotateArrow(binding.arrowView, false);
                // Inflated without a parent; the popup window supplies the container.
                View view = LayoutInflater.from(this).inflate(R.layout.popup_content_layout, null, false);
                ListView listView = (ListView)view.findViewById(R.id.list_view);
                int selectorHeight = binding.roleSelector.getMeasuredHeight();
                GarbageBoxAdapter garbageBoxAdapter = new GarbageBoxAdapter(this, selectorHeight);
                ArrayList list = new ArrayList();
                for (Object obj: roleNames) {
                    String s = (String) obj;
                    // Example: roleNames [市民, 志愿者, 企业用户] with 市民 shown yields rows 志愿者 and 企业用户. A
                    // name repeated in roleNames appears once per occurrence.
                    if (binding.roleText.getText().toString().equals(s)) {
                        continue;
                    }
                    list.add(s);
                }
                garbageBoxAdapter.addAll(list);
                listView.setAdapter(garbageBoxAdapter);
                // The blank header takes list position 0, so positions reported to the item click
                // listener are one higher than adapter indexes.
                listView.addHeaderView(new View(this));
                // Focusable popup (last argument true), so it takes input focus while shown.
                PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setTouchInterceptor(new PassThroughTouchListener(1));
                listView.setOnItemClickListener(new PopupOptionClickListener(this, garbageBoxAdapter, popupWindow));
                popupWindow.setWidth(binding.roleSelector.getMeasuredWidth());
                // The popup matches the selector's width and is twice its height. Both use
                // measured sizes, which exist because the selector has been laid out by the time
                // it can be clicked.
                popupWindow.setHeight(binding.roleSelector.getMeasuredHeight() * 2);
                binding.roleSelector.setBackgroundResource(R.drawable.bin_select_shape);
                popupWindow.showAsDropDown(binding.roleSelector, 0, 0);
                popupWindow.setOnDismissListener(new PopupDismissListener(this));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // post queues firstTask behind the current main-thread message, so it runs after onCreate
        // returns, not inside it.
        this.handler.post(this.firstTask);
        // Each request pairs a response-listener code with a retry-listener code (2/0, 0/1, 1/2)
        // so the shared listener classes can tell the three calls apart.
        StringRequest userRoleRequest = new UserRoleRequest(this, new WhaleServiceResponseListener(this, 2), new WhaleServiceRetryListener(this, 0));
        // The three requests tagged here are cancelled together in onDestroy through this tag.
        userRoleRequest.setTag("WhaleServiceActivity");
        MyApplication.requestQueue.add(userRoleRequest);
        StringRequest roleRequest = new StringRequest(Request.Method.GET, "https://service.example/sgc/order/getRole", new WhaleServiceResponseListener(this, 0), new WhaleServiceRetryListener(this, 1));
        roleRequest.setTag("WhaleServiceActivity");
        MyApplication.requestQueue.add(roleRequest);
        // The trailing byte only selects a different UserRoleRequest constructor from the one the
        // first request uses.
        UserRoleRequest pilotStreetRequest = new UserRoleRequest(this, new WhaleServiceResponseListener(this, 1), new WhaleServiceRetryListener(this, 2), (byte) 0);
        pilotStreetRequest.setTag("WhaleServiceActivity");
        MyApplication.requestQueue.add(pilotStreetRequest);
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message, so firstTask or anything else
        // posted cannot run on a destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
        // Volley does not deliver responses for cancelled requests, so the listeners are not
        // called after this point.
        MyApplication.requestQueue.cancelAll("WhaleServiceActivity");
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        DispatchHandler instance = DispatchHandler.getInstance();
        // Drops pending dispatcher messages with these three codes before the queue is emptied
        // below.
        instance.removeMessages(0x415354);
        instance.removeMessages(0x445354);
        instance.removeMessages(0x525354);
        // The same queue onClick adds panels to; every panel still in it is handled here, then the
        // queue is cleared.
        PriorityQueue priorityQueue = (PriorityQueue)instance.target;
        for (Object obj: priorityQueue) {
            OverlayPanel panel = (OverlayPanel) obj;
            if (panel != null) {
                // A showing panel has its view removed from its container. A NullPointerException
                // or IllegalStateException is logged instead of crashing the pause.
                if (panel.isShowing()) {
                    ViewGroup group = panel.contentContainer;
                    try {
                        group.removeView(panel.contentView);
                        group.invalidate();
                    } catch (NullPointerException e) {
                        Log.e(DispatchHandler.class.getName(), e.toString());
                    } catch (IllegalStateException e) {
                        Log.e(DispatchHandler.class.getName(), e.toString());
                    }
                }
            } else {
                WindowManager manager = (WindowManager)panel.activity.getApplicationContext().getSystemService("window");
                if (panel.isShowing()) {
                    try {
                        manager.removeView(panel.contentView);
                    } catch (NullPointerException e) {
                        Log.e(DispatchHandler.class.getName(), e.toString());
                    } catch (IllegalArgumentException e) {
                        Log.e(DispatchHandler.class.getName(), e.toString());
                    }
                }
            }
        }
        // Cleared after the loop, so panels that were queued but not yet shown are discarded as
        // well.
        priorityQueue.clear();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_whale_service;
    }

    @Override
    public final void initViews() {
        // userInfo and token come from the launching intent and are forwarded unchanged to
        // HomeRecyclingActivity; either is null if the extra is absent.
        this.userInfo = (UserInfo)this.getIntent().getSerializableExtra("intent_user_base_info");
        this.token = this.getIntent().getStringExtra("intent_token");
        ((Button)this.findViewById(R.id.back)).setText("");
    }

    @Override
    public final void initData() {
        // Reads binding, which initListeners creates, so initListeners must run first; otherwise
        // binding.tipButton throws NullPointerException.
        Button backButton = findViewById(R.id.back);
        binding.tipButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        binding.roleSelector.setOnClickListener(this);
        binding.enterButton.setOnClickListener(this);
    }

    @Override
    public final void initListeners() {
        // Inflates the layout itself and builds the binding by hand. Each required child is looked
        // up, and a missing one fails fast with its resource name.
        View view = this.getLayoutInflater().inflate(R.layout.activity_whale_service, null, false);
        int id = R.id.enterButton;
        Button enterButton = (Button)ViewBindings.findChildViewById(view, id);
        if (enterButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.tipButton;
        Button tipButton = (Button)ViewBindings.findChildViewById(view, id);
        if (tipButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.titleBar;
        // titleBar is checked for presence only; it is not passed to the binding.
        Button titleBar = (Button)ViewBindings.findChildViewById(view, id);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.titleView;
        View titleView = ViewBindings.findChildViewById(view, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.arrowView;
        ImageView arrowView = (ImageView)ViewBindings.findChildViewById(view, id);
        if (arrowView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.roleSelector;
        LinearLayout roleSelector = (LinearLayout)ViewBindings.findChildViewById(view, id);
        if (roleSelector == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.roleText;
        TextView roleText = (TextView)ViewBindings.findChildViewById(view, id);
        if (roleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The binding wraps this same inflated tree, and setContentView shows exactly that tree,
        // so binding fields and findViewById refer to the visible views.
        binding = new ActivityWhaleServiceBinding(((LinearLayout)view), enterButton, tipButton, titleView, arrowView, roleSelector, roleText);
        this.setContentView((LinearLayout)view);
        BaseLayoutActivity.applyStatusBarPadding(this, this.findViewById(R.id.titleView));
        binding.tipButton.getPaint().setFakeBoldText(true);
    }
}
