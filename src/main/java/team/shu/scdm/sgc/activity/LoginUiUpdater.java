package team.shu.scdm.sgc.activity;

import app.navigation.CommonUtils;

/**
 * Kind 0 runs one tick of the resend countdown. Any other kind cleans up after a failed login
 * check.
 */
public final class LoginUiUpdater implements Runnable {

    public LoginUiUpdater(LoginToWeChatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0: {
            LoginToWeChatActivity host = this.activity;
            // The countdown stops as soon as the dialog is closed, because no further tick is
            // posted.
            if (host.dialog.isShowing()) {
                final int countdownSeconds = host.countdownSeconds;
                // Each tick decrements, shows the value and posts itself again after one second.
                // Starting from 3, the button shows 2s, 1s and 0s, then becomes clickable again.
                if (countdownSeconds == 0) {
                    (host.dialogButton).setText("获取验证码");
                    (host.dialogButton).setClickable(true);
                } else {
                    host.countdownSeconds = countdownSeconds - 1;
                    (host.dialogButton).setText(new StringBuilder().append(host.countdownSeconds).append("s后可以重新获取").toString());
                    host.handler.postDelayed(host.pollRunnable, 1000);
                }
            }
            break;
        }
        default: {
            LoginToWeChatActivity host_2 = this.activity;
            // This runs only while the progress dialog is showing, so a repeated run shows no
            // second toast.
            if (host_2.progressDialog != null && host_2.progressDialog.isShowing()) {
                CommonUtils.showShortToast(host_2.getApplicationContext(), "检查登录失败，请退出后重新尝试");
                host_2.progressDialog.dismiss();
            }
            break;
        }
        }
    }

    public final LoginToWeChatActivity activity;
    public final int kind;
}
