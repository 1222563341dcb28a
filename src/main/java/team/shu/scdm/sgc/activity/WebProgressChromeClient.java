/*
 * Drives a web screen's loading bar from WebView progress, with mode choosing the host. Mode 0 is
 * the captcha screen, mode 1 the garbage class query screen, and any other mode WebViewActivity.
 * host must be of that type or the cast throws ClassCastException. Each branch calls the
 * superclass handler before updating the bar.
 */
package team.shu.scdm.sgc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class WebProgressChromeClient extends WebChromeClient {
   public final int mode;
   public final StatusBarActivity host;

   public WebProgressChromeClient(StatusBarActivity host, int mode) {
      super();
      this.mode = mode;
      this.host = host;
   }

   @Override
   public final void onProgressChanged(WebView view, int progress) {
      switch(this.mode) {
      case 0:
         super.onProgressChanged(view, progress);
         CaptchaVerificationActivity captchaActivity = (CaptchaVerificationActivity)this.host;
         captchaActivity.binding.progressBar.setProgress(progress);
         // Below 100 the bar is shown again, so a reload on the captcha screen brings it back.
         if (progress == 100) {
            captchaActivity.binding.progressBar.setVisibility(View.GONE);
         } else {
            captchaActivity.binding.progressBar.setVisibility(View.VISIBLE);
         }
         break;
      case 1:
         super.onProgressChanged(view, progress);
         GarbageClassQueryActivity queryActivity = (GarbageClassQueryActivity)this.host;
         queryActivity.binding.progressBar.setProgress(progress);
         // Unlike mode 0, no branch here makes the bar visible again or restores its height.
         if (progress == 100) {
            // Hide the bar and collapse its height once loading completes
            queryActivity.binding.progressBar.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams queryParams = queryActivity.binding.progressBar.getLayoutParams();
            // INVISIBLE still reserves layout space, so the height is set to 0 to reclaim it.
            queryParams.height = 0;
            queryActivity.binding.progressBar.setLayoutParams(queryParams);
         }
         break;
      default:
         super.onProgressChanged(view, progress);
         WebViewActivity webViewActivity = (WebViewActivity)this.host;
         webViewActivity.binding.progressBar.setProgress(progress);
         // Same as mode 1: at 100 the bar is hidden and collapsed to zero height.
         if (progress == 100) {
            webViewActivity.binding.progressBar.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams webParams = webViewActivity.binding.progressBar.getLayoutParams();
            webParams.height = 0;
            webViewActivity.binding.progressBar.setLayoutParams(webParams);
         }
      }

   }
}
