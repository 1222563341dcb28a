/*
 * Click handler for the WeChat login dialog. With code 0 it disables the dialog's send button and
 * posts a code request whose reply and error both go to a SendCodeCallback. Any other code stops
 * the activity's pending handler work, such as the countdown polling, and closes the dialog.
 */
package team.shu.scdm.sgc.activity;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;

import team.shu.scdm.sgc.application.MyApplication;

public final class WeChatClickListener implements View.OnClickListener{
    public final int code;
    public final LoginToWeChatActivity activity;

    public WeChatClickListener(LoginToWeChatActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0 -> {
                // Disabled before sending; SendCodeCallback makes it clickable again whether the
                // request succeeds or fails.
                activity.dialogButton.setClickable(false);
                ActivityPostRequest request = new ActivityPostRequest(
                        this,
                        new SendCodeCallback(this),
                        new SendCodeCallback(this)
                );
                // Tagged so the request can be cancelled by tag, and given a 3000 ms timeout with
                // no retries.
                request.setTag("LoginToWeChatActivity");
                request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                MyApplication.requestQueue.add(request);
            }
            default -> {
                // A null token removes every pending callback and message on the handler, stopping
                // the countdown runnable before the dialog closes.
                activity.handler.removeCallbacksAndMessages(null);
                activity.dialog.dismiss();
            }
        }
    }
}
