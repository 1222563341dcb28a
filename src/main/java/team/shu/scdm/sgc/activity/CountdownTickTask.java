/*
 * Runs on the Timer's background thread, so it only changes a counter and sends a message; the
 * redraw happens where the handler delivers that message. Three screens share this loop. Each
 * holds countdownSeconds, a Timer and a handler, and kind chooses which screen's fields are used.
 */
package team.shu.scdm.sgc.activity;

import java.util.TimerTask;

/**
 * One tick of the 60 s SMS-code countdown, scheduled every second on the screen's Timer. Each
 * tick counts the screen's countdownSeconds down by one and asks the screen's DispatchHandler to
 * redraw the send button; at 0 the timer is cancelled. kind 1: target is the
 * ForgetPwdResponseHandler (message 1); kind 2: target is the RegisterActivity (message 0);
 * kind 3: target is the UnBindCardResponseHandler (message 1).
 */
public final class CountdownTickTask extends TimerTask {
    public final int kind;
    public final Object target;

    public CountdownTickTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Any kind other than 1 or 2 takes the default branch, so kind 3 and unexpected values
        // both cast target to UnBindCardResponseHandler.
        switch (kind) {
            case 1: {
                ForgetPwdActivity activity = ((ForgetPwdResponseHandler) target).activity;
                activity.countdownSeconds--;
                activity.dispatchHandler.sendEmptyMessage(1);
                // Starting from 60, the 60th tick brings the count to 0; the message for 0 is
                // still sent before the countdown stops.
                if (activity.countdownSeconds <= 0) {
                    // Cancelling both the task and its Timer stops any further tick.
                    cancel();
                    activity.countdownTimer.cancel();
                }
                return;
            }
            case 2: {
                RegisterActivity activity = (RegisterActivity) target;
                activity.countdownSeconds--;
                activity.handler.sendEmptyMessage(0);
                if (activity.countdownSeconds <= 0) {
                    cancel();
                    activity.countdownTimer.cancel();
                }
                return;
            }
            default: {
                UnBindCardActivity activity = ((UnBindCardResponseHandler) target).activity;
                activity.countdownSeconds--;
                activity.countdownHandler.sendEmptyMessage(1);
                if (activity.countdownSeconds <= 0) {
                    cancel();
                    activity.countdownTimer.cancel();
                }
                return;
            }
        }
    }
}
