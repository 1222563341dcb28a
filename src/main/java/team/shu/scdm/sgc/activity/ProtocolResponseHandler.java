/*
 * Volley listener for the app-protocol request started from a ProtocolClickableSpan on the
 * register screen. On code 0 it parses the data into AppProtocol and shows its URL in a
 * non-cancelable dialog that holds a WebView, a progress bar and a close button. Other codes show
 * nothing, and a network error shows the shared request-failed toast.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.navigation.CommonUtils;
import app.navigation.ProgressChromeClient;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.AppProtocol;
import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * ProtocolResponseHandler: 处理获取应用协议响应的类
 */

public final class ProtocolResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Holds a ProtocolClickableSpan. Both callbacks cast its activity to RegisterActivity, so any
     * other activity type throws ClassCastException.
     */
    public final ProtocolClickableSpan span;

    public ProtocolResponseHandler(ProtocolClickableSpan span) {
        this.span = span;
    }

    @Override
    public void onResponse(String response) {
        Log.i("RegisterActivity", "onResponse: " + response);
        BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
        if (baseResponse.getCode() == 0) {
            // getData() is turned back into a JSON string and parsed a second time to get the
            // typed AppProtocol.
            AppProtocol appProtocol = JSON.parseObject(baseResponse.getData().toString(), AppProtocol.class);

            RegisterActivity activity = (RegisterActivity) this.span.activity;
            String url = appProtocol.getUrl();
            final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_web, null, false);
            Dialog dialog = new AlertDialog.Builder(activity).setView(view).create();

            Button close = view.findViewById(R.id.finishButton);
            ProgressBar progressBar = view.findViewById(R.id.progress_circular);
            WebView webView = view.findViewById(R.id.privacy_policy);

            // 设置加载进度条
            webView.setWebChromeClient(new ProgressChromeClient(progressBar, webView, 4));
            // 设置支持js代码运行
            webView.getSettings().setJavaScriptEnabled(true);
            // The hint is bound with the raw URL, while the WebView loads the result of
            // MyApplication.rewriteUrl. JavaScript is enabled before loadUrl so that it applies to
            // this first page.
            CommonUtils.bindPrivacyHint(view, url);
            webView.loadUrl(MyApplication.rewriteUrl(url)); // 加载协议页面

            // CloseClickListener with type 1 receives the dialog it closes.
            close.setOnClickListener(new CloseClickListener(1, dialog));

            dialog.show();
            // Set after show() but still takes effect: back presses and taps outside no longer
            // dismiss the dialog, which leaves the close button as the way out.
            dialog.setCancelable(false); // 设置点击外部，对话框不隐藏
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        RegisterActivity activity = (RegisterActivity) this.span.activity;
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
    }
}
