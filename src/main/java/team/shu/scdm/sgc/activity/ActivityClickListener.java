/*
 * One click listener serves several screens: the type chosen at construction decides how target is
 * cast and what a click does. Types 0, 1 and 4 finish a query, news or payment activity. Type 2
 * reaches a LoadingActivity through a DispatchHandler, and type 3 opens a map dialog for the
 * selected marker. Any other value treats target as a WebViewActivity with in-page back
 * navigation. If a type is paired with a target of another class, the first click fails with
 * ClassCastException.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.util.Arrays;

import app.navigation.CommonUtils;
import app.overlay.DispatchHandler;
import team.shu.scdm.sgc.R;

/**
 * 点击事件监听器
 * 按类型处理各页面的按钮点击事件
 */
public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Stored as a plain Object and only given a type in onClick, by casting it according to type.
     */
    public final Object target; // 点击事件的目标对象

    public final int type; // 用于判断目标对象的类型

    public ActivityClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch(type) {
            case 0:
            {
                GarbageClassQueryActivity instance = (GarbageClassQueryActivity) target;
                instance.finish();
                break;
            }
            case 1: {
                LatestNewsActivity instance = (LatestNewsActivity) target;
                instance.finish();
                break;
            }
            case 2: {
                // The handler only carries the page: its target must be a LoadingActivity whose
                // dialog field is set, or the dismiss call throws.
                DispatchHandler instance = (DispatchHandler) target;
                ((LoadingActivity) instance.target).dialog.dismiss(); // 取消加载动画框
                ((LoadingActivity) instance.target).finish(); // 结束加载页面
                break;
            }
            case 3: {
                MySurroundingActivity instance = (MySurroundingActivity) target;
                if (instance.selectedMarker != null) { // 如果标签存在
                    CommonUtils.showMapDialog(instance, instance.selectedMarker.getPosition(), instance.selectedMarker.getTitle());
                }
                break;
            }
            case 4: {
                PayPropertyChargeActivity instance = (PayPropertyChargeActivity) target;
                instance.finish();
                break;
            }
            default:
            {
                WebViewActivity instance = (WebViewActivity) target;
                // Only the marketplace page gets history handling, and every other web page closes
                // at once.
                String pageTitle = instance.getResources().getString(R.string.marketplace);
                if (pageTitle.equals(instance.title)) { // 判断页面是商城页面
                    // 先判断当前页面是不是非首页
                    WebView webView = instance.binding.webView;
                    String pageUrl = webView.getTitle();
                    String[] urls = new String[] {"首页", "分类", "购物车", "我的", ""};
                    // The WebView's page title, not its URL, is matched against the list. A title
                    // outside the list counts as a sub-page, so back moves one step in WebView
                    // history, and the activity closes only when there is no history left.
                    if (!Arrays.asList(urls).contains(pageUrl)) {
                        Log.d("WebViewActivity", "onClick: 不包含");
                        if (instance.binding.webView.canGoBack()) {
                            instance.binding.webView.goBack();
                        } else {
                            instance.finish();
                        }
                    } else {
                        instance.finish();
                    }
                } else {
                    instance.finish();
                }
                break;
            }
        }
    }
}
