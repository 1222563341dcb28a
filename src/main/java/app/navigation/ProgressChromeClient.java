/*
 * Drives a ProgressBar from a WebView's load progress. Once loading reaches 100, it hides and
 * collapses the bar and passes the WebView to CommonUtils.highlightSensitiveInfo. Every value of
 * mode runs the same steps.
 */
package app.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {

    public final ProgressBar progressBar;

    public final int mode;
    /**
     * This field, not the view argument of the callback, is what gets passed to CommonUtils.
     */
    public final WebView webView;

    public ProgressChromeClient(ProgressBar progressBar, WebView webView, int mode) {
        super();
        this.mode = mode;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (mode) {
            case 0: {
                // Each branch calls the base implementation first; the bar's value then mirrors
                // newProgress, which runs from 0 to 100.
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    // INVISIBLE alone would keep the bar's space in the layout, so its height is
                    // also set to 0 to collapse it; nothing in this class shows the bar again.
                    progressBar.setVisibility(View.INVISIBLE);

                    ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                    layoutParams.height = 0;
                    progressBar.setLayoutParams(layoutParams);

                    // Runs only when newProgress is exactly 100.
                    CommonUtils.highlightSensitiveInfo(webView);
                }
                break;
            }
            case 1: {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);

                    ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                    layoutParams.height = 0;
                    progressBar.setLayoutParams(layoutParams);

                    CommonUtils.highlightSensitiveInfo(webView);
                }
                break;
            }
            case 2: {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);

                    ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                    layoutParams.height = 0;
                    progressBar.setLayoutParams(layoutParams);

                    CommonUtils.highlightSensitiveInfo(webView);
                }
                break;
            }
            case 3: {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);

                    ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                    layoutParams.height = 0;
                    progressBar.setLayoutParams(layoutParams);

                    CommonUtils.highlightSensitiveInfo(webView);
                }
                break;
            }
            default: {
                // Modes outside 0 to 3 take the same steps as the cases above.
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);

                    ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                    layoutParams.height = 0;
                    progressBar.setLayoutParams(layoutParams);

                    CommonUtils.highlightSensitiveInfo(webView);
                }
            }
        }
    }
}
