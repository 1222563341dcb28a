/*
 * Builds one property animator over a toast panel's content view, picked by the panel's animation
 * style; every variant runs 250 ms. The method only returns the animator, and the caller must
 * start it.
 */
package anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import app.overlay.OverlayPanel;

/**
 * Show animations of the toast panels (app.overlay.OverlayPanel) that
 * app.overlay.DispatchHandler puts on screen.
 */
public final class ToastAnimations {

    /**
     * The show animation, the reverse of the hide animation in DispatchHandler.dismissToast for
     * the same style: 1 fades in, 2 also slides in from 500 px right, 3 also grows from zero
     * scale, 4 also rises 250 px; any other value fades in only.
     */
    public static ObjectAnimator createShowAnimator(OverlayPanel overlayPanel) {
        // This single alpha holder is passed to every branch, so each style fades in as well as
        // moving or scaling.
        PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        View view = overlayPanel.contentView;
        switch (overlayPanel.params.animationStyle) {
            case 2:
                return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("translationX", 500.0f, 0.0f), fadeIn).setDuration(250L);
            case 3:
                // Both axes scale from 0 together, so the panel grows about its pivot, which
                // Android places at the view's centre unless it is set.
                return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f), fadeIn).setDuration(250L);
            case 4:
                return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("translationY", 250.0f, 0.0f), fadeIn).setDuration(250L);
            default:
                return ObjectAnimator.ofPropertyValuesHolder(view, fadeIn).setDuration(250L);
        }
    }
}
