/*
 * Makes agreement text clickable on two screens, with the mode choosing the screen and the
 * activity cast. Mode 0 opens a disclaimer page in a web dialog over the new offline order form.
 * Any other mode asks the backend for the latest agreement on the register screen and leaves the
 * display to ProtocolResponseHandler. Both modes draw the link in the link colour without an
 * underline.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import team.shu.scdm.sgc.application.MyApplication;
import app.navigation.CommonUtils;
import app.navigation.ProgressChromeClient;
import team.shu.scdm.sgc.R;

public final class ProtocolClickableSpan extends ClickableSpan {
    public final int mode;
    public final BaseLayoutActivity activity;

    public ProtocolClickableSpan(BaseLayoutActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Log.i("NewOfflineOrderActivity", "onClick: protocol clicked");
                NewOfflineOrderActivity newOfflineOrderActivity = (NewOfflineOrderActivity) this.activity;
                // A transparent highlight keeps the tapped text from staying tinted after the
                // click.
                newOfflineOrderActivity.binding.agreementText.setHighlightColor(Color.parseColor("#00000000"));
                view = LayoutInflater.from(newOfflineOrderActivity).inflate(R.layout.layout_web_privacy, null, false);
                AlertDialog dialog = new AlertDialog.Builder(newOfflineOrderActivity).setView(view).create();
                View button = (Button) view.findViewById(R.id.button_back);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_web);
                WebView webView = (WebView) view.findViewById(R.id.web_privacy);
                webView.setWebChromeClient(new ProgressChromeClient(progressBar, webView, 3));
                webView.getSettings().setJavaScriptEnabled(true);
                CommonUtils.bindPrivacyHint(view, "https://backend.example/resources/html/protocol/disclaimer.html");
                // The page is loaded through MyApplication.rewriteUrl, while bindPrivacyHint gets
                // the address unchanged.
                webView.loadUrl(MyApplication.rewriteUrl("https://backend.example/resources/html/protocol/disclaimer.html"));
                button.setOnClickListener(new DialogDismissListener(dialog, 1));
                dialog.show();
                // Once the dialog is not cancelable, the back key and outside taps leave it open,
                // so the back button in the layout is the way to close it.
                dialog.setCancelable(false);
                return;
            default:
                Log.i("RegisterActivity", "onClick: protocol clicked");
                ((RegisterActivity) this.activity).binding.policyText.setHighlightColor(Color.parseColor("#00000000"));
                // The latest agreement is fetched again on every tap, and ProtocolResponseHandler
                // handles the response.
                StringRequest request = new StringRequest(Request.Method.GET, "https://backend.example/sgc/appInfo/agreement/latest", new ProtocolResponseHandler(this), new ProtocolResponseHandler(this));
                // The tag lets pending register-screen requests be cancelled together through the
                // queue.
                request.setTag("RegisterActivity");
                MyApplication.requestQueue.add(request);
                return;
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.mode) {
            case 0:
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
                return;
            default:
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
                return;
        }
    }
}
