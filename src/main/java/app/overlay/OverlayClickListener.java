package app.overlay;

import android.os.Parcelable;
import android.view.View;

import team.shu.scdm.sgc.activity.ActivityCallback;

public final class OverlayClickListener implements View.OnClickListener {
    public short clickCount;
    public final OverlayPanel manager;

    public OverlayClickListener(OverlayPanel manager) {
        this.manager = manager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The counter lets only the first click dismiss anything; later clicks do nothing.
        if (this.clickCount <= 0) {
            this.clickCount = (short) (this.clickCount + 1);

            ActivityCallback owner = this.manager.callback;
            Parcelable parcelable = this.manager.params.payload;

            // The owning panel is dismissed first, then this panel.
            DispatchHandler.getInstance().dismissToast((OverlayPanel) owner.owner);
            DispatchHandler.getInstance().dismissToast(manager);
        }
    }
}
