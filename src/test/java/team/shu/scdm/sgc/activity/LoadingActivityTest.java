/*
 * Checks the splash screen's start-up paths: the consent dialog on first start, going straight
 * home once consent is stored, leaving on refusal, handing home a user logged in by a stored
 * token, and the toast when an agreement link cannot reach the server. Every test starts the
 * splash and advances the clock by 3.5 s, which passes its delay; the consent flag in shared
 * preferences decides whether the dialog or home comes next.
 */
package team.shu.scdm.sgc.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.ServerTestBase;
import team.shu.scdm.sgc.entity.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash: consent on first start, straight home later, login by a stored token. */
public class LoadingActivityTest extends ServerTestBase {

    /**
     * commit writes synchronously, so the flag is in place before the splash is built and reads
     * it.
     */
    private static void storeConsent() {
        app().getSharedPreferences("PREFERENCES_FILE_AGREEMENT_LOADING", Context.MODE_PRIVATE).edit()
                .putBoolean("PREFERENCES_KEY_AGREEMENT_LOADING", true).commit();
    }

    @Test
    public void firstStartShowsConsentAndAgreeOpensHome() {
        LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
        // The dialog does not exist until the delay has passed.
        assertNull(splash.dialog);
        advance(3500);
        assertTrue(splash.dialog.isShowing());
        TextView content = splash.dialog.getWindow().getDecorView().findViewById(R.id.dialog_content);
        assertTrue(content.getText().toString().contains("《服务协议》"));

        // Agreeing stores the flag, starts home and finishes the splash.
        splash.dialog.confirmButton.performClick();

        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(app().getSharedPreferences("PREFERENCES_FILE_AGREEMENT_LOADING", Context.MODE_PRIVATE)
                .getBoolean("PREFERENCES_KEY_AGREEMENT_LOADING", false));
        // Home built from the splash's intent must stay open; it is torn down so its pending work
        // does not reach later tests.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        assertFalse(main.get().isFinishing());
        main.pause().stop().destroy();
    }

    @Test
    public void laterStartGoesStraightHome() {
        storeConsent();
        LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
        advance(3500);
        assertNull(splash.dialog);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
        advance(3500);
        // Refusing finishes the splash and starts nothing.
        splash.dialog.cancelButton.performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void storedTokenLogsInAndHandsTheUserHome() throws Exception {
        String token = login("13800000000", "Test1234");
        // The splash looks for the token in this preferences file under the key token.
        app().getSharedPreferences("my_saredpreference_user_base_info", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        storeConsent();
        LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
        // The login answer is awaited before the delay passes, so home is started with the user
        // already known.
        waitFor(() -> splash.user != null);
        advance(3500);
        Intent home = nextStarted();
        UserInfo user = (UserInfo) home.getSerializableExtra("intent_user_base_info");
        assertNotNull(user);
        assertEquals(token, home.getStringExtra("intent_token"));
    }

    @Test
    public void agreementLinkShowsToastWhenTheServerFails() {
        LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
        advance(3500);
        TextView content = splash.dialog.getWindow().getDecorView().findViewById(R.id.dialog_content);
        Spanned text = (Spanned) content.getText();
        // The first link span in the consent text is the agreement link.
        PolicyLinkSpan agreement = text.getSpans(0, text.length(), PolicyLinkSpan.class)[0];
        // The server is stopped only after the dialog is up, so just the link's request fails.
        stopServer();
        try {
            agreement.onClick(content);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(splash.getString(R.string.connection_refused), ShadowToast.getTextOfLatestToast());
        } finally {
            startServer();
        }
    }
}
