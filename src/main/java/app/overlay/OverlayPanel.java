package app.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import team.shu.scdm.sgc.activity.ActivityCallback;
import team.shu.scdm.sgc.activity.WhaleServiceActivity;

public final class OverlayPanel {
    public ActivityCallback callback;
    public final WhaleServiceActivity activity;
    public final ViewGroup contentContainer;
    public final View contentView;
    public final WhaleServiceActivity context;
    public final BaseActivity controller;
    public final BaseActivity host;
    public final TextView messageView;
    public final View rootView;

    public OverlayPanel(WhaleServiceActivity activity, BaseActivity controller) {
        this.activity = activity;
        this.controller = controller;
        controller.displayType = 2;
        // Inflated with the content view as parent for layout params but not attached (false). The
        // content container does not hold it yet.
        this.rootView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(2131558650, (ViewGroup) activity.findViewById(android.R.id.content), false);
        // Root view and content view are the same object.
        this.contentView = this.rootView;
        this.messageView = (TextView) this.contentView.findViewById(2131362409);
        this.context = activity;
        this.host = controller;
        this.contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * False when the view is null. isShown also needs every ancestor visible and attached.
     */
    public final boolean isShowing() {
        View view = this.contentView;
        return view != null && view.isShown();
    }
}
