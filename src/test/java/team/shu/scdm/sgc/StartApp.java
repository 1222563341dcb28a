/*
 * A single test method drives a full launch and prints each screen. It grants the location
 * permission and sets a fix, builds LoadingActivity with a launcher intent, advances the looper
 * clock and clicks consent if the dialog is showing. It then builds whatever activity the splash
 * started and idles it for three real seconds, so server answers arrive, before printing it. print
 * and collect walk the view tree depth-first and output the visible, non-empty texts.
 */
package team.shu.scdm.sgc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import team.shu.scdm.sgc.activity.LoadingActivity;
import team.shu.scdm.sgc.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the server stand-in, launches the app in Robolectric from
 * LoadingActivity as Android would, lets the splash run, agrees to the consent dialog and prints
 * each screen it reaches (the activity's name and the texts it shows). The user allows location,
 * so the home screen finds the nearest bin. Not part of the test run.
 */
public class StartApp extends ServerTestBase {

    @Test
    public void start() {
        // the user allows location, and the location stand-in reports a fix near the seeded bins
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.locationPermissions);
        AMapLocationClient.setFix(31.2437, 121.4330);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        print(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        // Runs every delayed task the splash posted that falls within 3.5 s of looper time.
        advance(3500);
        Dialog consent = ShadowDialog.getLatestDialog();
        // When no consent dialog is showing, no click happens and the next started activity is
        // used as it is.
        if (consent != null && consent.isShowing()) {
            print("LoadingActivity: consent dialog", consent.getWindow().getDecorView());
            splash.dialog.confirmButton.performClick();
            System.out.println("-> 同意");
        }
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class comes from the started intent, so whichever screen the splash opened is the
        // one built here.
        Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // the home screen's requests answer from the server stand-in on other threads
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep();
        }
        print(home.getClass().getSimpleName(), home.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("=== " + screen);
        for (String text : texts) {
            System.out.println("    " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Any view that is not VISIBLE is skipped along with its whole subtree, so hidden popups
        // and GONE rows print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Trimmed, empty texts dropped, and line breaks turned into spaces, so each text
            // prints on one line.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
