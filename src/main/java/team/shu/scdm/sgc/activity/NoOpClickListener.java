/*
 * Accepts a dialog click and does nothing. Mode picks one of four private handlers, and each has
 * an empty body, so for any mode the click has no effect beyond what the dialog itself does.
 */
package team.shu.scdm.sgc.activity;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public NoOpClickListener(int mode) {
        this.mode = mode;
    }

    private void handleClickNone(DialogInterface dialogInterface, int which) {

    }

    private void handleClickSkip(DialogInterface dialogInterface, int which) {

    }

    private void handleClickCancel(DialogInterface dialogInterface, int which) {

    }

    private void handleClickDismiss(DialogInterface dialogInterface, int which) {

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Modes 1 to 3 have named branches; 0 and any other value take the default. The position
        // of default in the switch does not affect matching.
        switch (mode) {
            default:
                handleClickNone(dialogInterface, which);
                break;
            case 1:
                handleClickSkip(dialogInterface, which);
                break;
            case 2:
                handleClickCancel(dialogInterface, which);
                break;
            case 3:
                handleClickDismiss(dialogInterface, which);
                break;
        }
    }
}
