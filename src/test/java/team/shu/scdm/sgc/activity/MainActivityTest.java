/*
 * Exercises the home screen against the stub backend and the stubbed location client: the top news
 * banner, login by token at start and on resume, the agreement check, the nearest-bin card, the
 * tiles and their extras, login and logout through screen results, and leaving by pressing back
 * twice. Home is started as the splash does, with an optional user and token in the intent, and
 * every controller goes through track so the @After hook can destroy it; destroying cancels its
 * requests so no late answer lands in the next test. Each test begins with no location fix set.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.ServerTestBase;
import team.shu.scdm.sgc.entity.UserInfo;
import team.shu.scdm.sgc.view.BinStatOneColView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: news banner, login by token, agreement, nearest bin, tiles, logout. */
public class MainActivityTest extends ServerTestBase {
    /**
     * Login name of the seeded account; also what userInfo.getTel() is compared with.
     */
    private static final String TEL = "13800000000";
    /**
     * Every home controller built by a test; emptied after each test.
     */
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private static SharedPreferences userPrefs() {
        // The file where the token is stored; logout is checked by the token key vanishing from
        // it.
        return app().getSharedPreferences("my_saredpreference_user_base_info", Context.MODE_PRIVATE);
    }

    /** The server's answer to loginByToken for this token (what the splash hands over). */
    private static JsonObject loginByToken(String token) throws Exception {
        // Reads the server's own view of a token: the user data, including agreementVersion, or
        // code -100 once the token is logged out.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/sgc/user/loginByToken").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Starts home as the splash does: the UserInfo from loginByToken (or null) and the token. */
    private static MainActivity startHome(UserInfo user, String token) {
        Intent intent = new Intent(app(), MainActivity.class);
        // Both extras may be null, which gives a logged-out home.
        intent.putExtra("intent_user_base_info", user);
        intent.putExtra("intent_token", token);
        return track(Robolectric.buildActivity(MainActivity.class, intent)).setup().get();
    }

    /** Home with the seeded user logged in, once its agreement check has been answered. */
    private static MainActivity startLoggedIn() throws Exception {
        String token = login(TEL, "Test1234");
        userPrefs().edit().putString("token", token).commit();
        // The UserInfo is parsed from the data object of the login answer, as the splash would
        // hand it over.
        UserInfo user = new Gson().fromJson(loginByToken(token).get("data").toString(), UserInfo.class);
        MainActivity[] main = new MainActivity[1];
        // A logged-in home asks for the latest agreement; waiting for that request makes the
        // agreement dialog, if any, due.
        runAndAwait("/agreement/latest", 1, () -> main[0] = startHome(user, token));
        return main[0];
    }

    private static Intent click(MainActivity main, View view) {
        view.performClick();
        // The idle lets click work posted to the looper run; the result is the next started
        // intent, or null if nothing started.
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertSentToLogin(MainActivity main, View tile) {
        tile.performClick();
        // A logged-out user gets the login toast and login is started for result with request code
        // 1000.
        assertEquals("请先登录再操作该功能", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
    }

    private static void grantAsked(MainActivity main, int code) {
        // The first idle lets the screen issue its permission request so it can be read back.
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // An array of zeros reports every permission as granted, since PERMISSION_GRANTED is 0.
        int[] results = new int[asked.requestedPermissions.length];
        main.onRequestPermissionsResult(code, asked.requestedPermissions, results);
        idle();
    }

    /** The banner item on screen, or null before the pager is laid out. */
    private static ImageView shownItem(MainActivity main) {
        ViewGroup pager = main.binding.banner.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the one on screen;
            // before layout none matches and null is returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView binText(MainActivity main, int id) {
        return main.binding.binStatView.findViewById(id);
    }

    private static ActivityController<MainActivity> track(ActivityController<MainActivity> home) {
        started.add(home);
        return home;
    }

    @Before
    public void noFix() {
        // Called with no fixes, so a test that needs a position sets one with setFix.
        AMapLocationClient.setFixes();
    }

    /** Closes the screens, which cancels their requests: no late answer lands in the next test. */
    @After
    public void closeHome() {
        for (ActivityController<MainActivity> home : started) {
            // A test may already have destroyed its screen; destroying it twice is skipped.
            if (!home.get().isDestroyed()) {
                home.pause().stop().destroy();
            }
        }
        started.clear();
    }

    @Test
    public void topNewsFillBannerAndOpenTheirPage() {
        MainActivity main = startHome(null, null);
        // The banner fills from the top news without any login.
        waitFor(() -> main.binding.banner.getItemCount() == 3);
        // The pager shows the first item; Glide loads its picture from the server.
        waitFor(() -> shownItem(main) != null && shownItem(main).getDrawable() != null);
        // Clicking the shown item, the first one, opens its page under the latest-news title with
        // id t1.
        Intent web = click(main, shownItem(main));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("最新动态", web.getStringExtra("intent_put_title"));
        assertTrue(web.getStringExtra("intent_web_view_url").endsWith("/resources/html/news.html?id=t1"));
    }

    @Test
    public void failedTopNewsAreFetchedAgainTwoSecondsLater() {
        MainActivity[] main = new MainActivity[1];
        stopServer();
        try {
            // With the server down the one top-news request fails and the banner stays empty.
            runAndAwait("/sgc/news/top/get", 1, () -> main[0] = startHome(null, null));
        } finally {
            startServer();
        }
        assertEquals(0, main[0].binding.banner.getItemCount());
        // After the restart, 2 s of clock brings the retry, which fills the three items.
        runAndAwait("/sgc/news/top/get", 1, () -> advance(2000));
        assertEquals(3, main[0].binding.banner.getItemCount());
    }

    @Test
    public void storedTokenLogsInAtStartAndAgainOnResumeAfterTenSeconds() throws Exception {
        String token = login(TEL, "Test1234");
        userPrefs().edit().putString("token", token).commit();
        ActivityController<MainActivity> home = track(Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("intent_token", token)));
        // Logged in, the screen goes on to check the agreement version.
        runAndAwait("/agreement/latest", 1, home::setup);
        MainActivity main = home.get();
        assertEquals(TEL, main.userInfo.getTel());
        assertEquals(View.GONE, main.binding.loginEntry.getVisibility());

        // The token expires at the server (logged out elsewhere); the next resume past 10 s sees it.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/sgc/user/logout").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        assertEquals(200, c.getResponseCode());
        // Robolectric's clock does not drive System.currentTimeMillis here: let 10 s pass on the record.
        main.tokenRefreshTime -= 10001;
        home.pause().resume();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // A refused token clears the user, the token and the stored token, and shows the login
        // entry again.
        assertNull(main.userInfo);
        assertNull(main.token);
        assertNull(userPrefs().getString("token", null));
        assertEquals(View.VISIBLE, main.binding.loginEntry.getVisibility());
    }

    @Test
    public void loginByTokenRetriesThreeTimesWhenTheServerIsDown() {
        MainActivity[] main = new MainActivity[1];
        stopServer();
        try {
            // Four requests: the first try plus three retries, after which the network error toast
            // is shown.
            runAndAwait("/sgc/user/loginByToken", 4, () -> main[0] = startHome(null, "any"));
        } finally {
            startServer();
        }
        assertEquals(main[0].getString(R.string.toast_network_connection_error), ShadowToast.getTextOfLatestToast());
        // A network failure keeps the token, unlike a refusal by the server.
        assertEquals("any", main[0].token);
    }

    @Test
    public void newAgreementIsAskedAndAgreeingIsStored() throws Exception {
        // Version 2 is newer than the seeded user's, so home asks for consent.
        BackendServer.publishAgreement(2);
        MainActivity main = startLoggedIn();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.btnPositive)).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing updates the local user and, as the next line checks, the server's record to
        // version 2.
        waitFor(() -> main.userInfo.getAgreementVersion() == 2);
        assertEquals(2, loginByToken(main.token).getAsJsonObject("data").get("agreementVersion").getAsInt());
    }

    @Test
    public void disagreeingWithTheNewAgreementLogsOut() throws Exception {
        BackendServer.publishAgreement(2);
        MainActivity main = startLoggedIn();
        String token = main.token;
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.btnNegative)).performClick();
        assertFalse(dialog.isShowing());
        // Refusing the new agreement logs out locally at once.
        assertEquals("已注销", ShadowToast.getTextOfLatestToast());
        assertNull(main.userInfo);
        assertEquals(View.VISIBLE, main.binding.loginEntry.getVisibility());
        // The server-side logout is asynchronous, so the old token is polled until it is reported
        // logged out; the lambda cannot throw checked exceptions, so they are rethrown as
        // AssertionError.
        waitFor(() -> {
            try {
                return loginByToken(token).get("code").getAsInt() == -100;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void nearestBinIsShownFromTheLocationFix() {
        // With the permission held and a fix set, the card goes straight to positioning and then
        // to the nearest bin.
        shadowOf(app()).grantPermissions(MainActivity.locationPermissions);
        AMapLocationClient.setFix(31.2440, 121.4330);
        MainActivity main = startHome(null, null);
        waitFor(() -> main.binding.binStatView.getCurStat() == BinStatOneColView.STATUS.OK);
        // The nearest bin to this fix is bin 1; its address, distance and contents fill the card.
        assertEquals(1, main.binCenterId);
        assertEquals("长寿路街道 武宁路100号", binText(main, R.id.txt_shandong_garbagepos).getText().toString());
        assertEquals("94m", binText(main, R.id.txt_shandong_garbagedistance).getText().toString());
        assertEquals("衣物", binText(main, R.id.txt_shandong_garbage5).getText().toString());
        assertEquals(View.VISIBLE, binText(main, R.id.txt_shandong_garbagestat3).getVisibility());
        assertEquals(View.INVISIBLE, binText(main, R.id.txt_shandong_garbagestat1).getVisibility());

        // Clicking the card opens the surroundings map centred on that bin, with the fix as the
        // user's position.
        Intent map = click(main, main.binding.binStatView);
        assertEquals(MySurroundingActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("intent.center.bin", 0));
        assertEquals(new LatLng(31.2440, 121.4330), map.getParcelableExtra("intent.me.location"));
    }

    @Test
    public void failedBinRequestIsSentAgainTwoSecondsLater() {
        shadowOf(app()).grantPermissions(MainActivity.locationPermissions);
        AMapLocationClient.setFix(31.2440, 121.4330);
        MainActivity[] main = new MainActivity[1];
        stopServer();
        try {
            // With the server down the bins request fails and the card stays positioning.
            runAndAwait("/getAllLocationV2", 1, () -> main[0] = startHome(null, null));
        } finally {
            startServer();
        }
        assertEquals(BinStatOneColView.STATUS.POSITIONING, main[0].binding.binStatView.getCurStat());
        // 2 s after the failure the request is sent again and the card turns OK with bin 1.
        runAndAwait("/getAllLocationV2", 1, () -> advance(2000));
        assertEquals(BinStatOneColView.STATUS.OK, main[0].binding.binStatView.getCurStat());
        assertEquals(1, main[0].binCenterId);
    }

    @Test
    public void withoutPermissionTheBinCardAsksForItThenPositions() {
        MainActivity main = startHome(null, null);
        // Without the permission the card says so and asks to be tapped.
        assertEquals(BinStatOneColView.STATUS.NO_PERMISSION, main.binding.binStatView.getCurStat());
        assertEquals("点此授予定位权限以查看周围的回收箱", binText(main, R.id.txt_shandong_grid_hint).getText().toString());

        main.binding.binStatView.performClick();
        // The tap shows an explanation dialog first; its positive button issues the request with
        // code 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        grantAsked(main, 3);
        assertEquals(BinStatOneColView.STATUS.POSITIONING, main.binding.binStatView.getCurStat());
        assertEquals("正在定位中...", binText(main, R.id.txt_shandong_grid_hint).getText().toString());
        // Tapping while positioning only repeats the hint as a toast.
        main.binding.binStatView.performClick();
        assertEquals("正在定位中...", ShadowToast.getTextOfLatestToast());

        // The device gets a fix at the next 2 s tick.
        AMapLocationClient.setFix(31.2560, 121.4420);
        advance(2000);
        waitFor(() -> main.binding.binStatView.getCurStat() == BinStatOneColView.STATUS.OK);
        assertEquals(5, main.binCenterId);
    }

    @Test
    public void tilesOpenTheirScreensWithTheirExtras() throws Exception {
        MainActivity main = startLoggedIn();
        String token = main.token;
        assertEquals(RecoveryPriceActivity.class.getName(), click(main, main.binding.recoveryPriceEntry).getComponent().getClassName());
        assertEquals(WhaleTalkActivity.class.getName(), click(main, main.binding.whaleTalkEntry).getComponent().getClassName());
        // The whale service tile passes both the user and the token.
        Intent whale = click(main, main.binding.whaleServiceEntry);
        assertEquals(WhaleServiceActivity.class.getName(), whale.getComponent().getClassName());
        assertEquals(TEL, ((UserInfo) whale.getSerializableExtra("intent_user_base_info")).getTel());
        assertEquals(token, whale.getStringExtra("intent_token"));
        Intent shell = click(main, main.binding.shellExchangeEntry);
        assertEquals(ShellScoreActivity.class.getName(), shell.getComponent().getClassName());
        assertEquals(token, shell.getStringExtra("intent_token"));
        Intent shop = click(main, main.binding.recycleEnterpriseEntry);
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(main.getString(R.string.marketplace), shop.getStringExtra("intent_put_title"));
        // The marketplace URL ends with the token so the page knows the user.
        assertTrue(shop.getStringExtra("intent_web_view_url").endsWith("&token=" + token));
        Intent icp = click(main, main.binding.icpLink);
        assertEquals(Intent.ACTION_VIEW, icp.getAction());
        assertEquals("https://beian.miit.gov.cn/", icp.getDataString());

        main.binding.oceanStarEntry.performClick();
        // Ocean star is started for result with request code 1004 and the token.
        ShadowActivity.IntentForResult ocean = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OceanStarActivity.class.getName(), ocean.intent.getComponent().getClassName());
        assertEquals(1004, ocean.requestCode);
        assertEquals(token, ocean.intent.getStringExtra("intent_token"));

        // The scanner needs the camera: asked first, opened once granted.
        main.binding.scanButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Request code 5 is the camera request; once granted the scanner opens at once.
        grantAsked(main, 5);
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(QRScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(token, scan.getStringExtra("intent_token"));
        // With the camera already granted, a second tap opens the scanner without asking.
        assertEquals(QRScanActivity.class.getName(), click(main, main.binding.scanButton).getComponent().getClassName());
    }

    @Test
    public void loginOnlyTilesSendALoggedOutUserToLogin() {
        MainActivity main = startHome(null, null);
        for (View tile : new View[]{main.binding.scanButton, main.binding.whaleServiceEntry, main.binding.myHarbourEntry,
                main.binding.oceanStarEntry, main.binding.shellExchangeEntry, main.binding.recycleEnterpriseEntry}) {
            assertSentToLogin(main, tile);
        }
        // No tile asked for a permission, not even the scanner: the login check comes first.
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void screenResultsLogInUpdateOrLogOut() throws Exception {
        MainActivity main = startHome(null, null);
        main.binding.loginEntry.performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        String token = login(TEL, "Test1234");
        UserInfo user = new Gson().fromJson(loginByToken(token).get("data").toString(), UserInfo.class);
        // Login returns result code 200 with the user and the token; home takes both and then runs
        // the agreement check.
        runAndAwait("/agreement/latest", 1, () -> shadowOf(main).receiveResult(login.intent, 200,
                new Intent().putExtra("intent_user_base_info", user).putExtra("intent_token", token)));
        assertEquals(View.GONE, main.binding.loginEntry.getVisibility());
        assertEquals(token, main.token);

        main.binding.oceanStarEntry.performClick();
        ShadowActivity.IntentForResult ocean = shadowOf(main).getNextStartedActivityForResult();
        UserInfo updated = new Gson().fromJson(loginByToken(token).get("data").toString(), UserInfo.class);
        // Ocean star returns 200 with only a user: home replaces its user, keeps its token and
        // checks the agreement again.
        runAndAwait("/agreement/latest", 1, () -> shadowOf(main).receiveResult(ocean.intent, 200,
                new Intent().putExtra("intent_user_base_info", updated)));
        assertEquals(View.GONE, main.binding.loginEntry.getVisibility());
        assertTrue(main.userInfo != user && main.userInfo != null);

        // My harbour found the login expired (202).
        main.binding.myHarbourEntry.performClick();
        ShadowActivity.IntentForResult harbour = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MyHarbourActivity.class.getName(), harbour.intent.getComponent().getClassName());
        assertEquals(1001, harbour.requestCode);
        assertEquals(token, harbour.intent.getStringExtra("intent_token"));
        // Code 202 from the harbour screen means the login expired: a hint toast and a logged-out
        // home.
        shadowOf(main).receiveResult(harbour.intent, 202, null);
        assertEquals(main.getString(R.string.login_expired_hint), ShadowToast.getTextOfLatestToast());
        assertNull(main.userInfo);
        assertEquals(View.VISIBLE, main.binding.loginEntry.getVisibility());
    }

    @Test
    public void logoutFromMyHarbourAndBackTwiceToLeave() throws Exception {
        MainActivity main = startLoggedIn();
        String token = main.token;
        main.binding.myHarbourEntry.performClick();
        ShadowActivity.IntentForResult harbour = shadowOf(main).getNextStartedActivityForResult();
        // Code 201 from the harbour screen is a logout: toast, cleared user and stored token, and
        // the server is told.
        shadowOf(main).receiveResult(harbour.intent, 201, null);
        assertEquals("已注销", ShadowToast.getTextOfLatestToast());
        assertNull(main.userInfo);
        assertNull(userPrefs().getString("token", null));
        assertEquals(View.VISIBLE, main.binding.loginEntry.getVisibility());
        waitFor(() -> {
            try {
                return loginByToken(token).get("code").getAsInt() == -100;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The first back only warns and keeps the screen open.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // System.exit is turned into a SecurityException carrying the status, so the second back
        // can be observed without ending the test run; checkPermission is left empty so every
        // other check, including restoring the manager, passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second back finishes the screen and exits with status 0.
            main.onBackPressed();
            fail("the second back leaves the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is put back whatever happens, so later tests run under the
            // usual exit behaviour.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }
}
