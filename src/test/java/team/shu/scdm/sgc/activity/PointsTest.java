/*
 * Drives the points screens under Robolectric against a local test server at PORT, checking both
 * what the screens show and what the server's balance becomes. Small helpers talk to the server
 * directly (post, cash, newUser) to set up accounts, bindings and balances. launch and withToken
 * start activities with the token extra the screens are given. Screen helpers such as withdrawal,
 * bills, pickCategory and pickMonth open a screen or work a control, then wait for the matching
 * request before the test asserts. Server state carries across calls within a test, so steps that
 * change balances must run in the order written.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.ServerTestBase;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;
import team.shu.scdm.sgc.fragment.BeautifulShellBillFragment;
import team.shu.scdm.sgc.fragment.OceanStarBillFragment;
import team.shu.scdm.sgc.view.DropDownMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shell score, gift exchange, ocean star, withdrawals, bills with their details, property fee. */
public class PointsTest extends ServerTestBase {
    /**
     * Phone number of the account the tests log in with, using Test1234; the tests expect it to
     * hold shell and ocean star balances already.
     */
    private static final String TEL = "13800000000";

    /** POSTs a form to the server stand-in (with the token header if given) and gives the answer. */
    private static JsonObject post(String path, String token, String... pairs) throws Exception {
        // Builds the URL from the test base's PORT, so every call goes to the local server.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token goes in a header named token; a null token sends no header, as the
        // registration calls need.
        if (token != null) c.setRequestProperty("token", token);
        StringBuilder body = new StringBuilder();
        // Pairs alternate key and value, so an odd count throws when pairs[i + 1] is read. Only
        // the values are URL-encoded; keys go in as written.
        for (int i = 0; i < pairs.length; i += 2) {
            // For the pairs tel, x, checkCode, 1 the body becomes tel=x&checkCode=1, with no
            // leading ampersand.
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // Set before getOutputStream, since HttpURLConnection refuses request properties once the
        // connection is open.
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Answers with status 400 and up come on the error stream, so error bodies are parsed as
        // JSON too and the caller can read their fields.
        try (InputStream in = (c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream())) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String cash(String token) throws Exception {
        // Logs in again by token and reads scoreCashCurrent as a string, so callers must match the
        // server's formatting exactly: 500 before any withdrawal, 300.00 after one.
        return post("/sgc/user/loginByToken", token).getAsJsonObject("data").get("scoreCashCurrent").getAsString();
    }

    /** A freshly registered user (no bills, no real name), logged in; gives the token. */
    private static String newUser() throws Exception {
        String tel = "13900000001";
        post("/sgc/user/checkCode/register", null, "tel", tel, "ticket", "t", "randstr", "r");
        // The password is sent as lowercase hex MD5. %032x pads with zeros because BigInteger
        // drops leading zero digits, so the hash is always 32 characters.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("Test1234".getBytes(StandardCharsets.UTF_8))));
        // The code comes from the SMS the previous call triggered, so the two posts must run in
        // this order.
        post("/sgc/user/register", null, "tel", tel, "password", md5, "checkCode", BackendServer.lastSmsCode());
        return login(tel, "Test1234");
    }

    /** Starts the activity with the intent as given, without checking whom it is addressed to. */
    private static <T extends android.app.Activity> T launch(Class<T> type, Intent intent) {
        // setup() moves the activity through create, start, resume and visible, so views and any
        // loads started there are live when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent withToken(Class<?> type, String token) {
        // intent_token is the extra these screens receive their login token in.
        return new Intent(app(), type).putExtra("intent_token", token);
    }

    // ------------------------------------------------------------------ shell score, gifts, ocean star

    @Test
    public void shellScoreShowsTheBalanceAndOpensTheGiftExchange() throws Exception {
        // Logging in by number and password gives the token; the shell balance shows as 320.00
        // once its load returns.
        String token = login(TEL, "Test1234");
        ShellScoreActivity shell = launch(ShellScoreActivity.class, withToken(ShellScoreActivity.class, token));
        waitFor(() -> "320.00".equals(text(shell, R.id.score_text)));

        // The code button answers only with the function_developing toast. The utilize button
        // opens the gift exchange with the same token.
        shell.findViewById(R.id.get_code_btn_id).performClick();
        assertEquals(shell.getString(R.string.function_developing), ShadowToast.getTextOfLatestToast());
        shell.findViewById(R.id.utilize_btn_id).performClick();
        Intent gifts = shadowOf(shell).getNextStartedActivity();
        assertEquals(CharityExchangeActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals(token, gifts.getStringExtra("intent_token"));

        // Going back returns result 200 with the user info as a serializable extra, which the
        // caller reads.
        shell.findViewById(R.id.back_button_id).performClick();
        assertEquals(200, shadowOf(shell).getResultCode());
        assertEquals(TEL, ((UserInfo) shadowOf(shell).getResultIntent().getSerializableExtra("intent_user_base_info")).getTel());
    }

    /**
     * Each screen is given a token the server did not issue. It closes itself with result 201
     * instead of showing a balance, which waitFor on isFinishing catches.
     */
    @Test
    public void expiredLoginClosesBothBalancesWith201() {
        ShellScoreActivity shell = launch(ShellScoreActivity.class, withToken(ShellScoreActivity.class, "expired"));
        waitFor(shell::isFinishing);
        assertEquals(201, shadowOf(shell).getResultCode());
        OceanStarActivity ocean = launch(OceanStarActivity.class, withToken(OceanStarActivity.class, "expired"));
        waitFor(ocean::isFinishing);
        assertEquals(201, shadowOf(ocean).getResultCode());
    }

    @Test
    public void giftExchangeListsPagesOfGiftsAndOpensTheShop() throws Exception {
        CharityExchangeActivity gifts = launch(CharityExchangeActivity.class, withToken(CharityExchangeActivity.class, login(TEL, "Test1234")));
        ListView list = gifts.findViewById(R.id.lv_gift_cards);
        assertEquals("贝壳积分兑换", text(gifts, R.id.top_title));
        // Advancing the clock inside the wait lets the delayed first page request go out. The
        // advance after it lets the answer reach the list.
        runAndAwait("pageNum=1", 1, () -> advance(150));
        advance(500);
        assertEquals(10, list.getCount());
        // Pages hold 10 gifts. Scrolling to the end asks for page 2, which brings the last 2 and
        // makes 12. Page 3 is empty, so a toast shows and the count stays 12.
        runAndAwait("pageNum=2", 1, () -> scrollToEnd(list));
        advance(500);
        assertEquals(12, list.getCount());
        runAndAwait("pageNum=3", 1, () -> scrollToEnd(list));
        advance(500);
        assertEquals("已经没有更多记录了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getCount());

        // Each row shows the gift's picture, loaded by Glide from its urlPic.
        ImageView picture = list.getAdapter().getView(11, null, list).findViewById(R.id.card_image);
        waitFor(() -> picture.getDrawable() != null);

        // see_detail2 opens the shop in a web view with a fixed title and URL, not in a native
        // screen.
        gifts.findViewById(R.id.see_detail2).performClick();
        Intent shop = shadowOf(gifts).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(gifts.getString(R.string.cha_rity_gift_exchange), shop.getStringExtra("intent_put_title"));
        assertEquals("http://203.0.113.10:891/#/home/?StatusNav_Height=0&Status_Height=0&Screen_Height=android",
                shop.getStringExtra("intent_web_view_url"));
    }

    @Test
    public void oceanStarShowsTheBalanceAndHandsBackWhatTheWithdrawalReturned() throws Exception {
        String token = login(TEL, "Test1234");
        OceanStarActivity ocean = launch(OceanStarActivity.class, withToken(OceanStarActivity.class, token));
        waitFor(() -> "500.00".equals(text(ocean, R.id.tv_star_value)));

        // The exchange button opens the withdrawal for a result with request code 1004.
        // receiveResult then feeds back result 200 with an updated user, as a finished withdrawal
        // does.
        ocean.findViewById(R.id.exchange_button).performClick();
        ShadowActivity.IntentForResult withdraw = shadowOf(ocean).getNextStartedActivityForResult();
        assertEquals(CashExchangeActivity.class.getName(), withdraw.intent.getComponent().getClassName());
        assertEquals(1004, withdraw.requestCode);
        assertEquals(token, withdraw.intent.getStringExtra("intent_token"));
        UserInfo after = new UserInfo();
        after.setTel(TEL);
        shadowOf(ocean).receiveResult(withdraw.intent, 200, new Intent().putExtra("intent_user_base_info", after));
        // Back must return that same user info with 200, so the caller sees the state after the
        // withdrawal.
        ocean.findViewById(R.id.back_button).performClick();
        assertEquals(200, shadowOf(ocean).getResultCode());
        assertEquals(TEL, ((UserInfo) shadowOf(ocean).getResultIntent().getSerializableExtra("intent_user_base_info")).getTel());
    }

    // ------------------------------------------------------------------ withdrawals

    /** The withdrawal screen once its user and rate have arrived. */
    private static CashExchangeActivity withdrawal(String token) {
        // A one-slot array lets the lambda hand out the screen, since a captured local must be
        // effectively final.
        CashExchangeActivity[] screen = new CashExchangeActivity[1];
        // The wait is keyed on the rate request, which follows the user's data. idle then runs
        // what the answer posted to the main thread.
        runAndAwait("/sgc/pay/getRate", 1, () -> screen[0] = launch(CashExchangeActivity.class, withToken(CashExchangeActivity.class, token)));
        idle();
        return screen[0];
    }

    private static String submit(CashExchangeActivity screen, String amount) {
        // Setting the text runs the amount watcher before the submit. The latest toast is the
        // check that stopped the submit, or an older toast if none showed.
        screen.binding.amountInput.setText(amount);
        screen.binding.submitButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void confirm(String path, String message) {
        // Takes the confirmation the submit just opened, checks its wording, and waits for the
        // transfer request sent by the positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        runAndAwait(path, 1, () -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        idle();
    }

    @Test
    public void weChatWithdrawalIsUnpaidUntilThePaymentServicePays() throws Exception {
        String token = login(TEL, "Test1234");
        // Reads a refresh token from the server's WeChat OAuth endpoint. It is stored in the
        // preferences named by the phone number, which lets the screen find a bound WeChat
        // account.
        JsonObject wx = JsonParser.parseString(new String(new URL("http://127.0.0.1:" + PORT
                + "/sns/oauth2/access_token?appid=a&code=c").openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        app().getSharedPreferences(TEL, Context.MODE_PRIVATE).edit()
                .putString("wechat_refresh_token", wx.get("refresh_token").getAsString()).commit();
        CashExchangeActivity screen = withdrawal(token);
        // At 10 stars to 1 yuan, 500.00 stars cover 500 / 10 = 50 yuan, which the max button fills
        // in.
        assertEquals("兑换比例：10海洋之星=1元", screen.binding.rateText.getText().toString());
        assertEquals("剩余海洋之星: 500.00", screen.binding.remainingStarsText.getText().toString());
        assertEquals("可提现50元", screen.binding.withdrawableText.getText().toString());
        screen.binding.maxButton.performClick();
        assertEquals("50", screen.binding.amountInput.getText().toString());

        screen.binding.amountInput.setText("20");
        // With WeChat, submitting first asks for the account's user info, whose nickname appears
        // in the confirmation.
        runAndAwait("/sns/userinfo", 1, () -> screen.binding.submitButton.performClick());
        idle();
        confirm("/weChat/transfers", "确认要提现20元到微信账户“蓝鲸小伙伴”吗");
        // Payouts start disabled on the server, so the transfer fails with a hint dialog and the
        // balance stays 500.
        View failed = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(failed, R.id.txt_hint_content).contains("支付服务暂不可用"));
        assertEquals("500", cash(token));

        // Once payouts are on, the same 20 yuan goes through. 20 × 10 = 200 stars leave 300, and
        // 300 / 10 = 30 yuan stay withdrawable.
        BackendServer.setPayoutsEnabled(true);
        runAndAwait("/sns/userinfo", 1, () -> screen.binding.submitButton.performClick());
        idle();
        confirm("/weChat/transfers", "确认要提现20元到微信账户“蓝鲸小伙伴”吗");
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("可提现30元", screen.binding.withdrawableText.getText().toString());
        assertEquals("300.00", cash(token));
        // Backing out reports 200 to the caller, which is how the ocean star screen learns of the
        // change.
        screen.onBackPressed();
        assertEquals(200, shadowOf(screen).getResultCode());
    }

    @Test
    public void alipayWithdrawalPaysOutToTheBoundAccount() throws Exception {
        String token = login(TEL, "Test1234");
        // Binding Alipay takes two calls: the first sends an SMS code, and the second binds the
        // account with that code.
        post("/sgc/pay/checkCode/bindAliPay", token);
        post("/sgc/pay/bindAliPay", token, "idAliPay", "zhang@example.com", "checkCode", BackendServer.lastSmsCode());
        BackendServer.setPayoutsEnabled(true);
        CashExchangeActivity screen = withdrawal(token);
        // optionOneLayout switches the channel from WeChat to Alipay. No user info lookup is
        // needed, so submit opens the confirmation at once.
        screen.binding.optionOneLayout.performClick();
        screen.binding.amountInput.setText("10");
        screen.binding.submitButton.performClick();
        confirm("/aliPay/transfer", "确认要提现10元到支付宝账户“zhang@example.com”吗");
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 10 yuan costs 100 stars, so 500.00 drops to 400.00 both on screen and on the server.
        assertEquals("剩余海洋之星: 400.00", screen.binding.remainingStarsText.getText().toString());
        assertEquals("400.00", cash(token));
    }

    @Test
    public void badAmountsAreStoppedInTheCodesOrder() throws Exception {
        String token = login(TEL, "Test1234");
        // Typed as soon as the user's answer has been handled. The rate it asks for is handled on
        // the main thread too, so only after this: the watcher cannot clamp the amount yet.
        RequestQueue.RequestFinishedListener<String> typeBeforeTheRate = request -> {
            // The request carries its activity, so the listener can reach the screen before launch
            // returns.
            if (request.getUrl().contains("/loginByToken")) {
                ((CashExchangeRequest) request).activity.binding.amountInput.setText("60");
            }
        };
        // Added before launch so it sees the first login request. It is removed right after, so
        // later requests leave the amount alone.
        MyApplication.requestQueue.addRequestFinishedListener(typeBeforeTheRate);
        CashExchangeActivity screen = withdrawal(token);
        MyApplication.requestQueue.removeRequestFinishedListener(typeBeforeTheRate);
        EditText amount = screen.binding.amountInput;
        assertEquals("60", amount.getText().toString());

        // Each submit below stops at one check in turn: too large, empty, not a number, under 10,
        // then an unbound channel.
        screen.binding.submitButton.performClick();
        assertEquals("超过最大提现额度", ShadowToast.getTextOfLatestToast());
        amount.setText("60");
        assertEquals("50", amount.getText().toString()); // now clamped to what the balance covers
        assertEquals("请输入提现额度", submit(screen, ""));
        assertEquals("请输入正确格式的数字", submit(screen, "abc"));
        amount.setText("9.5");
        assertEquals("50", amount.getText().toString()); // "95" clamped
        assertEquals("最小提现额度为¥10元", submit(screen, "9"));
        // Not bound to WeChat (the default channel) nor to Alipay.
        assertEquals("请在“我的港湾”中绑定微信账户", submit(screen, "10"));
        // WeChat is the default channel, so switching to Alipay only changes which binding is
        // reported missing.
        screen.binding.optionOneLayout.performClick();
        assertEquals("请在“我的港湾”中绑定支付宝账户", submit(screen, "10"));
        // No submit got through, so the server balance is unchanged.
        assertEquals("500", cash(token));
    }

    @Test
    public void withdrawalNeedsTheRateAndTheUsersIdentity() throws Exception {
        // failNext makes only the next rate request fail. The screen shows server_error and later
        // blocks any submit for lack of a rate.
        BackendServer.failNext("/sgc/pay/getRate");
        CashExchangeActivity screen = withdrawal(login(TEL, "Test1234"));
        assertEquals(screen.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals("未获取到海洋之星和现金的兑换比", submit(screen, "10"));

        // The new user has neither a real name nor a binding, yet the identity message shows, so
        // that check runs before the binding check.
        CashExchangeActivity stranger = withdrawal(newUser());
        assertEquals("请在“我的港湾”中完善真实姓名和身份证号", submit(stranger, "10"));
    }

    // ------------------------------------------------------------------ bills

    /** The bill screen opened from my harbour, with both ledgers' first pages shown. */
    private static BillActivity bills(String token) {
        // The bill screen is reached through my harbour, so the link from that screen is checked
        // too.
        MyHarbourActivity harbour = launch(MyHarbourActivity.class, withToken(MyHarbourActivity.class, token));
        harbour.findViewById(R.id.tv_my_bill).performClick();
        Intent intent = shadowOf(harbour).getNextStartedActivity();
        assertEquals(BillActivity.class.getName(), intent.getComponent().getClassName());
        BillActivity[] screen = new BillActivity[1];
        // The bill screen loads both ledgers at once, so the wait expects two requests on the
        // scoreBill path. The advances let both lists fill.
        runAndAwait("/scoreBill/", 2, () -> {
            screen[0] = launch(BillActivity.class, intent);
            advance(150);
        });
        advance(1000);
        return screen[0];
    }

    @Test
    public void billsListBothLedgersInPagesAndOpenTheirDetails() throws Exception {
        // Eight gift exchanges add bill rows to the account before it logs in, so the shell ledger
        // spans two pages.
        for (int i = 0; i < 8; i++) assertTrue(BackendServer.exchangeGift(TEL, 12, 1) > 0);
        String token = login(TEL, "Test1234");
        BillActivity screen = bills(token);
        ListView shell = screen.shellFragment.listView;
        // The shell ledger pages by 10. The first page fills 10 rows and the second adds 1. A
        // third request finds nothing and toasts.
        assertEquals(10, shell.getCount());
        assertEquals("线下兑换", rowText(shell, 0, R.id.bill_category_view));
        assertEquals("-40.00", rowText(shell, 0, R.id.bill_score_view));
        runAndAwait("publicgood/get", 1, () -> scrollToEnd(shell));
        advance(500);
        assertEquals(11, shell.getCount());
        runAndAwait("publicgood/get", 1, () -> scrollToEnd(shell));
        advance(500);
        assertEquals("已经没有更多记录了", ShadowToast.getTextOfLatestToast());

        // A gift exchange row opens its detail.
        shell.performItemClick(null, 0, 0);
        // The row opens BillDetailActivity with bill_type shell. Its page is launched from that
        // intent and waits for the detail request.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("shell", detail.getStringExtra("bill_type"));
        BillDetailActivity[] page = new BillDetailActivity[1];
        runAndAwait("publicgood/detail", 1, () -> page[0] = launch(BillDetailActivity.class, detail));
        idle();
        ListView records = page[0].findViewById(R.id.bill_detail_list);
        assertEquals(1, records.getCount());
        assertEquals("兑换环保笔记本1个", rowText(records, 0, R.id.title_view));
        assertEquals("贝壳积分详情", text(page[0], R.id.base_tv1));

        // The ocean star ledger: its 线下回收 row opens the offline recycling detail.
        screen.findViewById(R.id.tab_ocean_star_bill).performClick();
        ListView sea = screen.oceanStarFragment.listView;
        assertEquals(4, sea.getCount());
        // recycled stays -1 if no row matches. If several rows match, the last one wins.
        int recycled = -1;
        for (int i = 0; i < sea.getCount(); i++) {
            if ("线下回收".equals(rowText(sea, i, R.id.bill_category_view))) recycled = i;
        }
        sea.performItemClick(null, recycled, 0);
        Intent offline = shadowOf(screen).getNextStartedActivity();
        assertEquals(OfflineOrderDetailActivity.class.getName(), offline.getComponent().getClassName());
        // Ocean star rows carry bill_type sea and open the offline order detail, not the plain
        // bill detail.
        assertEquals("sea", offline.getStringExtra("bill_type"));
        OfflineOrderDetailActivity[] recycle = new OfflineOrderDetailActivity[1];
        runAndAwait("cash/detail", 1, () -> recycle[0] = launch(OfflineOrderDetailActivity.class, offline));
        idle();
        ListView sold = recycle[0].findViewById(R.id.lv_first_list);
        assertEquals(1, sold.getCount());
        assertEquals("获得40海洋之星", rowText(sold, 0, R.id.text_two));
        // That order has only sold items, so the second list stays hidden.
        assertEquals(View.GONE, recycle[0].findViewById(R.id.ll_second_list).getVisibility());
        // A bill without a score still opens its detail.
        offline.removeExtra("bill_score");
        // With bill_score gone from the same intent, the page must still set its title.
        runAndAwait("cash/detail", 1, () -> recycle[0] = launch(OfflineOrderDetailActivity.class, offline));
        assertEquals("海洋之星详情", recycle[0].binding.billTitleText.getText().toString());
    }

    /** Picks a category in a bill list's category tab and confirms it. */
    private static void pickCategory(DropDownMenu menu, View popup, String[] categories, String category, String path) {
        ((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
        ((GridView) popup.findViewById(R.id.gridview)).performItemClick(null, Arrays.asList(categories).indexOf(category), 0);
        // The tab strip holds the month tab at 0 and the category tab at 1. The grid position is
        // the category's index in the array, and the confirm button sends the filtered request.
        runAndAwait(path, 1, () -> popup.findViewById(R.id.tv_package_select).performClick());
        idle();
        assertEquals(category, menu.getTabText(1));
    }

    @Test
    public void billsFilteredByCategoryAndMonth() throws Exception {
        BillActivity screen = bills(login(TEL, "Test1234"));
        BeautifulShellBillFragment shell = screen.shellFragment;
        // popupViews holds one view per tab, and index 1 is the category popup.
        pickCategory(shell.dropDownMenu, (View) shell.popupViews.get(1), shell.categories, "线下兑换", "publicgood/filterGet");
        assertEquals(1, shell.listView.getCount());
        assertEquals("线下兑换", rowText(shell.listView, 0, R.id.bill_category_view));
        // Pulling down keeps the filter; asking for more finds no second page.
        shell.listView.setSelection(0);
        // setSelection(0) puts the list at its top so the pull counts as a refresh. The refresh
        // goes to filterGet rather than the unfiltered path, which is how the filter survives.
        runAndAwait("publicgood/filterGet", 1, () -> pullDown(shell.refreshLayout));
        advance(1000);
        assertEquals(1, shell.listView.getCount());
        runAndAwait("publicgood/filterGet", 1, () -> scrollToEnd(shell.listView));
        advance(500);
        assertEquals("已经没有更多记录了", ShadowToast.getTextOfLatestToast());

        // Ocean stars: category 线下兑换, then a month; 2026-12 has no 线下兑换, so the page is empty.
        screen.findViewById(R.id.tab_ocean_star_bill).performClick();
        OceanStarBillFragment sea = screen.oceanStarFragment;
        pickCategory(sea.dropDownMenu, (View) sea.popupViews.get(1), sea.categories, "线下兑换", "cash/filterGet");
        assertEquals(1, sea.listView.getCount());
        // The month narrows the same category filter, and November still has one row.
        pickMonth(sea.dropDownMenu, 2026, 11);
        assertEquals(1, sea.listView.getCount());
        assertEquals("2026-11", sea.dropDownMenu.getTabText(0));
        pickMonth(sea.dropDownMenu, 2026, 12);
        assertEquals("当前没有任何记录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sea.listView.getCount());

        // Views made again, as on a return from the back stack, keep one popup a tab.
        screen.getFragmentManager().beginTransaction().detach(shell).detach(sea).commitNow();
        screen.getFragmentManager().beginTransaction().attach(shell).attach(sea).commitNow();
        assertEquals(4, shell.popupViews.size());
        assertEquals(4, sea.popupViews.size());
    }

    @Test
    public void anExpiredLoginEndsAFilteredLoadMore() throws Exception {
        BillActivity screen = bills(login(TEL, "Test1234"));
        screen.findViewById(R.id.tab_ocean_star_bill).performClick();
        OceanStarBillFragment sea = screen.oceanStarFragment;
        pickCategory(sea.dropDownMenu, (View) sea.popupViews.get(1), sea.categories, "线下兑换", "cash/filterGet");
        // reset clears the server's state, so the token this screen holds is no longer known and
        // the next load is refused.
        BackendServer.reset();
        // Clearing toasts ensures the message read next comes from this load.
        ShadowToast.reset();
        runAndAwait("cash/filterGet", 1, () -> scrollToEnd(sea.listView));
        assertEquals("用户登录状态过期，请注销后重新登录", ShadowToast.getTextOfLatestToast());
    }

    private static void pickMonth(DropDownMenu menu, int year, int month) {
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        // The picker is the dialog the month tab just opened, and its layout is walked by
        // position. The last child of the content holds the year and month wheels, and the first
        // child holds the buttons, with OK third.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        ViewGroup wheels = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(year);
        ((NumberPicker) wheels.getChildAt(1)).setValue(month);
        TextView ok = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(2);
        assertEquals("确定", ok.getText().toString());
        // OK sends a filterGet for the chosen month, and the advance lets the answer reach the
        // list.
        runAndAwait("filterGet", 1, ok::performClick);
        advance(1000);
    }

    @Test
    public void aNewUsersBillPageIsEmpty() throws Exception {
        // A new user has no bills, so both ledgers come back empty with the no-records toast and a
        // stopped refresh indicator.
        BillActivity screen = bills(newUser());
        assertEquals("当前没有任何记录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.shellFragment.listView.getCount());
        assertEquals(0, screen.oceanStarFragment.listView.getCount());
        assertFalse(screen.shellFragment.refreshLayout.isRefreshing());
    }

    // ------------------------------------------------------------------ property fee

    private static void pick(MaterialSpinner spinner, String item) {
        // The dropdown leaves out the selected item, so entries after it sit one row higher. With
        // 未选择 selected at 0, an item at index 2 is clicked at row 1.
        int index = spinner.getItems().indexOf(item);
        int position = index > spinner.getSelectedIndex() ? index - 1 : index;
        spinner.expand();
        spinner.getListView().performItemClick(null, position, 0);
        // The spinner text showing the item confirms the row shift was right.
        assertEquals(item, spinner.getText().toString());
    }

    @Test
    public void propertyFeeSpinnersCascadeFromCityToCommunity() {
        PayPropertyChargeActivity[] screen = new PayPropertyChargeActivity[1];
        // The fee screen is reached from its button on WhaleTalkActivity. The launch waits for the
        // Shanghai community list.
        launch(WhaleTalkActivity.class, new Intent(app(), WhaleTalkActivity.class)).findViewById(R.id.payPropertyCharge).performClick();
        Intent intent = nextStarted();
        runAndAwait("getCommunity/payment/shanghai", 1, () -> screen[0] = start(PayPropertyChargeActivity.class, intent));
        idle();
        PayPropertyChargeActivity fee = screen[0];
        MaterialSpinner city = fee.findViewById(R.id.spinner_province), district = fee.findViewById(R.id.spinner_district);
        MaterialSpinner road = fee.findViewById(R.id.spinner_road), community = fee.findViewById(R.id.spinner_community);
        // Only the city starts enabled, and each lower spinner opens once the one above has a
        // choice.
        assertTrue(city.isEnabled());
        assertFalse(district.isEnabled());
        pick(city, "上海市");
        assertTrue(district.isEnabled());
        pick(district, "普陀区");
        // Each choice loads the next level's items, led by 未选择.
        assertEquals(Arrays.asList("未选择", "长寿路街道", "曹杨新村街道", "长风新村街道", "宜川路街道", "甘泉路街道", "真如镇街道"), road.getItems());
        pick(road, "曹杨新村街道");
        assertEquals(Arrays.asList("未选择", "曹杨一村", "曹杨二村", "兰溪青年公寓"), community.getItems());
        pick(community, "曹杨二村");
        // Setting the road back to 未选择 disables the community spinner again.
        pick(road, "未选择");
        assertFalse(community.isEnabled());
        // base_button closes the screen.
        fee.findViewById(R.id.base_button).performClick();
        assertTrue(fee.isFinishing());
    }
}
