package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.a_2;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import team.shu.scdm.sgc.R;
import ui.ActionClickListener;
import app.navigation.CommonUtils;
import app.navigation.ProgressChromeClient;

import team.shu.scdm.sgc.entity.AppProtocol;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.GarbageBoxLocation;
import team.shu.scdm.sgc.entity.TopNews;
import team.shu.scdm.sgc.entity.UserInfo;

public final class MainActivityCallback implements E0.p_2, E0.o_2 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void c(String response) {
        switch (kind) {
            case 0:
                Log.i("MainActivity", response);
                BaseResponse<Object> resp = (BaseResponse) a_2.g(response, new TypeReference<BaseResponse<Object>>() {
                });
                if (resp.getCode() == 0) {
                    activity.tokenRefreshTime = System.currentTimeMillis();
                    activity.userInfo = (UserInfo) activity.helper.parse(UserInfo.class, resp.getData().toString());
                    activity.updateAgreementState(true);
                    return;
                }
                CommonUtils.showLongToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.login_failed));
                activity.updateAgreementState(false);
                CommonUtils.putStringPref(activity.getSharedPreferences("my_saredpreference_user_base_info", 0), "token", null);
                activity.token = null;
                activity.userInfo = null;
                return;
            case 1:
                BaseResponse baseResponse = (BaseResponse) a_2.f(BaseResponse.class, response);
                if (baseResponse.getCode() != 0) {
                    return;
                }
                List<GarbageBoxLocation> boxList = (List) new h2.k_2().b(baseResponse.getData().toString(), new TypeToken<List<GarbageBoxLocation>>() {
                }.getType());
                ArrayList<GarbageBoxLocation> temp = new ArrayList<>();
                for (GarbageBoxLocation box : boxList) {
                    if (!(box.getLatitude() == null || box.getLongitude() == null)) {
                        if (box.getDetail() == null) {
                            box.setDetail("");
                        }
                        box.setDistance(new BigDecimal((double) AMapUtils.calculateLineDistance(activity.myLocation, new LatLng(box.getLatitude().doubleValue(), box.getLongitude().doubleValue()))).setScale(0, RoundingMode.HALF_UP));
                        temp.add(box);
                    }
                }
                Collections.sort(temp);
                if (temp.size() > 0) {
                    activity.binding.binStatView.showBinStat(temp.get(0));
                    activity.binCenterId = temp.get(0).getId();
                    return;
                }
                return;
            case 2:
                Log.i("MainActivity", "onResponse: " + response);
                BaseResponse<Object> resp2 = (BaseResponse) a_2.g(response, new TypeReference<BaseResponse<Object>>() {
                });
                if (resp2.getCode() == 0) {
                    List<TopNews> dataList = a_2.c(TopNews.class, resp2.getData().toString());
                    activity.unusedList = dataList;
                    for (TopNews topNews : dataList) {
                        activity.shareUrls.add(topNews.getUrlPic());
                    }
                    activity.binding.banner.setAutoPlayAble(true);
                    activity.binding.banner.setAdapter(new BannerEventHandler(this));
                    BGABanner banner = activity.binding.banner;
                    List<TopNews> banData = activity.unusedList;
                    ArrayList<String> banTips = new ArrayList<>();
                    banner.c = new ArrayList<>();
                    if (banData == null) {
                        banData = new ArrayList<>();
                        banTips = new ArrayList<>();
                    }
                    for (int i = 0; i < banData.size(); i++) {
                        banner.c.add(banner.d());
                    }
                    int size = banner.c.size();
                    if (size < 3 && banner.g) {
                        banner.b = new ArrayList<>(banner.c);
                        banner.b.add(banner.d());
                        if (banner.b.size() == 2) {
                            banner.b.add(banner.d());
                        }
                    }
                    banner.g(banner.c, banData, banTips);
                    activity.binding.banner.setDelegate(new BannerEventHandler(this));
                    return;
                }
                return;
            default:
                Log.i("MainActivity", "onResponse: " + response);
                BaseResponse baseResponse2 = (BaseResponse) a_2.f(BaseResponse.class, response);
                if (baseResponse2.getCode() == 0) {
                    AppProtocol appProtocol = (AppProtocol) a_2.f(AppProtocol.class, baseResponse2.getData().toString());
                    if (activity.userInfo.getAgreementVersion().intValue() < appProtocol.getVersion().intValue()) {
                        Log.i("MainActivity", "onResponse: 用户没有同意最新版本的协议");
                        String protocolUrl = appProtocol.getUrl();
                        int newVersion = appProtocol.getVersion();
                        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_hint, null, false);
                        Dialog dialog = new AlertDialog.Builder(activity).setView(view).create();
                        Button button = (Button) view.findViewById(R.id.btnPositive);
                        Button button2 = (Button) view.findViewById(R.id.btnNegative);
                        ProgressBar processBar = (ProgressBar) view.findViewById(R.id.dialogProgress);
                        WebView webView = (WebView) view.findViewById(R.id.dialogWebView);
                        webView.setWebChromeClient(new ProgressChromeClient(processBar, webView, 2));
                        webView.getSettings().setJavaScriptEnabled(true);
                        CommonUtils.bindPrivacyHint(view, protocolUrl);
                        webView.loadUrl(protocolUrl);
                        button.setOnClickListener(new ActionClickListener(activity, newVersion, dialog, 1));
                        button2.setOnClickListener(new MultiActionClickListener(activity, 2, dialog));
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
    public void k(E0.q_2 error) {
        switch (kind) {
            case 3:
                activity.handler.postDelayed(new DeferredActionRunnable(12, this), 2000L);
                return;
            default:
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.network_failed));
                return;
        }
    }
}
