/*
 * Click listener that closes the AlertDialog it was built with; the mode value is stored but both
 * switch branches call dismiss, so every mode closes the dialog.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The default branch catches every mode except 0, and its result is the same, so a new
        // mode value needs no extra case.
        switch (mode) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
