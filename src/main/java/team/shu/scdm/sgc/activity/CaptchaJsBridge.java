package team.shu.scdm.sgc.activity;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Object exposed to the captcha WebView's JavaScript. It keeps the activity so a result can set
 * data on it and close it.
 */
public final class CaptchaJsBridge {
   public final CaptchaVerificationActivity activity;

   public CaptchaJsBridge(CaptchaVerificationActivity activity) {
      this.activity = activity;
   }

   // Called from the captcha page's JavaScript; result handling runs on the UI thread
   @JavascriptInterface
   public void sendResult(String result) {
      Log.d("CaptchaVerificationActivity", "收到验证结果: " + result);
      CaptchaResultTask task = new CaptchaResultTask(this, result);
      this.activity.runOnUiThread(task);
   }
}
