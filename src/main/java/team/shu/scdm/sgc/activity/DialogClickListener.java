/*
 * Carries out the action of a confirmed dialog button: mode chooses the action and target holds
 * the screen or callback it acts on. Modes 0 to 2 queue a POST built by ActivityPostRequest from
 * this listener, with a response callback that also wraps this listener. Modes 1 and 2 first
 * disable the submit button and show a loading dialog for a withdrawal. Any other mode unlinks
 * WeChat locally: it clears the avatar and nickname, nulls the stored WeChat tokens and swaps the
 * bind and unbind buttons. The which argument is never read.
 */
package team.shu.scdm.sgc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import app.navigation.CommonUtils;
import app.ui.LoadingDialog;
import team.shu.scdm.sgc.application.MyApplication;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Cast by mode: WechatNicknameCallback for 1, CashExchangeActivity for 2 and
     * LoginToWeChatActivity for the default. Mode 0 does not read it here.
     */
    public final Object target;
    public final int mode;

    public DialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // The request and both callbacks receive this listener, not the target.
                StringRequest request = new ActivityPostRequest(this, new BindAliPayCallback(this), new BindAliPayCallback(this));
                request.setTag("BindAliPayActivity");
                MyApplication.requestQueue.add(request);
                break;
            }
            case 1: {
                // Mode 1 reaches the withdrawal screen through the callback's owner activity
                // rather than holding it directly.
                final WechatNicknameCallback callback = (WechatNicknameCallback) target;
                callback.owner.activity.binding.submitButton.setClickable(false);
                callback.owner.activity.loadingDialog = new LoadingDialog(callback.owner.activity, "正在提交提现申请");
                callback.owner.activity.loadingDialog.show();
                ActivityPostRequest withdrawRequest = new ActivityPostRequest(this,
                        new WithdrawCallback(this),
                        new WithdrawCallback(this));
                withdrawRequest.setTag("CashExchangeActivity");
                // A 3000 ms timeout with zero retries means Volley sends the withdrawal once. A
                // timeout goes to the error callback instead of resending. The backoff multiplier
                // has no effect with no retries.
                withdrawRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                MyApplication.requestQueue.add(withdrawRequest);
                break;
            }
            case 2: {
                final CashExchangeActivity activity = (CashExchangeActivity) this.target;
                // Disabling submit before queuing stops a second tap from sending another
                // withdrawal while this one is pending.
                activity.binding.submitButton.setClickable(false);
                activity.loadingDialog = new LoadingDialog(activity, "正在提交提现申请");
                activity.loadingDialog.show();
                ActivityPostRequest request = new ActivityPostRequest(this,
                        new WithdrawResponseCallback(this),
                        new WithdrawResponseCallback(this));
                request.setTag("CashExchangeActivity");
                request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                MyApplication.requestQueue.add(request);
                break;
            }
            default:
                LoginToWeChatActivity activity = (LoginToWeChatActivity) target;
                activity.binding.avatarImage.setImageDrawable(null);
                activity.binding.nicknameText.setText("");
                // Preferences are kept per user, in a file named by the phone number from
                // userInfo. All three WeChat keys are overwritten with null.
                SharedPreferences spf = activity.getSharedPreferences(activity.userInfo.getTel(), Context.MODE_PRIVATE);
                CommonUtils.putStringPref(spf, "wechat_open_id", null);
                CommonUtils.putStringPref(spf, "wechat_access_token", null);
                CommonUtils.putStringPref(spf, "wechat_refresh_token", null);
                activity.bindStatus = -2;
                activity.binding.bindButton.setVisibility(View.VISIBLE);
                activity.binding.unbindButton.setVisibility(View.GONE);
                break;
        }
    }
}
