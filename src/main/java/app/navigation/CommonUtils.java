/*
 * Static helpers used across screens: phone, password and blank checks, MD5 hashing, screen and
 * list sizing, keyboard and touch tests, dialogs for map choice, permission prompts and web pages,
 * toasts, distance formatting, and a Volley photo-delete request. Two static fields are shared by
 * all callers: lastClickTime for click throttling, and toast, so each new toast cancels the
 * previous one. showWebDialog calls bindPrivacyHint before loading its page, and showMapDialog
 * sizes its dialog with getContentHeight, getScreenWidth and dp2px.
 */
package app.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import app.ui.widget.BottomMenuDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

public abstract class CommonUtils {
    /**
     * Milliseconds of the last accepted click, 0 before any; within this class only
     * checkDoubleClick updates it.
     */
    public static long lastClickTime = 0;

    /**
     * Advances lastClickTime only when the gap exceeds 100 ms or is negative; closer clicks leave
     * it unchanged. Example: stored 1000, a click at 1050 gives 50 and keeps 1000, a click at 1200
     * gives 200 and stores 1200. Nothing is returned, so callers compare lastClickTime themselves.
     */
    public static void checkDoubleClick() {
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentClickTime = System.currentTimeMillis();
            long clickInterval = currentClickTime - lastClickTime;
            if (clickInterval < 0 || clickInterval > 100) {
                lastClickTime = currentClickTime;
            }
        }
    }

    /**
     * Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9: 13812345678 passes,
     * 12812345678 fails. A null argument throws from the matcher.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {

        Pattern p = Pattern.compile("^[1][3465789][0-9]{9}$");
        return p.matcher(phoneNumber).matches();
    }

    /**
     * 密码校验：8~16位，且同时包含小写字母、大写字母和数字
     */
    public static boolean isValidPassword(String password) {
        // The three lookaheads each require a lowercase letter, an uppercase letter and a digit
        // somewhere; [\s\S] then allows any character, spaces included, for 8 to 16 in total.
        // Abcdefg1 passes, abcdefg1 fails for lack of an uppercase letter.
        return Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,16}$").matcher(password).matches();
    }

    /**
     * 判断字符串是否为null、空串或只包含空格
     */
    public static boolean isBlank(String text) {
        if (text != null && !"".equals(text)) {
            // Only the space character is stripped, so tabs or newlines are not blank: " a " gives
            // false, "   " gives true.
            return "".equals(text.replace(" ", ""));
        }
        return true;
    }

    /**
     * 计算字符串的MD5值（小写十六进制）
     */
    public static String md5(String text) {
        StringBuffer buffer = new StringBuffer();
        try {
            // getBytes uses the platform default charset, which decides the hash of non-ASCII
            // text.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            for (byte value : digest) {
                // Masking with 0xff maps negative bytes to 0 to 255, so -1 gives ff, not ffffffff;
                // padding keeps two characters per byte, 32 in all. If MD5 is unavailable the
                // result is an empty string.
                String hex = Integer.toHexString(value & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                buffer.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;      // 获取屏幕分辨率宽度
    }

    public static int getContentHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int statusBarHeight = 0;
        // The status bar height comes from the system dimen resource; if the id is not found it
        // stays 0 and the full display height is returned.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return dm.heightPixels - statusBarHeight;  // 获取屏幕分辨率高度减去状态栏高度，即可用高度
    }

    /**
     * 根据子项高度设置ListView的高度，返回所有子项高度之和（不含分割线）
     */
    public static int setListViewHeightByChildren(ListView lv) {
        Adapter adapter = lv.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // Each row is built by the adapter without a recycled view and measured unconstrained,
        // giving its natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, lv);
            listItem.measure(View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // The applied height adds one divider between each pair of rows, but the returned sum
        // leaves them out: three 50 px rows with 2 px dividers set 154 and return 150. The
        // ListView must already have layout params.
        params.height = totalHeight + (lv.getDividerHeight() * (adapter.getCount() - 1));
        lv.setLayoutParams(params);


        // 重新测绘
        lv.requestLayout();

        return totalHeight;
    }


    /**
     * 关闭键盘
     */
    public static void hideKeyboard(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 判断触摸点是否落在输入框之外（view不是EditText时返回false）
     */
    public static boolean isOutsideEditText(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = view.getHeight() + top;
            int right = view.getWidth() + left;
            // Bounds are exclusive, so a touch exactly on an edge counts as outside: with left 100
            // and width 200, right is 300, x 100 is outside and x 150 inside if y is within too.
            if (!(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom)) {
                return true;
            }
        }
        return false;
    }

    public static final String[] privacyItemNames = new String[]{
            "身份证号码", "身份证", "真实姓名",
            "位置信息", "设备信息", "设备标识",
            "相机", "摄像头", "相册", "照片",
            "手机号码", "电话号码", "通讯地址", "微信账号", "支付宝账号"
    };

    /**
     * 对WebView内容中的敏感字段进行高亮
     * 对匹配到的关键词用带颜色和粗体的 span 进行渲染
     */
    public static void highlightSensitiveInfo(WebView webView) {
        if (webView == null) {
            return;
        }
        // 延迟300毫秒后注入高亮脚本
        webView.postDelayed(new DispatchRunnable(0, webView), 300);
    }

    public static void putStringPref(SharedPreferences sharedPreferences, String key, String value) {
            // A null preferences object makes this a no-op; apply updates memory at once and
            // writes to disk asynchronously.
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, value);
                editor.apply();
            }
        }

        public static String getStringPref(SharedPreferences sharedPreferences, String key) {
            if (sharedPreferences != null) {
                // Null means either an absent key or null preferences.
                return sharedPreferences.getString(key, null);
            }
            return null;
        }

    public static void rotateArrow(ImageView imageView, boolean isExpanded) {
            // The pivot is the centre of the view's current size, so before layout it is the
            // top-left corner. Collapsed turns 0 to 180, expanded 180 to 360; fillAfter keeps the
            // end angle.
            float centerX = imageView.getWidth() / 2f;
            float centerY = imageView.getHeight() / 2f;
            float fromDegrees = isExpanded ? 180 : 0;
            float toDegrees = isExpanded ? 360 : 180;
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, centerX, centerY);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            imageView.startAnimation(rotateAnimation);
        }

    /**
     * 判断当前APP是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // PackageManager(程序包管理器) PackageInfo(程序包的整体信息说明类)
        // ApplicationInfo(获取application标签的信息)
        // ActivityInfo(获取activity标签信息) ResolveInfo(包含application和activity大部分的信息)
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            // Linear scan with exact name match; a null packageName never matches, giving false.
            for (PackageInfo i : pinfo) {
                if (i.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void showMapDialog(Activity activity, LatLng marker, String address) {
        // 获取弹出视图
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_chose_map, null, false);
        // 创建一个底部弹出对话框
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(activity);
        // 设置底部弹出对话框的高度
        bottomMenuDialog.height = getContentHeight(activity) * 2 / 5;
        bottomMenuDialog.width = getScreenWidth(activity) * 2 / 3;
        bottomMenuDialog.setCornerRadius(dp2px(activity, 16));
        // 初始化点击事件
        // 百度地图
        TextView baiduItem = contentView.findViewById(R.id.item_bai_du_map);
        // All three items get the same activity, dialog, marker and address; the differing
        // argument orders select different RouteLaunchListener constructors.
        baiduItem.setOnClickListener(new RouteLaunchListener(activity, bottomMenuDialog, marker, address));
        // 高德地图
        TextView gaoDeItem = contentView.findViewById(R.id.item_gao_de_map);
        gaoDeItem.setOnClickListener(new RouteLaunchListener(bottomMenuDialog, activity, marker, address));
        // 腾讯地图
        TextView tengXunItem = contentView.findViewById(R.id.item_tx_map);
        tengXunItem.setOnClickListener(new RouteLaunchListener(activity, bottomMenuDialog, address, marker));


        bottomMenuDialog.setCustomView(contentView);
        bottomMenuDialog.setCancelableOutside(true);
        bottomMenuDialog.show();
    }

    public static void showPermissionDialog(Activity activity, String message, String tip, Runnable runnable) {
        if (activity.isFinishing()) {
            return;
        }
        // The positive button runs runnable through RunnableClickListener, which ignores null; the
        // negative button has no listener and only dismisses; not cancelable, so the back key does
        // not close it.
        new AlertDialog.Builder(activity)
                .setTitle(message).setMessage(tip)
                .setPositiveButton("继续授权", new RunnableClickListener(runnable))
                .setNegativeButton("暂不授权", null)
                .setCancelable(false)
                .show();
    }

    public static void showWebDialog(Activity activity, String url) {
        // 获取视图
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_web_privacy, null, false);
        // 构建对话框并设置弹出视图
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(contentView).create();
        // 获取控件
        Button bBack = contentView.findViewById(R.id.button_back);
        ProgressBar progress = contentView.findViewById(R.id.pb_web);
        // The hint is chosen from the raw url while the page loads MyApplication.rewriteUrl(url);
        // the dialog is not cancelable, so bBack's ActionClickListener is its in-dialog control.
        WebView webView = contentView.findViewById(R.id.web_privacy);
        // 加载进度条
        webView.setWebChromeClient(new ProgressChromeClient(progress, webView, 0));
        // 启用JS脚本支持
        webView.getSettings().setJavaScriptEnabled(true);
        // 在加载网页前，先根据URL显示敏感信息提示
        bindPrivacyHint(contentView, url);
        // 加载网页
        webView.loadUrl(MyApplication.rewriteUrl(url));
        // 设置按钮事件
        bBack.setOnClickListener(new ActionClickListener(0, alertDialog));
        // 控制弹窗交互
        alertDialog.setCancelable(false);
        // 弹出弹窗
        alertDialog.show();
    }

    /**
     * URL包含privacy或“隐私”时显示敏感个人信息提示，否则隐藏提示
     */
    public static void bindPrivacyHint(View contentView, String url) {
        TextView hintView = (TextView) contentView.findViewById(R.id.tv_privacy_hint);
        if (hintView == null) {
            return;
        }
        if (url != null) {
            // Lowercasing lets Privacy or PRIVACY match; ".../Privacy.html" shows the hint, while
            // a null or unrelated url hides it.
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.contains("privacy") || lowerUrl.contains("隐私")) {
                hintView.setText("敏感个人信息提示：本政策涉及真实姓名、身份证号码、手机号码、通讯地址、位置信息、设备信息、相机/相册照片、微信账号、支付宝账号等个人敏感信息，请重点阅读。");
                hintView.setVisibility(View.VISIBLE);
                return;
            }
        }
        hintView.setVisibility(View.GONE);
    }

    public static void showShortToast(Context context, String info) {
        // Cancelling the stored toast first makes rapid calls replace the visible message instead
        // of queueing behind it.
        if (toast != null) {
            toast.cancel();
        }
        // 展示短时间Toast
        toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        toast.show();
    }

    // 展示长时间Toast
    public static void showLongToast(Context context, String info) {
        // Shares the toast field with showShortToast, so long and short toasts cancel each other.
        if (toast != null) {
            toast.cancel();
        }
        // 展示长时间Toast
        toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
        toast.show();
    }

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5, truncated to 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    // 单位(m/km)换算

    /**
     * 距离单位换算
     *
     * @param distance 以米（m）为单位的距离
     * @return 带单位（m或km）的距离字符串
     */
    public static String formatDistance(BigDecimal distance) {
        // 换算后的值
        BigDecimal val;
        // 单位
        String unit;
        // Only values strictly above 1000 switch to km, so 1000 prints 1000m. 1234.5 gives 1.23km,
        // 1500 gives 1.50 then 1.5km, 999.6 rounds to 1000m. A null distance throws.
        if (distance.compareTo(new BigDecimal(1000)) > 0) {
            val = distance.divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP);
            unit = "km";
        } else {
            val = distance.setScale(0, RoundingMode.HALF_UP);
            unit = "m";
        }
        // 由于存在单位转换，因此需要过滤末尾多余的0
        return trimTrailingZeros(val.toString()) + unit;
    }

    /**
     * 数字字符串去除小数部分末尾无效0
     *
     * @param d 字符串表示的数值
     * @return 去除末尾多余的0后String表示的数值
     */
    public static String trimTrailingZeros(String d) {
        // The indexOf test trims only strings with a point after the first character, so 100 stays
        // intact. The reluctant 0+?$ still removes the whole trailing run because it must reach
        // the end: 100.0 becomes 100. and then 100.
        if (d.indexOf(".") > 0) {
            // 去掉多余的0
            d = d.replaceAll("0+?$", "");
            // 若末尾是小数点，去掉小数点
            d = d.replaceAll("[.]$", "");
        }
        return d;
    }



    public static DefaultRetryPolicy defaultRetryPolicy() {
        // 3000 ms timeout and 0 retries: a request gives up after one attempt.
        return new DefaultRetryPolicy(3000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * Passes two LogResponseListener instances built with tag as success and error listeners;
     * queuing is asynchronous, so the call returns before any response.
     */
    public static void deletePhoto(String filename, String token, String tag) {
        Log.d(tag, "deletePhoto: " + filename);
        // 删除请求
        StringRequest deletePhotoRequest = new ServerRequest(
                // 期望结果解析器
                new LogResponseListener(tag),
                // 错误结果解析器
                new LogResponseListener(tag),
                filename, token
        );
        // 设置请求重试策略
        deletePhotoRequest.setRetryPolicy(defaultRetryPolicy());
        // 添加到请求队列
        MyApplication.requestQueue.add(deletePhotoRequest);
    }

    /**
     * Last toast shown, or null before the first; kept so the next call can cancel it.
     */
    public static Toast toast;
}
