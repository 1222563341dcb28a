package app.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import overlay.OverlayParams;

import team.shu.scdm.sgc.activity.ActivityCallback;
import team.shu.scdm.sgc.activity.WhaleServiceActivity;
import team.shu.scdm.sgc.R;

public final class OverlayPanel {
    public ActivityCallback callback;
    public final WhaleServiceActivity activity;
    public final ViewGroup contentContainer;
    public final View contentView;
    public final WhaleServiceActivity context;
    public final OverlayParams controller;
    public final OverlayParams host;
    public final TextView messageView;
    public final View rootView;
    // WhaleServiceActivity reads the style, the root view and the activity under these names.
    public final OverlayParams params;
    public final View frameView;
    public final WhaleServiceActivity owner;

    public OverlayPanel(WhaleServiceActivity activity, OverlayParams controller) {
        this.activity = activity;
        this.controller = controller;
        controller.displayType = 2;
        // Inflated with the content view as parent for layout params but not attached (false). The
        // content container does not hold it yet.
        this.rootView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.supertoast_button, (ViewGroup) activity.findViewById(android.R.id.content), false);
        // Root view and content view are the same object.
        this.contentView = this.rootView;
        this.messageView = (TextView) this.contentView.findViewById(R.id.supertoast_message);
        this.context = activity;
        this.host = controller;
        this.contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        this.params = controller;
        this.frameView = this.rootView;
        this.owner = activity;
    }

    /**
     * False when the view is null. isShown also needs every ancestor visible and attached.
     */
    public final boolean isShowing() {
        View view = this.contentView;
        return view != null && view.isShown();
    }
}
