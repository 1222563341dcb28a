/*
 * Runs the launch splash screen. onCreate first closes a duplicate launcher start, then reads the
 * saved login token, plays the loading GIF once and posts splashTimeout on handler for 3.5 s. When
 * a token exists it also sends a request tagged with the class name. showWebDialog is a static
 * helper that opens a non-cancelable dialog holding a WebView and records it in webDialog.
 * onDestroy undoes this work: it cancels tagged requests, clears handler, which holds
 * splashTimeout, and dismisses any dialog still showing.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

import app.navigation.CommonUtils;
import app.navigation.ProgressChromeClient;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import app.ui.widget.BottomMenuDialog;
import team.shu.scdm.sgc.databinding.ActivityLoadingBinding;
import app.overlay.DispatchHandler;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;
import androidx.viewbinding.ViewBindings;

public class LoadingActivity extends StatusBarActivity {
    public final Gson gson = new Gson();
    /**
     * Created once per activity, so the same instance can be posted and later removed from
     * handler.
     */
    public final DeferredActionRunnable splashTimeout = new DeferredActionRunnable(10, this);
    public final DispatchHandler handler = new DispatchHandler(11, this);
    public ActivityLoadingBinding binding;
    public BottomMenuDialog dialog;
    /** The web page dialog that showWebDialog last opened. */
    public AlertDialog webDialog;

    public UserInfo user;
    public String token;

    public LoadingActivity() {
        super(1);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the task already has other activities and this start came from the launcher's MAIN
        // intent, this extra splash instance closes at once and the existing screens stay in
        // front.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // A null token means no token request is sent and only the splash timeout runs.
        token = CommonUtils.getStringPref(getSharedPreferences("my_saredpreference_user_base_info", Context.MODE_PRIVATE), "token");

        RelativeLayout root = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_loading, null, false);

        GifImageView gifImageView = (GifImageView) ViewBindings.findChildViewById(root, R.id.loading_img);
        if (gifImageView != null) {
            binding = new ActivityLoadingBinding(root, gifImageView);
            setContentView(root);
            binding.loadingImage.setFreezesAnimation(false);
            binding.loadingImage.setImageResource(R.drawable.loading);
            final GifDrawable gifDrawable = (GifDrawable) binding.loadingImage.getDrawable();
            // One loop only, so the animation ends instead of repeating, and the listener hears of
            // it.
            gifDrawable.setLoopCount(1);
            gifDrawable.addAnimationListener(new SplashAnimationListener(this));
            // Posted on handler rather than on a view, so removeCallbacksAndMessages in onDestroy
            // drops it if the screen closes early.
            handler.postDelayed(splashTimeout, 3500L);

            if (token != null) {
                Log.i("LoadingActivity", "token loaded");
                // Errors are only logged; the timeout goes on to the next screen either way.
                StringRequest request = new ActivityPostRequest(this, new ActivityCallback(0, this),
                        error -> Log.i("LoadingActivity", "loginByToken failed: " + error), 6);
                // The tag lets onDestroy cancel this request.
                request.setTag("LoadingActivity");
                MyApplication.requestQueue.add(request);
            }
            return;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.loading_img)));
    }

    @Override
    public final boolean isLightStatusBar() {
        return true;
    }

    @Override
    public final boolean useStatusBarColor() {
        return false;
    }

    public static void showWebDialog(final LoadingActivity activity, final String url) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.help_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Kept in the field so onDestroy can dismiss it; each call replaces the previous
        // reference.
        activity.webDialog = dialog;
        final Button button = view.findViewById(R.id.dialog_close);
        final ProgressBar progressBar = view.findViewById(R.id.report_progress);
        final WebView helpWeb = view.findViewById(R.id.help_WebView);
        helpWeb.setWebChromeClient(new ProgressChromeClient(progressBar, helpWeb, 1));
        helpWeb.getSettings().setJavaScriptEnabled(true);
        CommonUtils.bindPrivacyHint(view, url);
        // App pages are loaded from the configured server.
        helpWeb.loadUrl(MyApplication.rewriteUrl(url));
        button.setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.show();
        // Not cancelable, so the back key and outside touches leave it open; only the close button
        // dismisses it.
        dialog.setCancelable(false);
    }

    @Override
    public final void onDestroy() {
        MyApplication.requestQueue.cancelAll("LoadingActivity");
        handler.removeCallbacksAndMessages(null);
        // Dismissing dialogs that are still showing before the window goes away avoids Android's
        // leaked-window error.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (webDialog != null && webDialog.isShowing()) {
            webDialog.dismiss();
        }
        super.onDestroy();
    }
}
