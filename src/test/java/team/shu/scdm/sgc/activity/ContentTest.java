/*
 * Drives the news, notice, volunteer, whale talk, whale service, web page, privacy and feedback
 * screens under Robolectric against a local stub backend. Each test builds a screen, clicks,
 * scrolls or pulls it, waits for the backend requests that action causes, and then drains the main
 * looper so the answer callbacks have run before anything is asserted. Backend state is set
 * through BackendServer static calls and read back through api, which posts with the login token
 * header. Tests that stop the server restart it in a finally block, so a failed assertion never
 * leaves the next test without a backend.
 */
package team.shu.scdm.sgc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.ServerTestBase;
import team.shu.scdm.sgc.entity.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, notices, whale service, whale talk, web pages, feedback and the volunteer page. */
public class ContentTest extends ServerTestBase {
    /**
     * Root of the stub server. Web screens are expected to load the intent's path and query under
     * this root even when the intent names another host, so loaded URLs are compared against it.
     */
    private static final String BASE = "http://127.0.0.1:" + PORT;

    /** As runAndAwait, then runs what is left due on the main looper. */
    private static void runAwaitAndIdle(String path, int n, Runnable action) {
        // The wait comes first so the request has been answered; the idle afterwards lets the
        // callbacks that answer posted to the main looper run before the caller asserts.
        runAndAwait(path, n, action);
        idle();
    }

    /** POSTs to the server stand-in with the token header and gives the answer. */
    private static JsonObject api(String path, String token) throws Exception {
        // A new connection per call; the POST carries no body, only the token header the backend
        // uses to pick the user.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        // The whole body is read as UTF-8 and parsed as one JSON object; an error status makes
        // getInputStream throw, which fails the test instead of returning a partial answer.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Opens one entry of the whale talk screen (home tile) and gives the screen it starts. */
    private static Intent fromWhaleTalk(int entry) {
        // A fresh talk screen on each call, so the intent returned is the one that tile alone
        // started; callers then build the target screen from it to get the tile's own extras.
        WhaleTalkActivity talk = Robolectric.buildActivity(WhaleTalkActivity.class).setup().get();
        talk.findViewById(entry).performClick();
        return nextStarted();
    }

    @Test
    public void newsRefreshesLoadsMoreToTheEndAndOpensARow() {
        Intent intent = fromWhaleTalk(R.id.latestNews);
        assertEquals(LatestNewsActivity.class.getName(), intent.getComponent().getClassName());
        LatestNewsActivity news = Robolectric.buildActivity(LatestNewsActivity.class, intent).setup().get();
        ListView list = news.findViewById(R.id.LatestNewsList);
        assertEquals("资讯园地", ((TextView) news.findViewById(R.id.Activity_title)).getText().toString());

        // The first page is not asked for until 150 ms of the clock pass, so the wait wraps the
        // advance; the following second lets the list settle before rows are counted.
        runAwaitAndIdle("/sgc/news/bottom/get", 1, () -> advance(150));
        advance(1000);
        // The stub serves five rows per page: page 1 gives 5.
        assertEquals(5, list.getCount());
        assertEquals("垃圾分类小知识：纸类怎么投", rowText(list, 0, R.id.tv_order_newmsg));

        // Worked paging: page 2 adds 5 (10), page 3 adds only 2 (12), and page 4 brings nothing,
        // so the end-of-list toast appears and the count stays 12.
        runAwaitAndIdle("pageNum=2", 1, () -> scrollToEnd(list));
        advance(500);
        assertEquals(10, list.getCount());
        runAwaitAndIdle("pageNum=3", 1, () -> scrollToEnd(list));
        advance(500);
        assertEquals(12, list.getCount());
        assertEquals("年度环保家庭评选开始", rowText(list, 11, R.id.tv_order_newmsg));
        runAwaitAndIdle("pageNum=4", 1, () -> scrollToEnd(list));
        advance(500);
        assertEquals("已经加载到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getCount());

        // Pulling down at the top starts again at page 1 and replaces the rows.
        list.setSelection(0);
        idle();
        runAwaitAndIdle("pageNum=1", 1, () -> pullDown(news.findViewById(R.id.news_activity_refresh_view)));
        advance(1000);
        // The refresh replaces the twelve rows with page 1's five, and pageNum is back to 2, the
        // next page to ask for.
        assertEquals(5, list.getCount());
        assertEquals(2, news.pageNum);

        // getView builds a fresh row for position 1; clicking its container opens the web page for
        // that row's id, b2.
        list.getAdapter().getView(1, null, list).findViewById(R.id.latest_news_container).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(BASE + "/resources/html/news.html?id=b2", page.getStringExtra("intent_web_view_url"));
    }

    @Test
    public void emptyNewsPageShowsNoRowsAndNoLoadMore() {
        // Empties the bottom news list so the first page comes back with no rows.
        BackendServer.clearNews("bottom");
        LatestNewsActivity news = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
        runAwaitAndIdle("/sgc/news/bottom/get", 1, () -> advance(150));
        advance(1000);
        assertEquals(0, ((ListView) news.findViewById(R.id.LatestNewsList)).getCount());
        // With no rows pageNum stays 1, load-more is switched off and no end-of-list toast is
        // raised, so an empty first page is not treated as reaching the end.
        assertEquals(1, news.pageNum);
        assertFalse(((PtrClassicFrameLayout) news.findViewById(R.id.news_activity_refresh_view)).isLoadMoreEnable());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void noticesAreListedNumbered() {
        Intent intent = fromWhaleTalk(R.id.whaleNotice);
        assertEquals(WhaleNoticeActivity.class.getName(), intent.getComponent().getClassName());
        WhaleNoticeActivity notice = Robolectric.buildActivity(WhaleNoticeActivity.class, intent).setup().get();
        ListView list = notice.findViewById(R.id.garbage_classify_list);
        // The notices arrive asynchronously; the test polls for three rows instead of waiting on a
        // request.
        waitFor(() -> list.getCount() == 3);
        // Each row text carries its 1-based position and a separator before the notice, so row 0
        // reads 1 and row 2 reads 3.
        assertEquals("1、12月20日曹杨回收站暂停服务一天", rowText(list, 0, R.id.record_text_view));
        assertEquals("3、请勿向回收箱投放电池等有害垃圾", rowText(list, 2, R.id.record_text_view));
        notice.findViewById(R.id.back_button_id).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void volunteerPageSaysItIsComingAndCloses() {
        Intent intent = fromWhaleTalk(R.id.toBeVolunteer);
        assertEquals(ToBeVolunteerActivity.class.getName(), intent.getComponent().getClassName());
        ToBeVolunteerActivity page = Robolectric.buildActivity(ToBeVolunteerActivity.class, intent).setup().get();
        assertEquals("我要成为志愿者", ((TextView) page.findViewById(R.id.title_center_view)).getText().toString());
        // The toast is raised while the screen starts, with no click needed.
        assertEquals("功能开发中，敬请期待", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.back_button_id).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void whaleTalkShowsVersionAndOpensItsPages() {
        WhaleTalkActivity talk = Robolectric.buildActivity(WhaleTalkActivity.class).setup().get();
        assertTrue(((TextView) talk.findViewById(R.id.versionText)).getText().toString().startsWith("版本号："));
        talk.findViewById(R.id.question).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The tile hands over an absolute URL on another host; the next assertion shows the web
        // screen loads the same path under BASE.
        assertEquals("https://service.example/resources/html/instruction/Q&A.htm", page.getStringExtra("intent_web_view_url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(BASE + "/resources/html/instruction/Q&A.htm",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        talk.findViewById(R.id.back).performClick();
        assertTrue(talk.isFinishing());
    }

    private static WhaleServiceActivity startWhaleService(String token) {
        // An empty UserInfo is enough; the role shown and checked comes from the backend answer,
        // not from this object.
        Intent intent = new Intent(app(), WhaleServiceActivity.class);
        intent.putExtra("intent_user_base_info", new UserInfo());
        intent.putExtra("intent_token", token);
        // setup runs the screen's start, which sends its three order requests at once.
        return Robolectric.buildActivity(WhaleServiceActivity.class, intent).setup().get();
    }

    private static void pickRole(WhaleServiceActivity service, String role) {
        // Clicking the selector shows a popup; the latest popup window is taken as the role list.
        service.findViewById(R.id.roleSelector).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView options = popup.getContentView().findViewById(R.id.list_view);
        // Options from position 1 on are matched by text; position 0 is never clicked. Every
        // option equal to role is clicked.
        for (int i = 1; i < options.getCount(); i++) {
            if (role.equals(options.getItemAtPosition(i))) {
                options.performItemClick(null, i, i);
            }
        }
        // The popup closes on a pick, so if no option matched role it stays open and this
        // assertion fails.
        assertFalse(popup.isShowing());
    }

    @Test
    public void whaleServiceChecksTheRoleAndEntersRecycling() throws Exception {
        WhaleServiceActivity service = startWhaleService(login("13800000000", "Test1234"));
        // Each of the three requests bumps one of the three counters when it is answered, so a sum
        // of 3 means all have come back; only then does the dialog close.
        waitFor(() -> service.stateCounts[0] + service.stateCounts[1] + service.stateCounts[2] == 3);
        idle();
        assertFalse(service.dialog.isShowing());
        TextView roleText = service.findViewById(R.id.roleText);
        assertEquals("市民", roleText.getText().toString());

        pickRole(service, "保洁员");
        assertEquals("保洁员", roleText.getText().toString());
        service.findViewById(R.id.enterButton).performClick();
        // Picking a role the user does not hold is refused at entry with a toast and no screen is
        // started.
        assertEquals("您不属于此角色", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        service.findViewById(R.id.tipButton).performClick();
        idle();
        // The tip is shown as a view inside the screen, found by its message id, not as a platform
        // toast.
        assertTrue(((TextView) ((View) service.findViewById(R.id.supertoast_message))).getText().toString().contains("企业用户"));

        pickRole(service, "市民");
        service.findViewById(R.id.enterButton).performClick();
        // With the held role picked, entry opens home recycling with the role and the pilot street
        // list, and records the role in the static pickedUserType.
        Intent home = nextStarted();
        assertEquals(HomeRecyclingActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("市民", home.getStringExtra("intent.user_role"));
        assertEquals(Arrays.asList("长寿路街道", "曹杨新村街道", "长风新村街道", "宜川路街道"),
                home.getStringArrayListExtra("intent.pilot_streets"));
        assertEquals("市民", HomeRecyclingActivity.pickedUserType);
    }

    @Test
    public void failingRoleRequestShowsErrorAndClosesTheDialog() throws Exception {
        String token = login("13800000000", "Test1234");
        // Only the role request fails, once; the other two answer normally.
        BackendServer.failNext("/sgc/order/getUserRole");
        WhaleServiceActivity service = startWhaleService(token);
        // Counters 1 and 2 reach 2 while counter 0 stays at 0, which ties counter 0 to the role
        // answer; the error toast is still raised and the dialog still closes.
        waitFor(() -> service.stateCounts[1] + service.stateCounts[2] == 2);
        waitFor(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, service.stateCounts[0]);
        assertFalse(service.dialog.isShowing());
    }

    @Test
    public void unreachableServerIsRetriedBehindTheDialog() throws Exception {
        String token = login("13800000000", "Test1234");
        // The server is down before the screen starts, so every order request fails.
        stopServer();
        WhaleServiceActivity service;
        try {
            WhaleServiceActivity[] started = new WhaleServiceActivity[1];
            // Three failed order requests are awaited; the dialog stays up while they are retried.
            runAwaitAndIdle("/sgc/order/", 3, () -> started[0] = startWhaleService(token));
            service = started[0];
            assertTrue(service.dialog.isShowing());
        } finally {
            startServer();
        }
        // After the restart one second of clock lets the next retries go out; all three then
        // answer and the dialog closes.
        advance(1000);
        waitFor(() -> service.stateCounts[0] + service.stateCounts[1] + service.stateCounts[2] == 3);
        idle();
        assertFalse(service.dialog.isShowing());
    }

    @Test
    public void webPageLoadsTheUrlShowsProgressAndStepsBackOnTheShopOnly() {
        Intent intent = new Intent(app(), WebViewActivity.class);
        intent.putExtra("intent_put_title", app().getString(R.string.marketplace));
        // The URL keeps its path and query when loaded; only the host part is replaced by BASE.
        intent.putExtra("intent_web_view_url", "http://203.0.113.10:891/#/home/?StatusNav_Height=0&Status_Height=0&Screen_Height=android&token=t");
        WebViewActivity shop = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = shop.findViewById(R.id.webView);
        assertEquals(BASE + "/#/home/?StatusNav_Height=0&Status_Height=0&Screen_Height=android&token=t",
                shadowOf(webView).getLastLoadedUrl());
        // A secure page loads no plain-HTTP parts.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        ProgressBar progress = shop.findViewById(R.id.progressBar);
        // The progress bar follows the chrome client: 40 is shown as 40, and 100 hides the bar.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, progress.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // Two history entries make canGoBack true, so back has somewhere to go.
        shadowOf(webView).pushEntryToHistory(BASE + "/");
        shadowOf(webView).pushEntryToHistory(BASE + "/goods/1");
        shop.findViewById(R.id.back_button_id).performClick();
        // On the marketplace title back steps the page back once and the screen stays open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(shop.isFinishing());

        // The same intent with another title: now back finishes the screen without touching the
        // page history.
        intent.putExtra("intent_put_title", "最新动态");
        WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView otherView = other.findViewById(R.id.webView);
        shadowOf(otherView).pushEntryToHistory(BASE + "/");
        shadowOf(otherView).pushEntryToHistory(BASE + "/goods/1");
        other.findViewById(R.id.back_button_id).performClick();
        assertEquals(0, shadowOf(otherView).getGoBackInvocations());
        assertTrue(other.isFinishing());
    }

    @Test
    public void privacyPageIsHighlighted() throws Exception {
        Intent intent = new Intent(app(), MyHarbourActivity.class);
        intent.putExtra("intent_token", login("13800000000", "Test1234"));
        MyHarbourActivity harbour = Robolectric.buildActivity(MyHarbourActivity.class, intent).setup().get();
        // Opens the privacy dialog from the harbour screen by its view id.
        harbour.findViewById(2131362827).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(R.id.web_privacy);
        assertEquals(BASE + "/resources/html/protocol/privacy-statement.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_privacy_hint).getVisibility());
        // Reaching 100 starts the highlighting; 300 ms of clock later the script has been
        // evaluated, carrying its marker name and the sensitive term.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        advance(300);
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js.contains("__sgcSensitiveInfoHighlighted") && js.contains("身份证"));
    }

    private static FeedbackActivity startFeedback(String token) {
        Intent intent = new Intent(app(), FeedbackActivity.class);
        intent.putExtra("intent_token", token);
        FeedbackActivity[] started = new FeedbackActivity[1];
        // setup sends the feedback fetch; waiting for it means the returned screen has its stored
        // feedback, and any reply dialogs, in place.
        runAwaitAndIdle("/sgc/feedback/get", 1, () -> started[0] = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get());
        return started[0];
    }

    private static void submit(FeedbackActivity feedback, String title, String content) {
        ((EditText) feedback.findViewById(R.id.edit_title)).setText(title);
        ((EditText) feedback.findViewById(R.id.edit_content)).setText(content);
        // The button with id button_login sends the form.
        feedback.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void feedbackIsSubmittedAndRepliesAreShownAndMarkedRead() throws Exception {
        String token = login("13800000000", "Test1234");
        FeedbackActivity feedback = startFeedback(token);
        // A user with no replies sees no dialog on start.
        assertNull(ShadowDialog.getLatestDialog());
        runAwaitAndIdle("/sgc/feedback/do", 1, () -> submit(feedback, "回收箱满了", "武宁路100号的回收箱已经满了两天"));
        assertEquals("感谢您的意见，我们将及时处理", ShadowToast.getTextOfLatestToast());
        // A successful submit clears the title field, ready for the next one.
        assertEquals("", ((EditText) feedback.findViewById(R.id.edit_title)).getText().toString());
        runAwaitAndIdle("/sgc/feedback/do", 1, () -> submit(feedback, "预约问题", "上门回收能不能预约周末的时间"));
        // The backend keeps the items in submission order, so index 0 is the first submit and
        // index 1 the second.
        JsonArray stored = api("/sgc/feedback/get", token).getAsJsonArray("data");
        assertEquals(2, stored.size());
        assertEquals("回收箱满了", stored.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("武宁路100号的回收箱已经满了两天", stored.get(0).getAsJsonObject().get("content").getAsString());
        int first = stored.get(0).getAsJsonObject().get("id").getAsInt();
        int second = stored.get(1).getAsJsonObject().get("id").getAsInt();
        BackendServer.replyFeedback(first, "已安排清运");
        BackendServer.replyFeedback(second, "周末可以预约");

        FeedbackActivity again = startFeedback(token);
        // Unread replies are shown one dialog at a time, the first item's reply first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("已安排清运", ((TextView) dialog.findViewById(R.id.feedback_dialog_reply)).getText().toString());
        // Confirming sends a read mark for that item, closes its dialog and opens the next unread
        // reply.
        runAwaitAndIdle("/sgc/feedback/read", 1, () -> dialog.findViewById(R.id.feedback_dialog_button).performClick());
        assertFalse(dialog.isShowing());
        Dialog next = ShadowDialog.getLatestDialog();
        assertEquals("周末可以预约", ((TextView) next.findViewById(R.id.feedback_dialog_reply)).getText().toString());
        stored = api("/sgc/feedback/get", token).getAsJsonArray("data");
        // Only the confirmed item is marked read; the second stays unread while its dialog is
        // open.
        assertTrue(stored.get(0).getAsJsonObject().get("read").getAsBoolean());
        assertFalse(stored.get(1).getAsJsonObject().get("read").getAsBoolean());
    }

    @Test
    public void feedbackNeedsTitleAndTenCharacters() throws Exception {
        String token = login("13800000000", "Test1234");
        FeedbackActivity feedback = startFeedback(token);
        submit(feedback, "", "武宁路100号的回收箱已经满了两天");
        // An empty title is refused with a toast before any request.
        assertEquals("标题或内容不能为空", ShadowToast.getTextOfLatestToast());
        // A body of 4 characters is under the 10-character minimum and is refused the same way.
        submit(feedback, "回收箱满了", "满了两天");
        assertEquals("正文不能少于10个字", ShadowToast.getTextOfLatestToast());
        idle();
        // The idle flushes anything pending; the backend still holds nothing, so neither refused
        // form was sent.
        assertEquals(0, api("/sgc/feedback/get", token).getAsJsonArray("data").size());
    }
}
