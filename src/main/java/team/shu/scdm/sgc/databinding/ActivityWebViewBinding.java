/*
 * Builds the web-page screen's binding in one of two ways: from views a caller already has, or
 * through inflate from the activity_web_view layout. Either way, the WebView and progress bar are
 * then exposed as final fields.
 */
package team.shu.scdm.sgc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import team.shu.scdm.sgc.R;

/**
 * View binding of activity_web_view: the page's WebView and its progress bar.
 */
public final class ActivityWebViewBinding {
    public final LinearLayout root;
    public final WebView webView;
    public final ProgressBar progressBar;

    public ActivityWebViewBinding(LinearLayout root, WebView webView, ProgressBar progressBar) {
        this.root = root;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /**
     * Inflates the layout without a parent; a missing view throws with its resource name.
     */
    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        // Passing null as the parent with attachToRoot false returns the layout's own root view,
        // which the code below casts to LinearLayout.
        View view = inflater.inflate(R.layout.activity_web_view, null, false);
        // id is reassigned before each lookup, so when a view is missing the exception names the
        // view that failed: progressBar is checked first, then webView.
        int id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(view, id);
            if (webView != null) {
                return new ActivityWebViewBinding((LinearLayout) view, webView, progressBar);
            }
        }
        // Reached only when one of the two lookups returned null; a successful pair returns above.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
