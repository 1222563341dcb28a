/*
 * Keeps every link inside the same WebView: each branch loads the URL into the given view and
 * returns true, so the navigation is treated as handled. The mode does not change this behaviour.
 */
package team.shu.scdm.sgc.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LoadInPlaceWebViewClient extends WebViewClient {
    public final int mode;

    public LoadInPlaceWebViewClient(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0:
                view.loadUrl(url);
                break;
            case 1:
                view.loadUrl(url);
                break;
            default:
                view.loadUrl(url);
                break;
        }
        return true;
    }
}
