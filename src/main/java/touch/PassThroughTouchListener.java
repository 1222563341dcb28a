/*
 * Returning false from onTouch reports the event as unhandled, so Android goes on to the view's
 * own touch handling; kind is stored but never read here.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch interceptor of the role popup. It consumes nothing, so every touch goes on to the popup
 * (and outside touches still dismiss it). kind is kept from the constructor call.
 */
public final class PassThroughTouchListener implements View.OnTouchListener {
    public final int kind;

    public PassThroughTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
