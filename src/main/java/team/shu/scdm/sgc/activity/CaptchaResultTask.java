/*
 * Handles a captcha result on the UI thread by parsing the JSON string from the page. A non-empty
 * ticket hands ticket, randstr, phone number and verification type back to the caller with result
 * code 200 and closes the activity. Any other outcome shows a retry toast and leaves the screen
 * open.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.util.Log;

import app.navigation.CommonUtils;

public final class CaptchaResultTask implements Runnable {
   public final CaptchaJsBridge bridge;
   public final String json;

   public CaptchaResultTask(CaptchaJsBridge bridge, String json) {
      this.bridge = bridge;
      this.json = json;
   }

   @Override
   public final void run() {
      try {
         CaptchaVerificationActivity.CaptchaResult result = com.alibaba.fastjson.JSON.parseObject(this.json, CaptchaVerificationActivity.CaptchaResult.class);
         // A null parse result, a missing ticket and an empty ticket all count as failure.
         if (result != null && result.getTicket() != null && !result.getTicket().isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("ticket", result.getTicket());
            intent.putExtra("randstr", result.getRandstr());
            intent.putExtra("phone_number", bridge.activity.phoneNumber);
            intent.putExtra("verification_type", bridge.activity.verificationType);
            // The caller receives code 200 together with these extras.
            bridge.activity.setResult(200, intent);
            CommonUtils.showShortToast(bridge.activity.getApplicationContext(), "验证成功");
            bridge.activity.finish();
         } else {
            CommonUtils.showShortToast(bridge.activity.getApplicationContext(), "验证失败，请重试");
         }
      } catch (Exception e) {
         // Malformed JSON ends up here and is handled like a failed check, so the user can try
         // again.
         Log.e("CaptchaVerificationActivity", "解析验证结果失败", e);
         CommonUtils.showShortToast(bridge.activity.getApplicationContext(), "验证失败，请重试");
      }

   }
}
