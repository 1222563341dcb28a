/*
 * Animator listener that, when an animation ends, detaches the panel's view from its content
 * container and then asks the DispatchHandler to show the next toast; start, cancel and repeat do
 * nothing.
 */
package app.overlay;

import android.animation.Animator;

public final class PanelRemoveListener implements Animator.AnimatorListener {
    public final DispatchHandler manager;
    public final OverlayPanel panel;

    public PanelRemoveListener(DispatchHandler manager, OverlayPanel panel) {
        this.manager = manager;
        this.panel = panel;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Removal comes first, so the container no longer holds this panel when the next one is
        // shown.
        this.panel.contentContainer.removeView(this.panel.contentView);
        this.manager.showNextToast();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }
}
