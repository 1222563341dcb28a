/*
 * GifImageView comes from the android-gif-drawable library; both fields are final and set once by
 * the constructor.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.RelativeLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * Views of the splash layout activity_loading: the root and the GIF view.
 */
public final class ActivityLoadingBinding {
    public final RelativeLayout root;
    public final GifImageView loadingImage;

    public ActivityLoadingBinding(RelativeLayout root, GifImageView loadingImage) {
        this.root = root;
        this.loadingImage = loadingImage;
    }
}
