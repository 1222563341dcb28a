package captcha;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Views of the captcha layout (2131558434), looked up once by CaptchaVerificationActivity.
 */
public final class CaptchaBinding {
    public final LinearLayout root;
    public final ProgressBar progressBar;
    public final WebView webView;

    public CaptchaBinding(LinearLayout root, ProgressBar progressBar, WebView webView) {
        this.root = root;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
