/*
 * Drives the account-binding screens end to end against the stub backend from ServerTestBase. Each
 * test logs in a fixed phone number and opens the harbour screen. It clicks through to the
 * bindings hub and launches the Alipay, IC card or WeChat screen with the request code the hub
 * expects. Results go back to the hub through receiveResult so its labels can be checked, and
 * serverUser reads the backend record to confirm that binds and unbinds reached the server. WeChat
 * state lives in SharedPreferences named after the phone number, which tests seed or clear before
 * opening screens.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;



import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import devicestub.WeChatApp;
import stubserver.BackendServer;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.ServerTestBase;
import team.shu.scdm.sgc.entity.UserInfo;
import team.shu.scdm.sgc.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bindings: the hub, Alipay, IC card, WeChat and the captcha page. */
public class BindingTest extends ServerTestBase {
    /**
     * The phone number is both the login and the SharedPreferences file name for WeChat tokens, so
     * both uses stay in step.
     */
    private static final String TEL = "13800000000";

    /** The bindings hub as MyHarbourActivity opens it. */
    private static MyBindingActivity hub(String token) {
        // The hub is reached the way the app reaches it, from the harbour screen started with the
        // login token.
        MyHarbourActivity harbour = start(MyHarbourActivity.class, new Intent(app(), MyHarbourActivity.class).putExtra("intent_token", token));
        // Waits for userInfo to arrive from the stub server before clicking, so the hub opens only
        // after the harbour screen has finished loading.
        waitFor(() -> harbour.userInfo != null);
        harbour.findViewById(2131362798).performClick();
        // Starts the hub with the exact intent the harbour click produced, so it sees the same
        // extras.
        return start(MyBindingActivity.class, nextStarted());
    }

    /** Clicks a hub row and gives the screen it opens, with its request code checked. */
    private static Intent openRow(MyBindingActivity hub, int row, Class<?> screen, int requestCode) {
        hub.findViewById(row).performClick();
        // Each call takes the oldest pending startActivityForResult from the hub's queue. Every
        // row click must therefore be matched by one openRow, or a later call would read a stale
        // launch.
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        // The request codes 1005, 1006 and 1007 are the ones the hub later receives back through
        // receiveResult.
        assertEquals(requestCode, opened.requestCode);
        return opened.intent;
    }

    private static SharedPreferences wechatPrefs() {
        // Private mode, keyed by the phone number, matching the file where the WeChat screen keeps
        // its refresh token and open id.
        return app().getSharedPreferences(TEL, Context.MODE_PRIVATE);
    }

    // ------------------------------------------------------------------ hub

    @Test
    public void hubShowsBindingsAndTakesResults() throws Exception {
        String token = login(TEL, "Test1234");
        // A seeded refresh token makes the hub's WeChat row show the bound label. The Alipay and
        // card rows start empty because the logged-in user has neither.
        wechatPrefs().edit().putString("wechat_refresh_token", "R_x").commit();
        MyBindingActivity hub = hub(token);
        assertEquals("", text(hub, R.id.linearLayout3));
        assertEquals("", text(hub, R.id.textView5));
        assertEquals("已绑定", text(hub, R.id.textView6));

        // The row passes the token and the serialized user. The test edits that copy and returns
        // it with result 200, which is how the hub learns of a bind.
        Intent alipay = openRow(hub, R.id.linearLayout11, BindAliPayActivity.class, 1005);
        assertEquals(token, alipay.getStringExtra("intent_token"));
        UserInfo user = (UserInfo) alipay.getSerializableExtra("intent_user_base_info");
        user.setIdAlipay("a@b.cn");
        shadowOf(hub).receiveResult(alipay, 200, new Intent().putExtra("intent_user_base_info", user));
        assertEquals("已绑定", text(hub, R.id.linearLayout3));

        // With no card known, the row opens BindCardActivity. Once the result carries a card
        // number, the same row opens UnBindCardActivity, both under 1006.
        Intent bindCard = openRow(hub, R.id.linearLayout1, BindCardActivity.class, 1006);
        user.setIdIc("12345678");
        shadowOf(hub).receiveResult(bindCard, 200, new Intent().putExtra("intent_user_base_info", user));
        assertEquals("12345678", text(hub, R.id.textView5));
        Intent unbindCard = openRow(hub, R.id.linearLayout1, UnBindCardActivity.class, 1006);
        assertEquals("12345678", unbindCard.getStringExtra("ic_number"));

        Intent wechat = openRow(hub, R.id.linearLayout2, LoginToWeChatActivity.class, 1007);
        // Clearing the token and then returning code 0 with no data shows the hub rereads WeChat
        // state from preferences, not from the result.
        wechatPrefs().edit().remove("wechat_refresh_token").commit();
        shadowOf(hub).receiveResult(wechat, 0, null);
        assertEquals("", text(hub, R.id.textView6));
    }

    // ------------------------------------------------------------------ Alipay

    private static BindAliPayActivity aliPay(String token) {
        MyBindingActivity hub = hub(token);
        return start(BindAliPayActivity.class, openRow(hub, R.id.linearLayout11, BindAliPayActivity.class, 1005));
    }

    @Test
    public void alipayBindWithCodeThenUnbind() throws Exception {
        String token = login(TEL, "Test1234");
        BindAliPayActivity pay = aliPay(token);
        // A fresh account shows the unbound status before any input.
        assertEquals("尚未绑定支付宝账户", text(pay, 2131362727));
        assertEquals("验证码发送成功", toastOf(pay, R.id.send_code_button));
        // The send-code click starts a countdown. After idling, the first tick reads 59s, and
        // advancing the clock 1000 ms gives 58s, so the label moves in one-second steps.
        idle();
        assertEquals("59s后可以重新获取", text(pay, R.id.send_code_button));
        advance(1000);
        assertEquals("58s后可以重新获取", text(pay, R.id.send_code_button));

        type(pay, 2131362061, "pay@example.cn");
        type(pay, 2131362062, "pay@example.cn");
        // The code typed is the one the stub server last sent, so the send click above must come
        // first.
        type(pay, 2131362067, BackendServer.lastSmsCode());
        pay.findViewById(R.id.confirm_button).performClick();
        // Binding is asynchronous, so the test waits on the status label before reading the
        // buttons.
        waitFor(() -> text(pay, 2131362727).startsWith("已经绑定"));
        assertEquals("已经绑定支付宝账户“pay@example.cn”", text(pay, 2131362727));
        assertEquals("解除绑定", text(pay, R.id.confirm_button));
        assertEquals("获取验证码", text(pay, R.id.send_code_button));
        // serverUser confirms the account reached the backend record, not just the screen.
        assertEquals("pay@example.cn", serverUser(token).get("idAlipay").getAsString());

        // The same confirm button now unbinds, but only once the confirmation dialog's positive
        // button is pressed.
        pay.findViewById(R.id.confirm_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消绑定支付宝？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(pay, 2131362727).equals("尚未绑定支付宝账户"));
        assertEquals("绑定", text(pay, R.id.confirm_button));
        // After unbinding, the server keeps the field as an empty string, which getAsString can
        // read.
        assertEquals("", serverUser(token).get("idAlipay").getAsString());

        // Back press returns 200 with the updated user so the hub can refresh; the returned user
        // carries an empty Alipay id.
        pay.onBackPressed();
        assertEquals(200, shadowOf(pay).getResultCode());
        assertEquals("", ((UserInfo) shadowOf(pay).getResultIntent().getSerializableExtra("intent_user_base_info")).getIdAlipay());
    }

    @Test
    public void alipayChecksInputAndCode() throws Exception {
        String token = login(TEL, "Test1234");
        BindAliPayActivity pay = aliPay(token);
        // Checks run in order: empty account, then mismatch, then code length. Each toast appears
        // only once the earlier checks pass.
        assertEquals("请输入支付宝账户", toastOf(pay, R.id.confirm_button));
        type(pay, 2131362061, "pay@example.cn");
        type(pay, 2131362062, "pay@example.com");
        assertEquals("两次输入支付宝账户不一致", toastOf(pay, R.id.confirm_button));
        type(pay, 2131362062, "pay@example.cn");
        type(pay, 2131362067, "123");
        assertEquals("请输入6位验证码", toastOf(pay, R.id.confirm_button));

        toastOf(pay, R.id.send_code_button);
        String code = BackendServer.lastSmsCode();
        // Picks a code certain to differ from the real one: if the server sent 000000, 111111 is
        // typed, otherwise 000000.
        type(pay, 2131362067, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastOf(pay, R.id.confirm_button));
        // A rejected code leaves both screen and server unbound.
        assertEquals("尚未绑定支付宝账户", text(pay, 2131362727));
        assertEquals("", serverUser(token).get("idAlipay").getAsString());
    }

    // ------------------------------------------------------------------ IC card

    @Test
    public void icCardBindHelpAndUnbind() throws Exception {
        String token = login(TEL, "Test1234");
        MyBindingActivity hub = hub(token);
        Intent request = openRow(hub, R.id.linearLayout1, BindCardActivity.class, 1006);
        BindCardActivity bind = start(BindCardActivity.class, request);
        // A 7-digit number is refused before the two fields are compared; card numbers must have 8
        // digits.
        type(bind, 2131362063, "1234567");
        assertEquals("请输入8位IC卡号", toastOf(bind, 2131361937));
        type(bind, 2131362063, "12345678");
        type(bind, 2131362064, "12345679");
        assertEquals("两次输入卡号不一致", toastOf(bind, 2131361937));
        type(bind, 2131362064, "12345678");
        // A good bind finishes the screen at once with 200, unlike the Alipay screen, which stays
        // open.
        assertEquals("成功绑定卡号为12345678的IC卡", toastOf(bind, 2131361937));
        assertTrue(bind.isFinishing());
        assertEquals(200, shadowOf(bind).getResultCode());
        assertEquals("12345678", serverUser(token).get("idIc").getAsString());
        // The bind screen's own result intent is handed to the hub. The fresh hub opened below
        // confirms the number also comes back from the server.
        shadowOf(hub).receiveResult(request, 200, shadowOf(bind).getResultIntent());
        assertEquals("12345678", text(hub, R.id.textView5));
        assertEquals("12345678", text(hub(token), R.id.textView5));

        // A new bind screen from the same request opens the help dialog. Its WebView loads the
        // card introduction page from the stub server on PORT.
        BindCardActivity help = start(BindCardActivity.class, request);
        help.findViewById(R.id.help_layout).performClick();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.web_privacy);
        assertEquals("http://127.0.0.1:" + PORT + "/resources/html/instruction/ic_intro.htm", shadowOf(page).getLastLoadedUrl());

        // Now that the hub knows a card, the row opens the unbind screen.
        request = openRow(hub, R.id.linearLayout1, UnBindCardActivity.class, 1006);
        UnBindCardActivity unbind = start(UnBindCardActivity.class, request);
        assertEquals("您当前已绑定卡号为12345678的IC卡，是否要解除绑定？", text(unbind, R.id.unbind_tip_text));
        assertEquals("验证码短信发送成功", toastOf(unbind, R.id.not_remember_code_id));
        // Waiting for the countdown suffix ensures the send request finished before lastSmsCode is
        // read.
        waitFor(() -> text(unbind, R.id.not_remember_code_id).endsWith("s后可以重新获取"));
        String code = BackendServer.lastSmsCode();
        type(unbind, R.id.verify_code_edit, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastOf(unbind, R.id.determine_btn_id));
        type(unbind, R.id.verify_code_edit, code);
        assertEquals("解绑成功", toastOf(unbind, R.id.determine_btn_id));
        assertEquals(200, shadowOf(unbind).getResultCode());
        assertEquals("", serverUser(token).get("idIc").getAsString());
        shadowOf(hub).receiveResult(request, 200, shadowOf(unbind).getResultIntent());
        assertEquals("", text(hub, R.id.textView5));

        // With no card left, the refused code request leaves the send button usable.
        UnBindCardActivity none = start(UnBindCardActivity.class, request);
        // This intent still carries the old card number from the earlier launch, yet the server's
        // refusal decides the toast.
        assertEquals("当前用户未绑卡", toastOf(none, R.id.not_remember_code_id));
        assertTrue(none.findViewById(R.id.not_remember_code_id).isClickable());
    }

    // ------------------------------------------------------------------ WeChat

    private static LoginToWeChatActivity weChat(String token) {
        MyBindingActivity hub = hub(token);
        return start(LoginToWeChatActivity.class, openRow(hub, R.id.linearLayout2, LoginToWeChatActivity.class, 1007));
    }

    @Test
    public void weChatBindThroughSmsAndOAuthThenUnbind() throws Exception {
        String token = login(TEL, "Test1234");
        // Registers the stub WeChat package so the OAuth request sent later resolves to it.
        shadowOf(app().getPackageManager()).installPackage(WeChatApp.packageInfo());
        LoginToWeChatActivity screen = weChat(token);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wechat_login).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.wechat_logout).getVisibility());

        screen.findViewById(R.id.wechat_login).performClick();
        // The SMS dialog is read from the activity's dialog field; it holds the code input and
        // both buttons.
        AlertDialog dialog = screen.dialog;
        assertTrue(dialog.isShowing());
        Button getCode = dialog.findViewById(R.id.btn_dialogRight);
        assertEquals("验证码发送成功", toastOf(getCode));
        idle();
        assertEquals("59s后可以重新获取", getCode.getText().toString());
        String code = BackendServer.lastSmsCode();
        EditText input = dialog.findViewById(R.id.tv_message);
        input.setText(code.equals("000000") ? "111111" : "000000");
        // A wrong code only toasts and leaves the dialog open for another try.
        assertEquals("验证码错误", toastOf(dialog.findViewById(R.id.btn_dialogMiddle)));
        input.setText(code);
        dialog.findViewById(R.id.btn_dialogMiddle).performClick();
        // The dialog closing marks the point where the code was accepted and the OAuth request
        // started.
        waitFor(() -> !dialog.isShowing());

        // The SDK hands the OAuth request to WeChat, which asks the user and calls the app back.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, request.getComponent().getPackageName());
        // Rebuilding SendAuth.Req from the extras reads back the scope and state the screen asked
        // for.
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);
        assertEquals("wechat_sdk_微信登录", new SendAuth.Req(request.getExtras()).state);
        // WeChatApp.answer builds the callback. WXEntryActivity takes it and finishes at once, and
        // the binding screen then completes on its own.
        WXEntryActivity entry = start(WXEntryActivity.class, WeChatApp.answer(request));
        assertTrue(entry.isFinishing());
        // bindStatus 0 marks a live binding; the expired case below gives -2.
        waitFor(() -> screen.bindStatus == 0);
        assertEquals("蓝鲸小伙伴", text(screen, R.id.wechat_tv_login));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wechat_logout).getVisibility());
        String refresh = wechatPrefs().getString("wechat_refresh_token", null);
        assertNotNull(refresh);
        assertNotNull(wechatPrefs().getString("wechat_open_id", null));
        // Once bound, the login button only shows a toast telling the user to unbind first.
        assertEquals("您已绑定微信账号，如需更换绑定账号，请先解除绑定", toastOf(screen, R.id.wechat_login));

        // Opened again: the stored refresh token is checked behind the progress dialog (which a
        // quick answer may already have closed; the shown list keeps it) and the profile shown.
        LoginToWeChatActivity again = weChat(token);
        // getShownDialogs keeps every dialog ever shown, so this holds even if the progress dialog
        // was already dismissed.
        assertTrue(ShadowDialog.getShownDialogs().contains(again.progressDialog));
        waitFor(() -> again.bindStatus == 0);
        assertEquals("蓝鲸小伙伴", text(again, R.id.wechat_tv_login));
        assertTrue(!again.progressDialog.isShowing());

        again.findViewById(R.id.wechat_logout).performClick();
        // Logout asks for confirmation; only the positive button unbinds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", text(again, R.id.wechat_tv_login));
        assertEquals(View.VISIBLE, again.findViewById(R.id.wechat_login).getVisibility());
        // Unbinding also removes the stored refresh token.
        assertNull(wechatPrefs().getString("wechat_refresh_token", null));
    }

    @Test
    public void weChatExpiredBinding() throws Exception {
        String token = login(TEL, "Test1234");
        // The stub server rejects this refresh token as expired. ShadowToast.reset clears earlier
        // toasts so the wait below fires only on this screen's toast.
        wechatPrefs().edit().putString("wechat_refresh_token", "R_expired").commit();
        ShadowToast.reset();
        LoginToWeChatActivity screen = weChat(token);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("绑定关系已过期，请重新绑定微信", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.progressDialog.isShowing());
        assertEquals(-2, screen.bindStatus);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wechat_login).getVisibility());

        // WeChat's profile request that gets no answer says so on the screen.
        stopServer();
        try {
            // Called directly with arbitrary token and open id, since only the failure path
            // matters here.
            LoginToWeChatActivity.requestWeChatUserInfo(screen, "A_x", "O_x");
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            startServer();
        }
    }

    // ------------------------------------------------------------------ captcha

    private static CaptchaVerificationActivity captcha() {
        Intent intent = new Intent(app(), CaptchaVerificationActivity.class)
                .putExtra("phone_number", TEL).putExtra("verification_type", "register");
        return start(CaptchaVerificationActivity.class, intent);
    }

    @Test
    public void captchaReturnsTicketOrFailsOrCancels() {
        CaptchaVerificationActivity page = captcha();
        WebView web = page.findViewById(2131362899);
        // Only the tail of the URL is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/assets/captcha.html?appid=YOUR_CAPTCHA_APP_ID"));
        // The page reaches the activity through the object registered as jsBridge, and the test
        // calls sendResult on it directly.
        CaptchaJsBridge bridge = (CaptchaJsBridge) shadowOf(web).getJavascriptInterface("jsBridge");
        // An empty ticket counts as failure: a toast appears and the page stays open.
        bridge.sendResult("{\"ticket\":\"\",\"randstr\":\"r\"}");
        idle();
        assertEquals("验证失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
        // A non-empty ticket finishes with 200 and returns ticket, randstr and the launching
        // extras.
        bridge.sendResult("{\"ticket\":\"t-9\",\"randstr\":\"r-9\"}");
        idle();
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(200, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("t-9", result.getStringExtra("ticket"));
        assertEquals("r-9", result.getStringExtra("randstr"));
        assertEquals(TEL, result.getStringExtra("phone_number"));
        assertEquals("register", result.getStringExtra("verification_type"));

        CaptchaVerificationActivity back = captcha();
        // Back press cancels with result code 400.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(400, shadowOf(back).getResultCode());
    }
}
