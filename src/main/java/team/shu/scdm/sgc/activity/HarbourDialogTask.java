/*
 * Shows or tears down the loading dialog of the harbour screen, chosen by mode, when posted as a
 * Runnable. Mode 0 builds a non-cancelable AlertDialog from the dialog_loading layout, gives it a
 * transparent window background and stores it on the activity. Any other mode removes the
 * activity's tick task from its handler and dismisses that stored dialog if it is showing. Both
 * modes share activity.loadingDialog, so a dismiss task only has an effect after a show task has
 * run.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import team.shu.scdm.sgc.R;

public final class HarbourDialogTask implements Runnable {
    public final MyHarbourActivity activity;
    public final int mode;

    public HarbourDialogTask(MyHarbourActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflated with no parent because the dialog supplies its own window.
                View dialogView = inflater.inflate(R.layout.dialog_loading, null);
                activity.loadingDialog = new AlertDialog.Builder(activity)
                        .setView(dialogView)
                        .setCancelable(false)
                        .create();

                Window window = activity.loadingDialog.getWindow();
                // getWindow() may return null, hence the guard before setting the background.
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                activity.loadingDialog.show();
                break;
            default:
                // The tick task is removed even when there is no dialog to dismiss.
                activity.handler.removeCallbacks(activity.tickTask);
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                break;
        }
    }
}
