/*
 * Base for plain-Activity screens with the same context wrapping, touch-down check and font-scale
 * pinning as the AppCompat base, but with no action bar handling or setup hooks. onCreate sets no
 * content view, so that is left to subclasses. Mode 0 gives the app-colored status bar. Any other
 * mode asks isLightStatusBar and useStatusBarColor to choose the layout flags and the bar color.
 */
package team.shu.scdm.sgc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.navigation.CommonUtils;
import androidx.core.view.WindowCompat;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import team.shu.scdm.sgc.R;

public abstract class StatusBarActivity extends Activity {
    /**
     * Fixed at construction. Only onCreate treats 0 and non-zero differently; the other overrides
     * behave the same either way.
     */
    public final int statusBarMode;

    public StatusBarActivity(int mode) {
        this.statusBarMode = mode;
    }

    /**
     * Takes any Activity, not just subclasses. It sets full width, the framework status_bar_height
     * and a transparent background. The LinearLayout params assume the view's parent is a
     * LinearLayout.
     */
    public static void applyStatusBarPadding(Activity activity, View view) {
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = activity.getResources().getDimensionPixelSize(identifier);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void attachBaseContext(Context base) {
        switch (this.statusBarMode) {
            case 0:
                super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
                break;
            default:
                super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (this.statusBarMode) {
            case 0:
                // Only ACTION_DOWN is checked, so the check runs once per gesture. The event
                // is always passed on.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    CommonUtils.checkDoubleClick();
                }
                return super.dispatchTouchEvent(ev);
            default:
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    CommonUtils.checkDoubleClick();
                }
                return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public final Resources getResources() {
        switch (this.statusBarMode) {
            case 0: {
                Resources resources = super.getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    if (configuration != null && configuration.fontScale != 1.0f) {
                        configuration.fontScale = 1.0f;
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    }
                }
                return resources;
            }
            default: {
                Resources resources = super.getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    if (configuration != null && configuration.fontScale != 1.0f) {
                        configuration.fontScale = 1.0f;
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    }
                }
                return resources;
            }
        }
    }

    /**
     * Read only in mode 1; mode-1 screens override it.
     */
    public boolean isLightStatusBar() {
        // The default false keeps the branch without LAYOUT_FULLSCREEN.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        switch (this.statusBarMode) {
            case 0:
                super.onCreate(savedInstanceState);
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                // Each setSystemUiVisibility call replaces the whole flag set, so only
                // LIGHT_STATUS_BAR from the later call stays in effect.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // The color lookup goes through the overridden getResources, so the font-scale
                // reset has run first.
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return;
            default:
                super.onCreate(savedInstanceState);
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View decorView = getWindow().getDecorView();
                // isLightStatusBar is called twice in this branch, so an override should return
                // the same value both times.
                if (isLightStatusBar()) {
                    // LAYOUT_STABLE plus LAYOUT_FULLSCREEN lays content under the status bar;
                    // the other branch sets LAYOUT_STABLE alone.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                // Example: isLightStatusBar true and useStatusBarColor false give
                // LAYOUT_STABLE|LAYOUT_FULLSCREEN, a transparent bar, and final flags
                // LIGHT_STATUS_BAR|LAYOUT_FULLSCREEN, so content runs under a see-through bar with
                // dark icons.
                if (useStatusBarColor()) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
                } else {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
                if (isLightStatusBar()) {
                    // LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN here, LIGHT_STATUS_BAR alone in the
                    // other branch. Both replace the flags set above, so both branches
                    // end with dark status-bar icons.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    return;
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    return;
                }
        }
    }

    /**
     * Read only in mode 1; mode-1 screens override it.
     */
    public boolean useStatusBarColor() {
        // The default true keeps the status_bar_color bar in mode 1.
        return true;
    }
}
