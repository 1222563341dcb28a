/*
 * Each test class shares one BackendServer, started before its tests and stopped after them, and
 * each test begins by pointing the app at it and restoring the seed data. The static helpers drive
 * Robolectric's paused main looper (idle, advance, waitFor), because Volley answers arrive from
 * background threads and are only delivered when the looper runs. The other helpers read screens,
 * and login and serverUser talk to the server over plain HttpURLConnection, apart from the app.
 * After each test, idle runs leftover deliveries so they do not leak into the next test.
 */
package team.shu.scdm.sgc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;
import team.shu.scdm.sgc.application.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in Robolectric against the server stand-in, started on the port that the app's
 * server_url setting names (or, with -Dstubserver.port=N, on N with the app pointed there) and
 * reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Integer.getInteger reads the system property and falls back to 18080 when it is absent or
     * not a number.
     */
    public static final int PORT = Integer.getInteger("stubserver.port", 18080);
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        // Static and run once per test class, so all tests in the class talk to the same server.
        server = BackendServer.start(PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() {
        // With the default port, MyApplication.serverUrl is left as the app sets it; only a
        // different port rewrites it, before every test.
        if (PORT != 18080) {
            MyApplication.serverUrl = "http://127.0.0.1:" + PORT;
        }
        // Restores the seed data, so a test that changes a password or registers a user leaves
        // nothing behind for the next test.
        BackendServer.reset();
    }

    @After
    public void finishRequests() {
        idle();
    }

    /** Logs in at the server stand-in the way the app does and gives the token. */
    public static String login(String tel, String password) throws Exception {
        // Hex of the MD5 digest; signum 1 keeps the BigInteger positive, and %032x pads leading
        // zeros, so a digest starting with byte 0x0a still gives 32 characters instead of 31.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))));
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/sgc/user/login").openConnection();
        // Turning output on makes HttpURLConnection send a POST with the body written below.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("tel=" + tel + "&password=" + URLEncoder.encode(md5, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The token is the reply's msg field. AccountTest relies on a failed login giving a
            // msg that serverUser then rejects as a token.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("msg").getAsString();
        }
    }

    /** Runs what is due on the main looper, where Volley delivers its answers. */
    public static void idle() {
        // Robolectric's main looper is paused, so posted tasks, including Volley deliveries, run
        // only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running the delayed tasks that fall due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds: server answers come on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 15 s: a condition that never holds fails the test with an
        // AssertionError instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Idling inside the loop delivers any answer the network threads have posted, and the
            // 20 ms sleep gives those threads time to work.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The application under test. */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity started from the application, or null if none is left. */
    protected static Intent nextStarted() {
        // Each call removes the intent it returns, so consecutive calls see consecutive starts.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity with the intent, checking first that the intent is addressed to it. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Requires an intent with an explicit component; an implicit intent makes getComponent
        // null and the comparison throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the text into the activity's EditText with this id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the list's row at position. */
    protected static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row for that position.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Clicks and gives the toast it brings, waiting for the server's answer if need be. */
    protected static String toastOf(View view) {
        // Clearing first keeps an older toast from passing the wait; waitFor then covers both
        // toasts shown at once by input checks and toasts shown later by server answers.
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the activity's view with this id and gives the toast it brings, as toastOf(View). */
    protected static String toastOf(Activity activity, int id) {
        return toastOf(activity.findViewById(id));
    }

    /** The user as the server stand-in keeps it for the token; null if the token is not logged in. */
    protected static JsonObject serverUser(String token) {
        try {
            // POSTs with the token in a header; reply code 0 means the token is logged in, and any
            // other code gives null.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/sgc/user/loginByToken").openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("token", token);
            try (InputStream in = connection.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                return reply.get("code").getAsInt() == 0 ? reply.getAsJsonObject("data") : null;
            }
        } catch (Exception e) {
            // Any connection or parse error becomes a test failure instead of a null.
            throw new AssertionError(e);
        }
    }

    /** Runs the action, then waits until n requests whose URL contains path have finished. */
    protected static void runAndAwait(String path, int n, Runnable action) {
        // Atomic because Volley can call finished-listeners from a thread other than the test's.
        AtomicInteger done = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> counter = request -> {
            if (request.getUrl().contains(path)) {
                done.incrementAndGet();
            }
        };
        // Registered before the action runs, so a request that finishes quickly is still counted.
        MyApplication.requestQueue.addRequestFinishedListener(counter);
        try {
            action.run();
            waitFor(() -> done.get() >= n);
        } finally {
            // Removed in finally, so counters from earlier calls never stay on the shared queue.
            MyApplication.requestQueue.removeRequestFinishedListener(counter);
        }
    }

    /** Scrolls to the last row and lets the list come to rest, as a user asking for more does. */
    protected static void scrollToEnd(ListView list) {
        // Example: with 25 rows, setSelection(24) jumps to the last row; the layout call then
        // brings the visible rows up to date.
        list.setSelection(list.getCount() - 1);
        idle();
        list.layout(0, 0, list.getWidth(), list.getHeight());
        // Reads the list's private scroll listener by reflection and reports an idle scroll state
        // to it by hand, since nothing here scrolls the list for real.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Drags a finger down the view from near its top, as a pull to refresh does. */
    protected static void pullDown(View frame) {
        long t = SystemClock.uptimeMillis();
        // Only DOWN at y 10 and UP at y 900 300 ms later, with no MOVE events between them;
        // coordinates are in pixels within the view.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 900, 0));
    }
}
