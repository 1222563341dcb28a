/*
 * Base for AppCompat screens that sets up the window, hides the action bar, sets the layout and
 * then runs the subclass setup hooks from onCreate. The mode given to the constructor picks the
 * branch: 0 gives a status bar in the app's status_bar_color, and any other value draws content
 * under a transparent bar. Both branches end with LIGHT_STATUS_BAR, which asks for dark status-bar
 * icons. Every touch-down runs CommonUtils.checkDoubleClick before normal dispatch, and
 * getResources pins the font scale to 1.0.
 */
package team.shu.scdm.sgc.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.navigation.CommonUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import team.shu.scdm.sgc.R;

public abstract class BaseLayoutActivity extends AppCompatActivity {
    /**
     * Fixed at construction. Every override switches on it, but only onCreate behaves differently
     * for 0 and non-zero.
     */
    public final int statusBarMode;

    public BaseLayoutActivity(int mode) {
        this.statusBarMode = mode;
    }

    /**
     * Gives the view full width and the height of the framework dimen status_bar_height, with a
     * transparent background, so it can fill the space of a status bar drawn over content. The
     * dimen is looked up by name; if it were absent the identifier would be 0 and
     * getDimensionPixelSize would throw. The LinearLayout params only take effect when the view's
     * parent is a LinearLayout.
     */
    public static void applyStatusBarPadding(BaseLayoutActivity activity, View view) {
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
                // Only ACTION_DOWN is checked, once per gesture, and the event is always passed
                // on.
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
     * Layout resource given to setContentView in onCreate, before any setup hook runs.
     */
    public abstract int getLayoutId();

    /**
     * Third and last setup hook called from onCreate.
     */
    public abstract void initData();

    /**
     * First setup hook, called right after setContentView, so the layout from getLayoutId is
     * already inflated.
     */
    public abstract void initListeners();

    /**
     * Second setup hook, between initListeners and initData.
     */
    public abstract void initViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the screens build their views and binding in initListeners, read their
        // extras in initViews and attach their listeners in initData, so they run in that order.
        switch (this.statusBarMode) {
            case 0: {
                super.onCreate(savedInstanceState);
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // The color lookup goes through the overridden getResources, so the font-scale
                // reset has already run before setContentView.
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
                // This call replaces the LAYOUT_STABLE set above, leaving only LIGHT_STATUS_BAR in
                // effect.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                ActionBar actionBar = getSupportActionBar();
                // getSupportActionBar() can return null, and the guard keeps onCreate going in that
                // case.
                if (actionBar != null) {
                    actionBar.hide();
                }
                setContentView(getLayoutId());
                initListeners();
                initViews();
                initData();
                return;
            }
            default: {
                super.onCreate(savedInstanceState);
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                // Default mode draws content under a transparent status bar. The later
                // LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN set replaces this one.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // The transparent bar lets content laid out under it show through;
                // applyStatusBarPadding can size a spacer for that area.
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
                setContentView(getLayoutId());
                initListeners();
                initViews();
                initData();
                return;
            }
        }
    }
}
