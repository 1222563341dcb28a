/*
 * Runs the app's home screen. It builds the view binding by hand from the inflated layout, takes
 * login state from the launching intent, and routes every tile, the scan button and the nearby-bin
 * panel to one click handler. Network calls go through the shared Volley queue, and their
 * responses reach MainActivityCallback and the other listeners. Every request carries the class's
 * simple name as its tag so that onDestroy can cancel them all at once. Login state lives in
 * userInfo, token and tokenRefreshTime, and updateAgreementState is the only place that switches
 * it. The location permission check in onResume starts AMap location updates, and the first fix
 * with a non-zero latitude stops them and requests the nearby bins.
 */
package team.shu.scdm.sgc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.deadline.statebutton.StateButton;

import androidx.viewbinding.ViewBindings;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import team.shu.scdm.sgc.databinding.ActivityMainBinding;
import pub.devrel.easypermissions.EasyPermissions;
import support.LoginFailedListener;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;
import team.shu.scdm.sgc.view.BinStatOneColView;
import team.shu.scdm.sgc.view.DialogPermDenyHint;
import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;

/**
 * One instance acts as click listener, EasyPermissions callback target and AMap location listener,
 * so all three kinds of event arrive at the methods below.
 */
public class MainActivity extends StatusBarActivity
        implements View.OnClickListener, EasyPermissions.PermissionCallbacks, AMapLocationListener {

    // 登录用户的base信息
    public UserInfo userInfo;
    // 后台认证的token
    public String token;
    // 分享url列表
    public ArrayList<String> shareUrls;
    // 新闻url
    public ArrayList<String> newsUrls;
    public ArrayList topNewsItems;
    // The banner news list, filled and read by MainActivityCallback.
    public List bannerNews;

    /**
     * Starts at 0, so the first back press always counts as "more than 2 seconds ago" and only
     * shows the hint.
     */
    public long lastBackPressTime = 0;
    /**
     * Starting at 0 means the first onResume always runs the permission check; later resumes run
     * it only when more than 10 seconds have passed.
     */
    public long lastPermissionCheckTime = 0; // 上次检查权限时间
    /**
     * 0 marks the logged-out state. updateAgreementState sets or clears it, and onResume compares
     * it with the current time to decide whether to validate the token again.
     */
    public long tokenRefreshTime = 0; // 上次刷新用户信息 (token) 的时间

    /**
     * Created once on the first startLocating call and reused afterwards; onPause and onDestroy
     * test it for null because locating may never have started.
     */
    public AMapLocationClient locationClient = null; // 高德定位
    public AMapLocationClientOption locationOption = null;
    /**
     * Stays null until onLocationChanged receives a fix with a non-zero latitude; it is passed on
     * as an extra when the bin panel is in the OK state.
     */
    public LatLng myLocation; // 用户当前位置
    /**
     * No method in this class assigns it; it is passed unchanged as the "intent.center.bin" extra.
     */
    public int binCenterId = -100; // 默认回收箱中心ID

    /**
     * Checked as a whole group: onResume and onPermissionsGranted start locating only when every
     * entry is granted.
     */
    public static final String[] locationPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Checked as a group before the QR scanner opens, both in onClick and after a grant with
     * request code 5.
     */
    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.VIBRATE,
            Manifest.permission.CAMERA,
    };

    /**
     * In this class it is only used in onDestroy, to drop any callbacks or messages still pending.
     */
    public final Handler handler = new Handler();
    public ActivityMainBinding binding;

    public final Gson gson = new Gson();

    public MainActivity() {
        super(1);
    }

    // 是否已登录
    public final boolean isLoggedIn() {
        return userInfo != null;
    }

    @Override
    public final boolean useStatusBarColor() {
        return true;
    }

    @Override
    public final boolean isLightStatusBar() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent i = getIntent();

        // Either extra may be missing. A null userInfo with a non-null token leads to token
        // validation further down.
        userInfo = (UserInfo) i.getSerializableExtra("intent_user_base_info");
        token = i.getStringExtra("intent_token");
        shareUrls = new ArrayList<>();
        newsUrls = new ArrayList<>();

        newsUrls.add("https://mp.weixin.qq.com/s?__biz=MzAwMTMzNzM0NA==&mid=2652090153&idx=1&sn=d3e2e01c904f8b7b5fc26d26ae65b161&chksm=813c3e46b64bb750f59c445c60431fc6f42d2fceca09eb42d62c07fa2b5bf3de4635b199e64b&mpshare=1&scene=1&srcid=0221if2OELklsFcZ6ZoynqPj&key=KEY_PLACEHOLDER&ascene=1&uin=UIN_PLACEHOLDER&devicetype=Windows+10&version=62060739&lang=zh_CN&pass_ticket=PASS_TICKET_PLACEHOLDER");
        newsUrls.add("http://xhpfmapi.zhongguowangshi.com/vh512/share/5808495?from=singlemessage&isappinstalled=0");
        newsUrls.add("https://mp.weixin.qq.com/s?__biz=MzA4MDM5MTEyMg==&mid=2651206872&idx=1&sn=ffe9f35612e3ee639f2e5474d6614f5c&chksm=84566a65b321e373f3db8368f9080c002c939dd206e0cc5310b1b228a322ba212f9593c086ad&mpshare=1&scene=1&srcid=0329gddKW84muXcFUTpFHg0K&key=KEY_PLACEHOLDER&ascene=1&uin=UIN_PLACEHOLDER&devicetype=Windows+10&version=62060739&lang=zh_CN&pass_ticket=PASS_TICKET_PLACEHOLDER");
        newsUrls.add("https://web.shobserver.com/wx/detail.do?id=136838&time=1551842568439");
        newsUrls.add("https://mp.weixin.qq.com/s?__biz=MjM5NTMyMjY4Ng==&mid=2657808132&idx=1&sn=605d5e6b8a01a75b14b67cc964e4fadb&chksm=bd6401558a138843c0cfdacc0718f9735d7817f4d50c8ca10bc8f8ce3d0a8a28309615396dfd&mpshare=1&scene=1&srcid=091307tuBmdTmHVU7zDYxOHC&key=KEY_PLACEHOLDER&ascene=1&uin=UIN_PLACEHOLDER&devicetype=Windows+10&version=62060739&lang=zh_CN&pass_ticket=PASS_TICKET_PLACEHOLDER");

        // Inflated without a parent; it becomes the content view only after every required child
        // has been found.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // 逐个查找布局中必需的控件，缺失时记录其ID
        int missingId = 0;
        // Each lookup that fails records the missing ID and leaves the block. This skips both
        // creating the binding and calling setContentView, and the check after the block then
        // throws.
        lookup:
        {
            BGABanner banner = (BGABanner) ViewBindings.findChildViewById(root, R.id.banner);
            if (banner == null) { missingId = R.id.banner; break lookup; }
            ImageView loginEntry = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_login_entry);
            if (loginEntry == null) { missingId = R.id.iv_login_entry; break lookup; }
            StateButton scanButton = (StateButton) ViewBindings.findChildViewById(root, R.id.btn_scan);
            if (scanButton == null) { missingId = R.id.btn_scan; break lookup; }
            View separator = ViewBindings.findChildViewById(root, R.id.feedback_divider);
            if (separator == null) { missingId = R.id.feedback_divider; break lookup; }
            LinearLayout oceanStarEntry = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_ocean_star);
            if (oceanStarEntry == null) { missingId = R.id.ll_ocean_star; break lookup; }
            LinearLayout recycleEnterpriseEntry = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_recycle_enterprise);
            if (recycleEnterpriseEntry == null) { missingId = R.id.ll_recycle_enterprise; break lookup; }
            LinearLayout shellExchangeEntry = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_shell_exchange);
            if (shellExchangeEntry == null) { missingId = R.id.ll_shell_exchange; break lookup; }
            // Some views are only checked for presence and are not stored in the binding; the
            // label TextViews are fetched again with findViewById for the bold-text step.
            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_tile_row) == null) { missingId = R.id.ll_tile_row; break lookup; }
            LinearLayout myHarbourEntry = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_my_harbour);
            if (myHarbourEntry == null) { missingId = R.id.ll_my_harbour; break lookup; }
            LinearLayout recoveryPriceEntry = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_recovery_price);
            if (recoveryPriceEntry == null) { missingId = R.id.ll_recovery_price; break lookup; }
            LinearLayout whaleServiceEntry = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_whale_service);
            if (whaleServiceEntry == null) { missingId = R.id.ll_whale_service; break lookup; }
            LinearLayout whaleTalkEntry = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_whale_talk);
            if (whaleTalkEntry == null) { missingId = R.id.ll_whale_talk; break lookup; }
            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_tiles) == null) { missingId = R.id.ll_tiles; break lookup; }
            // The cast assumes the layout root is a RelativeLayout; loadTopNews also relies on
            // this when it casts contentPanel's params to RelativeLayout.LayoutParams.
            RelativeLayout rootLayout = (RelativeLayout) root;
            if ((TextView) ViewBindings.findChildViewById(root, R.id.tv_label_harbour) == null) { missingId = R.id.tv_label_harbour; break lookup; }
            if ((TextView) ViewBindings.findChildViewById(root, R.id.tv_label_nearby) == null) { missingId = R.id.tv_label_nearby; break lookup; }
            TextView icpLink = (TextView) ViewBindings.findChildViewById(root, R.id.tv_icp);
            if (icpLink == null) { missingId = R.id.tv_icp; break lookup; }
            if ((TextView) ViewBindings.findChildViewById(root, R.id.tv_label_ocean_star) == null) { missingId = R.id.tv_label_ocean_star; break lookup; }
            if ((TextView) ViewBindings.findChildViewById(root, R.id.tv_label_shell) == null) { missingId = R.id.tv_label_shell; break lookup; }
            if ((TextView) ViewBindings.findChildViewById(root, R.id.tv_label_whale) == null) { missingId = R.id.tv_label_whale; break lookup; }
            View contentPanel = ViewBindings.findChildViewById(root, R.id.main_content_panel);
            if (contentPanel == null) { missingId = R.id.main_content_panel; break lookup; }
            BinStatOneColView binStatView = (BinStatOneColView) ViewBindings.findChildViewById(root, R.id.bin_stat_one_col);
            if (binStatView == null) { missingId = R.id.bin_stat_one_col; break lookup; }

            binding = new ActivityMainBinding(rootLayout, banner, loginEntry, scanButton,
                    separator, oceanStarEntry, recycleEnterpriseEntry, shellExchangeEntry,
                    myHarbourEntry, recoveryPriceEntry, whaleServiceEntry, whaleTalkEntry,
                    icpLink, contentPanel, binStatView);
            setContentView(rootLayout);
        }
        // getResourceName turns the recorded ID into a full resource name, so the message names
        // the exact view that was missing, for example one ending in "id/btn_scan".
        if (missingId != 0) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        ((TextView) findViewById(R.id.tv_label_ocean_star)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_label_shell)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_label_whale)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_label_harbour)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_label_nearby)).getPaint().setFakeBoldText(true);

        // Three start states: user info present means logged in; neither user info nor token means
        // logged out; a token alone is checked with the server.
        if (isLoggedIn()) {
            updateAgreementState(true);
        } else { // 未登录
            if (token == null) { // 未登录
                updateAgreementState(false);
            } else { // 有token 直接验证
                // Validation is asynchronous. Success goes to MainActivityCallback with type 0,
                // and failure goes to LoginFailedListener carrying 3.
                loginByToken(3);
            }
        }
        // 顶部新闻区域
        loadTopNews();

        // All these views share onClick, which tells them apart by view ID.
        binding.oceanStarEntry.setOnClickListener(this);
        binding.shellExchangeEntry.setOnClickListener(this);
        binding.whaleTalkEntry.setOnClickListener(this);
        binding.myHarbourEntry.setOnClickListener(this);
        binding.recoveryPriceEntry.setOnClickListener(this);
        binding.recycleEnterpriseEntry.setOnClickListener(this);
        binding.scanButton.setOnClickListener(this);
        binding.whaleServiceEntry.setOnClickListener(this);
        binding.binStatView.setOnClickListener(this);
        binding.loginEntry.setOnClickListener(this);
        binding.icpLink.setOnClickListener(this);
    }

    // 加载顶部新闻
    public final void loadTopNews() {
        // The banner is sized to the full screen width at an 800:350 aspect ratio, and the content
        // panel below is moved up to overlap its bottom edge.
        ViewGroup.LayoutParams params = binding.banner.getLayoutParams();
        // 获取屏幕宽度
        DisplayMetrics wm = getResources().getDisplayMetrics();
        // 设置顶部轮播图的宽高
        params.width = wm.widthPixels;
        // Computed in double and then truncated: a 1080 px wide screen gives 1080 * 350 / 800 =
        // 472.5, so the height is 472 px.
        params.height = (int) (params.width * 350.0 / 800);
        // The panel's top margin becomes the banner height minus the pixel value CommonUtils.dp2px
        // returns for 10. At 3 px per dp, a 472 px banner gives a 442 px margin.
        binding.banner.setLayoutParams(params); // 重新设置
        // 设置下方区域外边距
        RelativeLayout.LayoutParams params_news = (RelativeLayout.LayoutParams)
                binding.contentPanel.getLayoutParams();
        // 上移10dp，与轮播图底部重叠
        params_news.setMargins(0, params.height - CommonUtils.dp2px(this, 10.0F), 0, 0);
        // GET
        StringRequest getRequest = new StringRequest(Request.Method.GET,
                "https://recycle-app.example/sgc/news/top/get",
                new MainActivityCallback(this, 2),
                new ErrorDispatchListener(2, this));
        // This shared tag is what onDestroy's cancelAll matches, so every request in this class
        // sets it.
        getRequest.setTag(MainActivity.class.getSimpleName());
        MyApplication.requestQueue.add(getRequest);
    }

    /**
     * init_type is only logged and handed to LoginFailedListener. The success response goes to
     * MainActivityCallback with type 0.
     */
    public final void loginByToken(int init_type) {
        Log.d(MainActivity.class.getSimpleName(), "loginByToken: " + init_type);
        final StringRequest authRequest = new UserApiRequest(this,
                new MainActivityCallback(this, 0),
                new LoginFailedListener(init_type, this)
        );
        authRequest.setTag(MainActivity.class.getSimpleName());
        MyApplication.requestQueue.add(authRequest);
    }

    /**
     * Local state is cleared first and the server call comes last. Its listeners only log, so the
     * local logout stands even if the request fails.
     */
    public final void logout() {
        updateAgreementState(false);
        CommonUtils.showShortToast(getApplicationContext(), "已注销");
        // 清空token信息
        SharedPreferences sharedPreferences =
                getSharedPreferences("my_saredpreference_user_base_info", Context.MODE_PRIVATE);
        // Writes null under "token" in the same preferences file; the token field itself is left
        // as it is.
        CommonUtils.putStringPref(sharedPreferences,
                "token",
                null);
        // 发送注销请求
        StringRequest logoutRequest = new UserApiRequest(this,
                response -> Log.i(MainActivity.class.getSimpleName(), "logout: " + response),
                error -> Log.i(MainActivity.class.getSimpleName(), "logout: " + error)
        );
        logoutRequest.setTag(MainActivity.class.getSimpleName());
        MyApplication.requestQueue.add(logoutRequest);
    }

    // 更新身份验证状态
    public final void updateAgreementState(boolean state) {
        if (state) {
            // onResume uses this timestamp to validate the token again once it is more than 10
            // seconds old.
            tokenRefreshTime = System.currentTimeMillis();
            binding.loginEntry.setVisibility(View.GONE);
            // GET
            StringRequest apiRequest = new StringRequest(Request.Method.GET,
                    "https://recycle-app.example/sgc/appInfo/agreement/latest",
                    new MainActivityCallback(this, 4),
                    new MainActivityCallback(this, 5));
            apiRequest.setTag(MainActivity.class.getSimpleName());
            MyApplication.requestQueue.add(apiRequest);

        } else {
            tokenRefreshTime = 0;
            binding.loginEntry.setVisibility(View.VISIBLE);
            // The token field is kept, so a later onActivityResult or login can replace it.
            userInfo = null;
        }
    }


    // 开始定位
    public final void startLocating() {
        // The first call builds and configures the client with high accuracy and a 2000 ms
        // interval. Later calls only restart the existing client with the options already set.
        try {
            // 初始化定位
            if (locationClient == null) {
                locationClient = new AMapLocationClient(this);
                locationOption = new AMapLocationClientOption();
                // 设置定位回调监听
                locationClient.setLocationListener(this);
                // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 每两秒定位一次
                locationOption.setInterval(2000);
                // 设置定位参数
                locationClient.setLocationOption(locationOption);
            }
            // 此方法为每隔固定时间会发起一次定位请求
            locationClient.startLocation();
        } catch (Exception e) {
            // Any exception from setup or start is rethrown unchecked, so it is not handled inside
            // the activity.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onResume() {
        Log.d(MainActivity.class.getSimpleName(), "onResume: ");
        super.onResume();

        // Autoplay is switched on here and off in onPause, so the banner only cycles while the
        // screen is visible.
        binding.banner.setAutoPlayAble(true);

        // 检查权限
        if (System.currentTimeMillis() - lastPermissionCheckTime > 10000L) {
            // Throttled: a resume 5 seconds after the last check skips it and leaves the bin panel
            // as it was; a resume after 12 seconds checks again.
            lastPermissionCheckTime = System.currentTimeMillis();
            final String[] perms = locationPermissions;
            // All five permissions must be held. If any is missing, the panel shows NO_PERMISSION,
            // and tapping it then opens the explanation dialog.
            if (EasyPermissions.hasPermissions(this, perms)) {
                Log.i(MainActivity.class.getSimpleName(), "onResume: 拥有了定位权限");
                binding.binStatView.showHint(BinStatOneColView.STATUS.POSITIONING);
                startLocating();
            } else {
                binding.binStatView.showHint(BinStatOneColView.STATUS.NO_PERMISSION);
            }
        }

        Log.d(MainActivity.class.getSimpleName(), "onResume: refreshTokenTime: " + tokenRefreshTime);
        // 要求缓冲时间过了才能开始
        if (tokenRefreshTime != 0 && System.currentTimeMillis() - tokenRefreshTime > 10000L) {
            // Runs only while logged in (time not 0). For example, with a successful state at time
            // t, a resume at t + 12 s validates again, and a successful result restamps the time
            // through updateAgreementState.
            loginByToken(3);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d(MainActivity.class.getSimpleName(), "onPause: ");
        // Location is stopped on every pause; it restarts on resume only when the throttled
        // permission check runs.
        binding.banner.setAutoPlayAble(false);
        //   停止定位
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels every request tagged with this class's simple name, so Volley delivers none of
        // their responses to the destroyed activity.
        MyApplication.requestQueue.cancelAll(MainActivity.class.getSimpleName());
        // Passing null removes all pending callbacks and messages of this handler.
        handler.removeCallbacksAndMessages(null);
        if (null != locationClient) {
            // Releases the AMap client if startLocating ever created it.
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(MainActivity.class.getSimpleName(), "onActivityResult: " +
                requestCode + "-" + resultCode);
        // For request 1000, only result 200 is handled: both user info and token are taken from
        // data. Any other result leaves the state unchanged.
        if (requestCode == 1000 &&
                resultCode == 200) {
            userInfo = (UserInfo) data.
                    getSerializableExtra("intent_user_base_info");
            token = data.getStringExtra("intent_token");
            if (userInfo != null) {
                updateAgreementState(true);
            }
        } else if (requestCode == 1001) {
            // For request 1001: 200 replaces user info and keeps the token, 201 performs a full
            // logout, and 202 shows the expiry hint and switches to logged out without clearing
            // the saved token.
            if (resultCode == 200) {
                userInfo = (UserInfo) data.
                        getSerializableExtra("intent_user_base_info");
                // A missing user info extra here switches the screen to the logged-out state
                // instead of keeping the old user.
                updateAgreementState(userInfo != null);
            } else if (resultCode == 201) {
                logout();
            } else if (resultCode == 202) {
                CommonUtils.showShortToast(getApplicationContext(),
                        getResources().getString(R.string.login_expired_hint));
                updateAgreementState(false);
            }
        } else if (requestCode == 1004) {
            // For request 1004, only result 200 is handled, in the same way as 1001's 200.
            if (resultCode == 200) {
                userInfo = (UserInfo) data.
                        getSerializableExtra("intent_user_base_info");
                updateAgreementState(userInfo != null);
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // Two presses within 2 seconds exit: a press at t shows the hint, and a press at t + 1.5 s
        // finishes. A press at t + 2.5 s only shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            CommonUtils.showShortToast(getApplicationContext(), "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the process right after finishing the activity.
            System.exit(0);
        }
    }


    /**
     * 以下是事件点击处理
     */
    @Override
    public void onClick(View v) {
        // Every view registered in onCreate reaches this switch. Login-gated cases send a
        // logged-out user to LoginActivity with request code 1000, which onActivityResult handles.
        switch (v.getId()) {
            // 各页面跳转
            case R.id.ll_recovery_price:
                startActivity(new Intent(this, RecoveryPriceActivity.class));
                break;
            case R.id.btn_scan:
                if (isLoggedIn()) {
                    // The whole camera group must be granted. Otherwise an explanation dialog is
                    // shown with a PermissionRequestTask built with 1, and the scanner does not
                    // open yet.
                    if (!EasyPermissions.hasPermissions(this, cameraPermissions)) {
                        CommonUtils.showPermissionDialog(this,
                                "相机权限使用说明",
                                "权限名称：相机权限\n\n" +
                                        "服务功能：扫码登录/扫码投放\n\n" +
                                        "使用目的：打开摄像头扫描智能回收箱二维码，用于完成设备登录或投放流程。" +
                                        "拒绝授权后，将无法使用扫码登录/扫码投放功能。", new PermissionRequestTask(this, 1));
                    } else {
                        Intent intent = new Intent(this, QRScanActivity.class);
                        intent.putExtra("intent_token", token);
                        startActivity(intent);
                    }
                } else {
                    CommonUtils.showShortToast(getApplicationContext(), "请先登录再操作该功能");
                    startActivityForResult(new Intent(this, LoginActivity.class), 1000);
                }
                break;
            case R.id.bin_stat_one_col:
                // The action depends on the panel's current state. This class itself only sets
                // POSITIONING and NO_PERMISSION through showHint.
                switch (binding.binStatView.getCurStat()) {
                    case NO_PERMISSION:
                        Log.d("permissions", "没有权限，需要申请");
                        CommonUtils.showPermissionDialog(this,
                                "定位权限使用说明",
                                "权限名称：位置权限（精确位置/大致位置）\n\n" +
                                        "服务功能：附近蓝宝回收箱、我的周边地图\n\n" +
                                        "使用目的：获取你当前所在位置，用于展示附近可用回收箱、计算距离并提供导航入口。" +
                                        "拒绝授权后，附近回收箱定位功能将无法使用，但不影响其他功能。",
                                new PermissionRequestTask(this, 0));
                        break;
                    case POSITIONING:
                        CommonUtils.showShortToast(getApplicationContext(), "正在定位中...");
                        break;
                    case NO_BIN:
                        CommonUtils.showShortToast(getApplicationContext(), "附近暂时没有可用的蓝宝回收箱");
                        break;
                    case OK:
                        // Passes binCenterId and the stored fix, which may still be null if no fix
                        // has arrived.
                        final Intent intent = new Intent(MainActivity.this, MySurroundingActivity.class);
                        intent.putExtra("intent.center.bin", binCenterId);
                        intent.putExtra("intent.me.location", myLocation);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.ll_whale_talk:
                startActivity(new Intent(this, WhaleTalkActivity.class));
                break;
            case R.id.ll_whale_service:
                if (isLoggedIn()) {
                    final Intent i = new Intent(this, WhaleServiceActivity.class);
                    i.putExtra("intent_user_base_info", userInfo);
                    i.putExtra("intent_token", token);
                    startActivity(i);
                } else {
                    CommonUtils.showShortToast(getApplicationContext(), "请先登录再操作该功能");
                    startActivityForResult(new Intent(this, LoginActivity.class), 1000);
                }
                break;
            case R.id.ll_my_harbour:
                if (isLoggedIn()) {
                    Intent my_harbour = new Intent(this, MyHarbourActivity.class);
                    my_harbour.putExtra("intent_token", token);
                    startActivityForResult(my_harbour, 1001);
                } else {
                    CommonUtils.showShortToast(getApplicationContext(), "请先登录再操作该功能");
                    startActivityForResult(new Intent(this, LoginActivity.class), 1000);
                }
                break;
            case R.id.ll_ocean_star:
                if (isLoggedIn()) {
                    Intent ocean = new Intent(this, OceanStarActivity.class);
                    ocean.putExtra("intent_token", token);
                    startActivityForResult(ocean, 1004);
                } else {
                    CommonUtils.showShortToast(getApplicationContext(), "请先登录再操作该功能");
                    startActivityForResult(new Intent(this, LoginActivity.class), 1000);
                }
                break;
            case R.id.ll_shell_exchange:
                if (isLoggedIn()) {
                    Intent shell = new Intent(this, ShellScoreActivity.class);
                    shell.putExtra("intent_token", token);
                    startActivity(shell);
                } else {
                    CommonUtils.showShortToast(getApplicationContext(), "请先登录再操作该功能");
                    startActivityForResult(new Intent(this, LoginActivity.class), 1000);
                }
                break;
            case R.id.ll_recycle_enterprise:
                if (isLoggedIn()) {
                    final Intent i_web_view = new Intent(MainActivity.this,
                            WebViewActivity.class);
                    i_web_view.putExtra("intent_put_title",
                            getResources().getString(R.string.marketplace));
                    i_web_view.putExtra("intent_web_view_url",
                            "http://203.0.113.10:891/#/home/?StatusNav_Height=0&Status_Height=0&Screen_Height=android&token=" + token);
                    startActivity(i_web_view);
                } else {
                    CommonUtils.showShortToast(getApplicationContext(), "请先登录再操作该功能");
                    startActivityForResult(new Intent(this, LoginActivity.class), 1000);
                }
                break;
            case R.id.tv_icp:
                final Intent beian_intent = new Intent(Intent.ACTION_VIEW);
                beian_intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                startActivity(beian_intent);
                break;
            case R.id.iv_login_entry: // 登录入口
                startActivityForResult(new Intent(this, LoginActivity.class), 1000);
                break;

        }
    }

    /**
     * 以下与定位相关
     */
    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        // A latitude of exactly 0 is treated as no fix and ignored, so periodic updates continue.
        // The first non-zero fix stops updates and sends the nearby-bin request.
        if (aMapLocation.getLatitude() != 0) { // 获取经纬度
            //   停止定位
            if (null != locationClient) {
                locationClient.stopLocation();
            }
            // Stored before the request so the OK panel case can pass it on whatever the response
            // turns out to be.
            myLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // 获取附近回收箱中心（GET）
            StringRequest apiRequest = new StringRequest(Request.Method.GET,
                    "https://recycle-app.example/sgc/garbageStation/recycle/getAllLocationV2",
                    new MainActivityCallback(this, 1),
                    new MainActivityCallback(this, 3)
            );
            apiRequest.setTag(MainActivity.class.getSimpleName());
            MyApplication.requestQueue.add(apiRequest);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        super.onRequestPermissionsResult(requestCode, perms, results);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, perms, results, this);
    }

    /**
     * Code 3 resumes locating and code 5 opens the scanner, each only if its whole permission
     * group is now held. A partial grant does nothing here.
     */
    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // 获得权限后继续原来的操作（普通权限总会在此列出，所以要确认整组权限都已获得）
        if (requestCode == 3 && EasyPermissions.hasPermissions(this, locationPermissions)) {
            binding.binStatView.showHint(BinStatOneColView.STATUS.POSITIONING);
            startLocating();
        } else if (requestCode == 5 && EasyPermissions.hasPermissions(this, cameraPermissions)) {
            Intent intent = new Intent(this, QRScanActivity.class);
            intent.putExtra("intent_token", token);
            startActivity(intent);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(MainActivity.class.getSimpleName(), "onPermissionsDenied: " + requestCode + ", " +
                perms.toString());
        // 获取权限未获得
        ArrayList<String> unGivenPerms = new ArrayList<>();
        // Keeps only the permissions still not held, so somePermissionPermanentlyDenied looks only
        // at real refusals.
        for (String p: perms) {
            if (!EasyPermissions.hasPermissions(this, new String[] { p })) {
                unGivenPerms.add(p);
            }
        }
        Log.d(MainActivity.class.getSimpleName(), "unGivenPerms: " + unGivenPerms.toString());
        // Code 3: a permanent refusal also shows the settings hint dialog, and in every case the
        // panel is reset to NO_PERMISSION.
        if (requestCode == 3) {
            // 用户选择了如后不再询问
            // 解决办法：要求用户手动给权限
            // 弹窗提示消息
            if (EasyPermissions.somePermissionPermanentlyDenied(this, unGivenPerms)) {
                Log.d(MainActivity.class.getSimpleName(), "onPermissionsDenied: 定位权限被永久禁止");
                new DialogPermDenyHint(this,
                        "获取定位相关的权限被永久拒绝，您需要前往“设置”中手动赋予“蓝鲸资源”定位权限。").show();
            }

            // 当前定位获取停滞
            binding.binStatView.showHint(BinStatOneColView.STATUS.NO_PERMISSION);
        } else if (requestCode == 111) {
            // Code 111: a permanent refusal shows the settings dialog; otherwise a long toast asks
            // the user to allow the permission.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, unGivenPerms)) {
                Log.d(MainActivity.class.getSimpleName(), "onPermissionsDenied: 读写文件权限被永久禁止");
                new DialogPermDenyHint(this,
                        "读写文件权限被永久拒绝，您需要前往“设置”中手动赋予“蓝鲸资源”读写文件的权限来下载更新。" +
                                "或自行前往应用商城更新“蓝鲸资源”。").show();
            } else {
                CommonUtils.showLongToast(getApplicationContext(), "请允许权限以检测最新版本");
            }
        } else if (requestCode == 5) {
            // Code 5 reacts only to a permanent refusal. An ordinary refusal just leaves the
            // scanner closed.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, unGivenPerms)) {
                Log.i(MainActivity.class.getSimpleName(), "onPermissionsDenied: 相机权限被永久禁止");
                new DialogPermDenyHint(this,
                        "使用相机权限被永久拒绝，您需要前往“设置”中手动赋予“蓝鲸资源”使用相机的权限").show();
            }
        }
    }

}
