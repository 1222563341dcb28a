/*
 * Holds either the query screen's WebView and progress bar, or the ocean-star screen's exchange
 * button, title bar and balance text, never both, because each constructor nulls the other set.
 * Only the web form can be built by inflate. It inflates the layout detached, looks up the two
 * children and fails fast with the missing view's resource name. The ocean-star form is built
 * directly from views its caller has already found.
 */
package team.shu.scdm.sgc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import team.shu.scdm.sgc.R;

/**
 * The views of the waste classification query layout (activity_garbage_class_query): the root,
 * the WebView and the page-load progress bar. Kind 28 (OceanStarActivity) holds instead the views
 * of activity_ocean_star: the exchange button, the status-bar spacer and the balance.
 */
public final class ActivityGarbageClassQueryBinding {
    public final LinearLayout root;
    public final WebView webView;
    public final ProgressBar progressBar;
    /**
     * Null unless the object was built through the five-argument constructor; the same holds for
     * titleBar and starValue.
     */
    public final Button exchangeButton;
    public final View titleBar;
    public final TextView starValue;

    private ActivityGarbageClassQueryBinding(LinearLayout root, WebView webView, ProgressBar progressBar) {
        this.root = root;
        this.webView = webView;
        this.progressBar = progressBar;
        this.exchangeButton = null;
        this.titleBar = null;
        this.starValue = null;
    }

    /** The ocean-star screen's views; OceanStarActivity passes kind 28. */
    public ActivityGarbageClassQueryBinding(LinearLayout root, Button exchangeButton, View titleBar, TextView starValue, int kind) {
        this.root = root;
        this.webView = null;
        this.progressBar = null;
        this.exchangeButton = exchangeButton;
        this.titleBar = titleBar;
        this.starValue = starValue;
    }

    /** Inflates the layout; a missing view throws and names it. */
    public static ActivityGarbageClassQueryBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so the caller has to place
        // root itself.
        View view = inflater.inflate(R.layout.activity_garbage_class_query, null, false);
        // missingId always names the view being checked. For example, if webView is found but
        // progressBar is absent, the message names R.id.progressBar.
        int missingId = R.id.webView;
        WebView webView = ViewBindings.findChildViewById(view, R.id.webView);
        if (webView != null) {
            missingId = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
            if (progressBar != null) {
                return new ActivityGarbageClassQueryBinding((LinearLayout) view, webView, progressBar);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
