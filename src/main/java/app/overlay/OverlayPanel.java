/*
 * Holds one overlay message for WhaleServiceActivity: the constructor inflates the
 * supertoast_button layout, finds its message TextView and keeps the activity's content root, from
 * which PanelRemoveListener later removes the view. callback is set from outside and read by
 * OverlayClickListener.
 */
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
    public final OverlayParams params;
    public final TextView messageView;

    public OverlayPanel(WhaleServiceActivity activity, OverlayParams params) {
        this.activity = activity;
        this.params = params;
        // Sets displayType on the caller's own params object.
        params.displayType = 2;
        // Inflated with the content root for layout params but not attached, since attachToRoot is
        // false.
        this.contentView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.supertoast_button, (ViewGroup) activity.findViewById(android.R.id.content), false);
        this.messageView = (TextView) this.contentView.findViewById(R.id.supertoast_message);
        this.contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public final boolean isShowing() {
        View view = this.contentView;
        return view != null && view.isShown();
    }
}
