/*
 * Holds the captcha screen's root, its WebView and the ProgressBar, all final and set once by the
 * constructor from views the caller has found.
 */
package team.shu.scdm.sgc.databinding;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Views of the captcha layout (R.layout.activity_captcha), looked up once by CaptchaVerificationActivity.
 */
public final class ActivityCaptchaBinding {
    public final LinearLayout root;
    public final ProgressBar progressBar;
    public final WebView webView;

    public ActivityCaptchaBinding(LinearLayout root, ProgressBar progressBar, WebView webView) {
        this.root = root;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
