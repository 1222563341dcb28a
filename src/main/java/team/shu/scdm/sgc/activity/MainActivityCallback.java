/*
 * Serves as both the success and the error listener for several Volley requests made by
 * MainActivity, with kind choosing the behaviour. Kind 0 handles the token login result, 1 picks
 * the garbage bin to show, 2 fills the news banner, and every other kind checks the agreement
 * version. Results are written straight onto the activity's public fields and views, so each
 * branch needs the activity data it reads, such as myLocation or userInfo, to be set already. On
 * failure, kind 3 schedules a DeferredActionRunnable after two seconds and every other kind shows
 * a network error toast.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import ui.AcceptAgreementClickListener;
import app.navigation.CommonUtils;
import app.navigation.ProgressChromeClient;

import team.shu.scdm.sgc.entity.AppProtocol;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.GarbageBoxLocation;
import team.shu.scdm.sgc.entity.TopNews;
import team.shu.scdm.sgc.entity.UserInfo;

public final class MainActivityCallback implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Chooses the branch in both callbacks; kind 3 is handled by the default branch of onResponse
     * but has its own branch in onErrorResponse.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        switch (kind) {
            case 0:
                Log.i("MainActivity", response);
                // Parsed with a TypeReference so data stays an untyped object; code 0 marks
                // success and any other code is treated as a failed login.
                BaseResponse<Object> resp = (BaseResponse) JSON.parseObject(response, new TypeReference<BaseResponse<Object>>() {
                });
                if (resp.getCode() == 0) {
                    activity.tokenRefreshTime = System.currentTimeMillis();
                    // data is turned back into JSON text with toString and reparsed with the
                    // activity's Gson into UserInfo.
                    activity.userInfo = activity.gson.fromJson(resp.getData().toString(), UserInfo.class);
                    activity.updateAgreementState(true);
                    return;
                }
                // On failure the saved token is cleared both in shared preferences and in memory,
                // together with userInfo, so later reads see the user as logged out.
                CommonUtils.showLongToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.login_failed));
                activity.updateAgreementState(false);
                CommonUtils.putStringPref(activity.getSharedPreferences("my_saredpreference_user_base_info", Context.MODE_PRIVATE), "token", null);
                activity.token = null;
                activity.userInfo = null;
                return;
            case 1:
                BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
                // Any non-zero code leaves the current bin display unchanged.
                if (baseResponse.getCode() != 0) {
                    return;
                }
                List<GarbageBoxLocation> boxList = (List) new Gson().fromJson(baseResponse.getData().toString(), new TypeToken<List<GarbageBoxLocation>>() {
                }.getType());
                ArrayList<GarbageBoxLocation> temp = new ArrayList<>();
                for (GarbageBoxLocation box : boxList) {
                    // Boxes missing latitude or longitude are dropped, and a null detail becomes
                    // an empty string, so detail is never null in the kept list.
                    if (!(box.getLatitude() == null || box.getLongitude() == null)) {
                        if (box.getDetail() == null) {
                            box.setDetail("");
                        }
                        // Straight-line distance in metres from activity.myLocation, rounded to a
                        // whole number with HALF_UP, so 152.5 becomes 153; myLocation must already
                        // be set.
                        box.setDistance(new BigDecimal((double) AMapUtils.calculateLineDistance(activity.myLocation, new LatLng(box.getLatitude().doubleValue(), box.getLongitude().doubleValue()))).setScale(0, RoundingMode.HALF_UP));
                        temp.add(box);
                    }
                }
                // Sorted by GarbageBoxLocation's own natural ordering. The first element
                // afterwards is the one shown, and its id becomes binCenterId.
                Collections.sort(temp);
                // An empty list leaves the bin view and binCenterId as they were.
                if (temp.size() > 0) {
                    activity.binding.binStatView.showBinStat(temp.get(0));
                    activity.binCenterId = temp.get(0).getId();
                    return;
                }
                return;
            case 2:
                Log.i("MainActivity", "onResponse: " + response);
                BaseResponse<Object> newsResponse = (BaseResponse) JSON.parseObject(response, new TypeReference<BaseResponse<Object>>() {
                });
                if (newsResponse.getCode() == 0) {
                    List<TopNews> dataList = JSON.parseArray(newsResponse.getData().toString(), TopNews.class);
                    activity.bannerNews = dataList;
                    for (TopNews topNews : dataList) {
                        // shareUrls is appended to and not cleared here, so each successful
                        // response adds every picture URL again.
                        activity.shareUrls.add(topNews.getUrlPic());
                    }
                    activity.binding.banner.setAutoPlayAble(true);
                    // The adapter and the delegate get separate BannerEventHandler instances, both
                    // wrapping this callback.
                    activity.binding.banner.setAdapter(new BannerEventHandler(this));
                    BGABanner banner = activity.binding.banner;
                    List<TopNews> banData = activity.bannerNews;
                    ArrayList<String> banTips = new ArrayList<>();
                    // Guards a null list so setData always receives lists; the tips list is always
                    // empty.
                    if (banData == null) {
                        banData = new ArrayList<>();
                        banTips = new ArrayList<>();
                    }
                    banner.setData(banData, banTips);
                    activity.binding.banner.setDelegate(new BannerEventHandler(this));
                    return;
                }
                return;
            default:
                Log.i("MainActivity", "onResponse: " + response);
                BaseResponse agreementResponse = JSON.parseObject(response, BaseResponse.class);
                if (agreementResponse.getCode() == 0) {
                    AppProtocol appProtocol = JSON.parseObject(agreementResponse.getData().toString(), AppProtocol.class);
                    // Needs userInfo and its agreement version to be non-null. The dialog appears
                    // only when the stored version is lower, e.g. 2 against 3; an equal or higher
                    // version does nothing.
                    if (activity.userInfo.getAgreementVersion().intValue() < appProtocol.getVersion().intValue()) {
                        Log.i("MainActivity", "onResponse: 用户没有同意最新版本的协议");
                        String protocolUrl = appProtocol.getUrl();
                        int newVersion = appProtocol.getVersion();
                        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_hint, null, false);
                        // The dialog is created before the buttons are wired, since both click
                        // listeners receive it.
                        Dialog dialog = new AlertDialog.Builder(activity).setView(view).create();
                        Button positiveButton = (Button) view.findViewById(R.id.btnPositive);
                        Button negativeButton = (Button) view.findViewById(R.id.btnNegative);
                        ProgressBar processBar = (ProgressBar) view.findViewById(R.id.dialogProgress);
                        WebView webView = (WebView) view.findViewById(R.id.dialogWebView);
                        webView.setWebChromeClient(new ProgressChromeClient(processBar, webView, 2));
                        webView.getSettings().setJavaScriptEnabled(true);
                        CommonUtils.bindPrivacyHint(view, protocolUrl);
                        // The page URL goes through MyApplication.rewriteUrl before loading, while
                        // bindPrivacyHint above gets the raw URL.
                        webView.loadUrl(MyApplication.rewriteUrl(protocolUrl));
                        // Accepting passes newVersion on to the listener; declining goes to
                        // MultiActionClickListener with kind 2.
                        positiveButton.setOnClickListener(new AcceptAgreementClickListener(activity, newVersion, dialog, 1));
                        negativeButton.setOnClickListener(new MultiActionClickListener(activity, 2, dialog));
                        // Not cancelable, so the back key or a tap outside cannot dismiss it, and
                        // the user must press one of the two buttons.
                        dialog.setCancelable(false);
                        dialog.show();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (kind) {
            case 3:
                // For kind 3 no toast is shown; instead a DeferredActionRunnable with code 12 runs
                // on activity.handler after 2000 ms.
                activity.handler.postDelayed(new DeferredActionRunnable(12, this), 2000L);
                return;
            default:
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.network_failed));
                return;
        }
    }
}
