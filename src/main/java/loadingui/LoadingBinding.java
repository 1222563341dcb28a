package loadingui;

import android.widget.RelativeLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * Views of the splash layout activity_loading: the root and the GIF view.
 */
public final class LoadingBinding {
    public final RelativeLayout root;
    public final GifImageView loadingImage;

    public LoadingBinding(RelativeLayout root, GifImageView loadingImage) {
        this.root = root;
        this.loadingImage = loadingImage;
    }
}
