/*
 * Click handler that, on the first click only, dismisses through DispatchHandler both the panel
 * held as its panel's callback owner and the panel itself. clickCount stays at 1 afterwards, so
 * later clicks do nothing.
 */
package app.overlay;

import android.view.View;

import team.shu.scdm.sgc.activity.ActivityCallback;

public final class OverlayClickListener implements View.OnClickListener {
    public short clickCount;
    public final OverlayPanel panel;

    public OverlayClickListener(OverlayPanel panel) {
        this.panel = panel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.clickCount <= 0) {
            this.clickCount = (short) (this.clickCount + 1);

            ActivityCallback callback = this.panel.callback;

            DispatchHandler.getInstance().dismissToast((OverlayPanel) callback.owner);
            DispatchHandler.getInstance().dismissToast(panel);
        }
    }
}
