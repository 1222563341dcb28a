package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import team.shu.scdm.sgc.R;

/**
 * The views of the waste classification query layout (activity_garbage_class_query): the root,
 * the WebView and the page-load progress bar.
 */
public final class GarbageClassQueryBinding {
    public final LinearLayout root;
    public final WebView webView;
    public final ProgressBar progressBar;

    private GarbageClassQueryBinding(LinearLayout root, WebView webView, ProgressBar progressBar) {
        this.root = root;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /** Inflates the layout; a missing view throws and names it. */
    public static GarbageClassQueryBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_garbage_class_query, null, false);
        int missingId = R.id.webView;
        WebView webView = ViewBindings.findChildViewById(view, R.id.webView);
        if (webView != null) {
            missingId = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
            if (progressBar != null) {
                return new GarbageClassQueryBinding((LinearLayout) view, webView, progressBar);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
