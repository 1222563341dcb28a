/*
 * Runnable posted on the login activity's handler; kind picks one of two jobs. Kind 0 ticks the
 * verification-code countdown while the dialog is showing. Any other kind reports a failed login
 * check by toast and closes the progress dialog if it is open.
 */
package team.shu.scdm.sgc.activity;

import app.navigation.CommonUtils;

public final class LoginUiUpdater implements Runnable {

    public LoginUiUpdater(LoginToWeChatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0: {
            if (activity.dialog.isShowing()) {
                final int countdownSeconds = activity.countdownSeconds;
                // Countdown traced from 3: the ticks show 2s, 1s and 0s, each reposting
                // pollRunnable one second later. The fourth tick finds 0, restores the label and
                // clickability, and posts nothing, which ends the loop.
                if (countdownSeconds == 0) {
                    activity.dialogButton.setText("获取验证码");
                    activity.dialogButton.setClickable(true);
                } else {
                    activity.countdownSeconds = countdownSeconds - 1;
                    activity.dialogButton.setText(activity.countdownSeconds + "s后可以重新获取");
                    activity.handler.postDelayed(activity.pollRunnable, 1000);
                }
            }
            break;
        }
        default: {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                CommonUtils.showShortToast(activity.getApplicationContext(), "检查登录失败，请退出后重新尝试");
                activity.progressDialog.dismiss();
            }
            break;
        }
        }
    }

    public final LoginToWeChatActivity activity;
    public final int kind;
}
