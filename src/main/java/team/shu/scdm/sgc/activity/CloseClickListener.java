/*
 * Click handler whose action code picks the effect: 0 finishes a QRScanActivity, and any other
 * value dismisses an AlertDialog. The target must match that type or the cast throws.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public CloseClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ((QRScanActivity) this.target).finish();
                break;
            default:
                ((AlertDialog) this.target).dismiss();
                break;
        }
    }
}
