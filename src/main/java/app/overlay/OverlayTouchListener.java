package app.overlay;

import android.view.MotionEvent;
import android.view.View;

public final class OverlayTouchListener implements View.OnTouchListener {
    public final OverlayPanel panel;
    public int touchCount;

    public OverlayTouchListener(OverlayPanel panel) {
        this.panel = panel;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the very first event dismisses, and only if it is ACTION_DOWN. The count grows
        // on every event, so a different first event disables dismissal for good.
        if (this.touchCount == 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
            DispatchHandler.getInstance().dismissToast(panel);
        }
        this.touchCount++;
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
