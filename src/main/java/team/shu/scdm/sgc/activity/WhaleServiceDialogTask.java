/*
 * Runs on WhaleServiceActivity's thread to open or close its loading dialog, depending on kind.
 * Kind 0 builds a non-cancelable dialog from dialog_loading, stores it in activity.dialog and
 * shows it. Any other kind is the check that WhaleServiceResponseListener posts after each
 * successful reply, and it dismisses only once all three stateCounts slots are 1. Kind 0 has to
 * run first, because the check does nothing while the dialog is null.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import team.shu.scdm.sgc.R;

public final class WhaleServiceDialogTask implements Runnable {
    public final int kind;
    public final WhaleServiceActivity activity;

    public WhaleServiceDialogTask(WhaleServiceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_loading, null);
                // Not cancelable, so back presses and outside taps cannot close it; only the
                // dismiss paths can.
                this.activity.dialog = new AlertDialog.Builder(this.activity).setView(dialogView).setCancelable(false).create();
                Window window = this.activity.dialog.getWindow();
                if (window != null) {
                    // A transparent window background leaves only the inflated layout visible.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                this.activity.dialog.show();
                return;
            }
            default: {
                Dialog dialog = this.activity.dialog;
                // A missing dialog or one already dismissed, for example after a failure reply,
                // makes the check do nothing.
                if (dialog != null && dialog.isShowing()) {
                    int[] states = this.activity.stateCounts;
                    // dismiss only after all three requests have finished
                    if (states[0] == 1 && states[1] == 1 && states[2] == 1) {
                        this.activity.dialog.dismiss();
                    }
                }
                return;
            }
        }
    }
}
