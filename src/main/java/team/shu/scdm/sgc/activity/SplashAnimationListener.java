/*
 * Receives the GIF drawable's end-of-animation callback for LoadingActivity.
 */
package team.shu.scdm.sgc.activity;

import pl.droidsonroids.gif.AnimationListener;

/**
 * Holds one LoadingActivity reference, set once in the constructor.
 * It listens for the end of the splash animation; the 3.5 s timeout, not the animation, moves on
 * to the next screen.
 */
public final class SplashAnimationListener implements AnimationListener {
    public final LoadingActivity activity;

    public SplashAnimationListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCompleted(int loopNumber) {
    }
}
