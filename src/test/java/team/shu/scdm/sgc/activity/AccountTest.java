/*
 * Each test builds one account screen in Robolectric against BackendServer, fills its fields
 * through ServerTestBase helpers and reads back toasts, result codes and started intents. It then
 * checks the outcome on the server itself through login and serverUser. Screens that would hand
 * results to one another here get them passed by hand with receiveResult, captcha results
 * included. The check tests follow each screen's input checks in the order it applies them, since
 * every toast reports only the first failed check. The seed is restored before every test, so
 * password changes and new users do not carry over.
 */
package team.shu.scdm.sgc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;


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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: login, register, reset and change password, edit profile and the harbour hub. */
public class AccountTest extends ServerTestBase {
    /**
     * The seeded account; tests log in with Test1234, and the server keeps the nickname 小蓝 for it.
     */
    private static final String TEL = "13800000000";

    /** The stored user after logging in with the password; null if the login fails. */
    private static JsonObject serverUser(String tel, String password) throws Exception {
        // Logs in and then looks up the token; a wrong password gives a msg that loginByToken does
        // not accept, so the result is null.
        return serverUser(login(tel, password));
    }

    private static UserInfo userInfo(String token) {
        // Converts the server's JSON user with Gson, so UserInfo's field names must match the
        // server's keys.
        return new Gson().fromJson(serverUser(token), UserInfo.class);
    }

    private static MainActivity home(String token) {
        Intent intent = new Intent(app(), MainActivity.class);
        // Without a token the home screen starts logged out and is returned at once, with no
        // request to wait for.
        if (token == null) {
            return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        }
        intent.putExtra("intent_user_base_info", userInfo(token)).putExtra("intent_token", token);
        // a logged-in home checks the agreement version; its answer must not outlive the user
        MainActivity[] main = new MainActivity[1];
        // A one-element array lets the lambda hand out the activity; runAndAwait returns only
        // after the single /agreement/latest request has finished.
        runAndAwait("/agreement/latest", 1, () -> main[0] = Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        return main[0];
    }

    /** Hands a passed captcha back to the screen that asked for it. */
    private static void passCaptcha(Activity activity, String expectedType) {
        // Pops the captcha screen's intent, so it must be the next activity started after the
        // click.
        Intent captcha = nextStarted();
        assertEquals(CaptchaVerificationActivity.class.getName(), captcha.getComponent().getClassName());
        assertEquals(expectedType, captcha.getStringExtra("verification_type"));
        // Result code 200 with ticket, randstr and the echoed phone is what the screens accept as
        // a passed captcha; 400 is treated as a cancel (see registerChecksAndServerAnswers).
        shadowOf(activity).receiveResult(captcha, 200, new Intent().putExtra("ticket", "t-1").putExtra("randstr", "r-1")
                .putExtra("phone_number", captcha.getStringExtra("phone_number")));
    }

    // ------------------------------------------------------------------ login

    @Test
    public void loginFromHomeStoresTokenAndReturnsUser() {
        MainActivity main = home(null);
        // Clicking view 2131361952 on the logged-out home must start LoginActivity, which start()
        // checks.
        main.findViewById(2131361952).performClick();
        Intent request = nextStarted();
        LoginActivity login = start(LoginActivity.class, request);
        type(login, R.id.loginPhoneNumber, TEL);
        type(login, R.id.loginPwd, "Test1234");
        login.findViewById(R.id.LoginBtn).performClick();
        // The login answer comes back asynchronously, so the test waits for the screen to finish
        // instead of asserting straight away.
        waitFor(login::isFinishing);

        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // Result 200 carries the token and the UserInfo; the token must also be in the preferences
        // file and valid on the server.
        assertEquals(200, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        String token = result.getStringExtra("intent_token");
        assertEquals("小蓝", ((UserInfo) result.getSerializableExtra("intent_user_base_info")).getMyNickname());
        assertEquals(token, app().getSharedPreferences("my_saredpreference_user_base_info", Context.MODE_PRIVATE).getString("token", null));
        assertEquals("小蓝", userInfo(token).getMyNickname());

        // Hands the login result to the home screen; afterwards the home holds the token and view
        // 2131361952 is hidden.
        shadowOf(main).receiveResult(request, 200, result);
        assertEquals(token, main.token);
        assertEquals(View.GONE, main.findViewById(2131361952).getVisibility());
        // The phone is offered again next time.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(TEL, ((EditText) again.findViewById(R.id.loginPhoneNumber)).getText().toString());
    }

    @Test
    public void loginChecksAndServerAnswers() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Input checks run in order (empty fields, phone format, password length), and each toast
        // comes before any request is made.
        type(login, R.id.loginPhoneNumber, "");
        type(login, R.id.loginPwd, "Test1234");
        assertEquals("手机号或密码不能为空", toastOf(login, R.id.LoginBtn));
        // Eleven digits are not enough: a number starting 128 is rejected, while 138 and 139
        // numbers pass.
        type(login, R.id.loginPhoneNumber, "12800000000");
        assertEquals("请输入正确的手机号码", toastOf(login, R.id.LoginBtn));
        type(login, R.id.loginPhoneNumber, TEL);
        type(login, R.id.loginPwd, "Test123");
        assertEquals("密码长度为8~16位", toastOf(login, R.id.LoginBtn));

        // failNext makes only the next /sgc/user/login call fail, so the request after it reaches
        // the server again.
        BackendServer.failNext("/sgc/user/login");
        type(login, R.id.loginPwd, "Test1234");
        assertEquals(login.getString(R.string.exception_course_outline), toastOf(login, R.id.LoginBtn));
        type(login, R.id.loginPwd, "Wrong1234");
        // Five wrong passwords each get the wrong-credentials toast, and the sixth try gets the
        // too-frequent toast, because the server counts failed attempts.
        for (int i = 0; i < 5; i++) {
            assertEquals("手机号或密码错误", toastOf(login, R.id.LoginBtn));
        }
        assertEquals("尝试登录过于频繁，请稍后再试", toastOf(login, R.id.LoginBtn));
        // The login button stays clickable after every failure, so the user can retry.
        assertTrue(login.findViewById(R.id.LoginBtn).isClickable());

        // With the server stopped the connection is refused; restarting in finally keeps a server
        // up for the later tests and for stopServer in AfterClass.
        stopServer();
        try {
            assertEquals(login.getString(R.string.connection_refused), toastOf(login, R.id.LoginBtn));
            assertTrue(login.findViewById(R.id.LoginBtn).isClickable());
        } finally {
            startServer();
        }
        assertFalse(login.isFinishing());
        // None of these failures may store a token.
        assertNull(app().getSharedPreferences("my_saredpreference_user_base_info", Context.MODE_PRIVATE).getString("token", null));
    }

    // ------------------------------------------------------------------ register

    @Test
    public void registerWithCaptchaAndSmsCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.RegisterBtn).performClick();
        RegisterActivity register = start(RegisterActivity.class, nextStarted());
        type(register, 2131362076, "13900000001");
        // View 2131361948 is the button whose text counts down after the SMS is sent; the captcha
        // has to pass before any SMS goes out.
        register.findViewById(2131361948).performClick();
        passCaptcha(register, "register");
        Button send = register.findViewById(2131361948);
        waitFor(() -> send.getText().toString().endsWith("s后可以重新获取"));
        assertEquals("验证码短信发送成功", ShadowToast.getTextOfLatestToast());
        // Unclickable while the countdown runs, then clickable again once its text returns to
        // get_sms_code.
        assertFalse(send.isClickable());
        register.countdownSeconds = 1; // the last second of the minute: the button comes back
        waitFor(() -> send.getText().toString().equals(register.getString(R.string.get_sms_code)));
        assertTrue(send.isClickable());

        // Lowercase letters alone rate 弱 and show the strength layout; upper and lower case with a
        // digit rate 强.
        type(register, 2131362073, "abcdefgh");
        assertEquals("弱", register.binding.strengthText.getText().toString());
        assertEquals(View.VISIBLE, register.binding.strengthLayout.getVisibility());
        type(register, 2131362073, "Abcdefg1");
        assertEquals("强", register.binding.strengthText.getText().toString());
        // BackendServer.lastSmsCode gives the code the server issued, so the code check on the
        // server passes.
        type(register, 2131362066, BackendServer.lastSmsCode());
        register.findViewById(2131361937).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The first user registered after the seed gets the server's default nickname 用户0001.
        assertEquals("用户0001", serverUser("13900000001", "Abcdefg1").get("nickname").getAsString());
    }

    @Test
    public void registerChecksAndServerAnswers() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Seven digits fail the phone check before any captcha; the null from nextStarted proves
        // no captcha screen started.
        type(register, 2131362076, "1390000");
        assertEquals("请输入正确的手机号码", toastOf(register, 2131361948));
        assertNull(nextStarted());
        type(register, 2131362076, TEL);
        register.findViewById(2131361948).performClick();
        // A 400 result from the captcha screen is treated as a cancel and sends nothing.
        shadowOf(register).receiveResult(nextStarted(), 400, new Intent());
        assertEquals("验证取消，请重试", ShadowToast.getTextOfLatestToast());
        register.findViewById(2131361948).performClick();
        passCaptcha(register, "register");
        // The seeded phone is already registered; the server says so, and the send button becomes
        // clickable again.
        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.findViewById(2131361948).isClickable());

        // The register button checks in order: empty fields, phone format, length, the password
        // rule (lowercase and digit only gets string 2131820808), a six-digit code, and then the
        // server's code check.
        type(register, 2131362076, "");
        assertEquals("手机号码或密码不能为空", toastOf(register, 2131361937));
        type(register, 2131362076, "12900000001");
        type(register, 2131362073, "Abcdefg1");
        assertEquals("请输入正确的手机号码", toastOf(register, 2131361937));
        type(register, 2131362076, "13900000001");
        type(register, 2131362073, "Abc1");
        assertEquals("密码长度为8~16位", toastOf(register, 2131361937));
        type(register, 2131362073, "abcdefg1");
        assertEquals(register.getString(2131820808), toastOf(register, 2131361937));
        type(register, 2131362073, "Abcdefg1");
        type(register, 2131362066, "12345");
        assertEquals("请输入6位验证码", toastOf(register, 2131361937));
        type(register, 2131362066, "000000");
        assertEquals("验证码错误", toastOf(register, 2131361937));
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerAgreementLinkOpensTheAgreement() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        Spanned text = (Spanned) register.binding.policyText.getText();
        // The first ProtocolClickableSpan must begin at a 《 character in the policy text.
        ProtocolClickableSpan[] spans = text.getSpans(0, text.length(), ProtocolClickableSpan.class);
        assertEquals("《", String.valueOf(text.charAt(text.getSpanStart(spans[0]))));
        spans[0].onClick(register.binding.policyText);
        // The dialog shows asynchronously after the click, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.privacy_policy);
        // The agreement page is loaded from the test server on PORT, so serverUrl decides where
        // the WebView goes.
        assertEquals("http://127.0.0.1:" + PORT + "/resources/html/protocol/agreement.html", shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(R.id.finishButton).performClick();
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------------ reset password

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.ResetBtn).performClick();
        ForgetPwdActivity reset = start(ForgetPwdActivity.class, nextStarted());
        type(reset, 0x7f0a011d, TEL);
        // The reset screen uses the same flow as register: captcha type reset_password, then a
        // countdown on the send button 0x7f0a009c.
        reset.findViewById(0x7f0a009c).performClick();
        passCaptcha(reset, "reset_password");
        Button send = reset.findViewById(0x7f0a009c);
        waitFor(() -> send.getText().toString().endsWith("s后可以重新获取"));
        type(reset, 0x7f0a0119, "Newpass12");
        type(reset, 0x7f0a011a, "Newpass12");
        type(reset, 0x7f0a0112, BackendServer.lastSmsCode());
        reset.findViewById(0x7f0a0091).performClick();
        // After waiting for the screen to finish, the new password must log in and the old one
        // must fail.
        waitFor(reset::isFinishing);
        assertEquals("重置密码成功，请用新密码登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(serverUser(TEL, "Newpass12"));
        assertNull(serverUser(TEL, "Test1234"));
    }

    @Test
    public void resetPasswordChecksAndServerAnswers() {
        ForgetPwdActivity reset = Robolectric.setupActivity(ForgetPwdActivity.class);
        // An unknown phone passes the captcha but gets 用户不存在 from the server.
        type(reset, 0x7f0a011d, "13900000009");
        reset.findViewById(0x7f0a009c).performClick();
        passCaptcha(reset, "reset_password");
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        // The submit checks run in order: phone format (ten digits fails), length, the password
        // rule string, matching repeats, a six-digit code, and then the server's code check.
        type(reset, 0x7f0a011d, "1380000000");
        assertEquals("请输入正确的手机号码", toastOf(reset, 0x7f0a0091));
        type(reset, 0x7f0a011d, TEL);
        type(reset, 0x7f0a0119, "Newpass");
        assertEquals("密码长度为8~16位", toastOf(reset, 0x7f0a0091));
        type(reset, 0x7f0a0119, "newpass12");
        assertEquals(reset.getString(R.string.msg_invalid_password), toastOf(reset, 0x7f0a0091));
        type(reset, 0x7f0a0119, "Newpass12");
        type(reset, 0x7f0a011a, "Newpass13");
        assertEquals("新密码两次输入不一致", toastOf(reset, 0x7f0a0091));
        type(reset, 0x7f0a011a, "Newpass12");
        assertEquals("请输入6位验证码", toastOf(reset, 0x7f0a0091));
        type(reset, 0x7f0a0112, "000000");
        assertEquals("验证码错误", toastOf(reset, 0x7f0a0091));
        assertFalse(reset.isFinishing());
    }

    // ------------------------------------------------------------------ harbour, password, profile

    private static MyHarbourActivity harbour(String token) {
        Intent intent = new Intent(app(), MyHarbourActivity.class).putExtra("intent_token", token);
        MyHarbourActivity harbour = start(MyHarbourActivity.class, intent);
        // Returns once the user info has loaded or the screen has given up, for example on an
        // expired token.
        waitFor(() -> harbour.userInfo != null || harbour.isFinishing());
        return harbour;
    }

    @Test
    public void harbourShowsTheUserAndOpensItsScreens() throws Exception {
        String token = login(TEL, "Test1234");
        MainActivity main = home(token);
        // View 2131362289 on a logged-in home opens the harbour and passes the token along.
        main.findViewById(2131362289).performClick();
        Intent request = nextStarted();
        assertEquals(token, request.getStringExtra("intent_token"));
        MyHarbourActivity harbour = start(MyHarbourActivity.class, request);
        waitFor(() -> harbour.userInfo != null);
        assertEquals("小蓝", ((TextView) harbour.binding.nicknameText).getText().toString());
        // The seeded scores are shown with two decimals.
        assertEquals("500.00", ((TextView) harbour.binding.cashScoreText).getText().toString());
        assertEquals("320.00", ((TextView) harbour.binding.publicGoodScoreText).getText().toString());

        // Row ids and screen classes are paired by index; each click must start that screen with
        // the token, and nextStarted pops one intent per click.
        int[] rows = {2131362803, 2131362801, 2131362798, 2131362804};
        Class<?>[] screens = {ModifyPasswordActivity.class, ModifyUserInfoActivity.class, MyBindingActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            harbour.findViewById(rows[i]).performClick();
            Intent opened = nextStarted();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(token, opened.getStringExtra("intent_token"));
        }

        // Back returns result 200 with the user info, which the home screen keeps.
        harbour.findViewById(R.id.back_button).performClick();
        assertEquals(200, shadowOf(harbour).getResultCode());
        shadowOf(main).receiveResult(request, 200, shadowOf(harbour).getResultIntent());
        assertEquals("小蓝", main.userInfo.getMyNickname());
    }

    @Test
    public void harbourLogoutAndExpiredLogin() throws Exception {
        String token = login(TEL, "Test1234");
        MainActivity main = home(token);
        main.findViewById(2131362289).performClick();
        Intent request = nextStarted();
        MyHarbourActivity harbour = harbour(token);
        // View 2131361951 logs out with result 201; home then clears userInfo, shows 已注销 and shows
        // view 2131361952 again.
        harbour.findViewById(2131361951).performClick();
        assertEquals(201, shadowOf(harbour).getResultCode());
        shadowOf(main).receiveResult(request, 201, new Intent());
        assertEquals("已注销", ShadowToast.getTextOfLatestToast());
        assertNull(main.userInfo);
        assertEquals(View.VISIBLE, main.findViewById(2131361952).getVisibility());

        // A token the server rejects makes the harbour finish with 202 and toast string
        // 2131820637.
        MyHarbourActivity expired = harbour("no-such-token");
        assertTrue(expired.isFinishing());
        assertEquals(202, shadowOf(expired).getResultCode());
        assertEquals(expired.getString(2131820637), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordFromHarbour() throws Exception {
        MyHarbourActivity harbour = harbour(login(TEL, "Test1234"));
        harbour.findViewById(2131362803).performClick();
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, nextStarted());
        type(modify, R.id.modify_password_old, "Test1234");
        type(modify, R.id.modify_password_new1, "Newpass12");
        // The strength label updates while the first new password is typed.
        assertEquals("强", ((TextView) modify.findViewById(R.id.modify_password_tv_modify)).getText().toString());
        type(modify, R.id.modify_password_new2, "Newpass12");
        modify.findViewById(R.id.modify_password_submit).performClick();
        waitFor(modify::isFinishing);
        assertEquals("修改成功，请用新密码登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(serverUser(TEL, "Newpass12"));
        assertNull(serverUser(TEL, "Test1234"));
    }

    @Test
    public void changePasswordChecksAndServerAnswers() throws Exception {
        Intent intent = new Intent(app(), ModifyPasswordActivity.class).putExtra("intent_token", login(TEL, "Test1234"));
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, intent);
        int submit = R.id.modify_password_submit;
        // The change-password checks run in order: old password length, new password length, the
        // format rule (whose label shows 弱), matching repeats, and then the server's check of the
        // old password, after which the password stays unchanged.
        type(modify, R.id.modify_password_old, "Test123");
        assertEquals("请输入长度为8~16位的旧密码", toastOf(modify, submit));
        type(modify, R.id.modify_password_old, "Test1235");
        type(modify, R.id.modify_password_new1, "Newpass");
        assertEquals("请输入长度为8~16位的新密码", toastOf(modify, submit));
        type(modify, R.id.modify_password_new1, "newpass12");
        assertEquals("弱", ((TextView) modify.findViewById(R.id.modify_password_tv_modify)).getText().toString());
        assertEquals(modify.getString(R.string.error_password_format), toastOf(modify, submit));
        type(modify, R.id.modify_password_new1, "Newpass12");
        type(modify, R.id.modify_password_new2, "Newpass13");
        assertEquals("新密码两次输入不一致", toastOf(modify, submit));
        type(modify, R.id.modify_password_new2, "Newpass12");
        assertEquals("原密码输入错误，请重新输入", toastOf(modify, submit));
        assertFalse(modify.isFinishing());
        assertNotNull(serverUser(TEL, "Test1234"));
    }

    @Test
    public void editProfileFromHarbour() throws Exception {
        String token = login(TEL, "Test1234");
        MyHarbourActivity harbour = harbour(token);
        harbour.findViewById(2131362801).performClick();
        ModifyUserInfoActivity edit = start(ModifyUserInfoActivity.class, nextStarted());
        // The loading dialog stays up until the region data has arrived, so fields are only read
        // after it closes.
        waitFor(() -> !edit.loadingDialog.isShowing());
        assertEquals("小蓝", ((EditText) edit.binding.nicknameInput).getText().toString());
        assertEquals("上海市-上海市-普陀区", ((EditText) edit.binding.regionInput).getText().toString());
        // For the seeded district the road field offers six suggestions to an empty prefix.
        assertEquals(6, suggestions(edit.roadAdapter, ""));

        // The picker: 北京市-北京市-海淀区, then back to 上海市-上海市-普陀区.
        edit.findViewById(R.id.editText9).performClick();
        // Only wheels 0 and 2 are set; wheel 1 keeps whatever the picker gives it after the
        // wheel-0 change.
        pick(edit, 0, 1);
        pick(edit, 2, 3);
        confirmPicker(edit);
        assertEquals("北京市-北京市-海淀区", ((EditText) edit.binding.regionInput).getText().toString());
        int roads = suggestions(edit.roadAdapter, "");
        edit.findViewById(R.id.editText9).performClick();
        pick(edit, 0, 0);
        pick(edit, 2, 4);
        confirmPicker(edit);
        assertEquals("上海市-上海市-普陀区", ((EditText) edit.binding.regionInput).getText().toString());
        // After coming back, the count is checked against the Beijing count plus six, not against
        // a fixed number.
        assertEquals(roads + 6, suggestions(edit.roadAdapter, ""));

        ((EditText) edit.binding.streetInput).setText("某某路");
        // Community suggestions depend on the street: none for an unknown street, three for
        // 曹杨新村街道, and two of those start with 曹杨.
        assertEquals(0, suggestions(edit.communityAdapter, ""));
        ((EditText) edit.binding.streetInput).setText("曹杨新村街道");
        assertEquals(3, suggestions(edit.communityAdapter, ""));
        assertEquals(2, suggestions(edit.communityAdapter, "曹杨"));
        ((EditText) edit.binding.communityInput).setText("");
        // The address detail field is enabled only while a community is filled in.
        assertFalse(edit.binding.addressDetailInput.isEnabled());
        ((EditText) edit.binding.communityInput).setText("曹杨二村");
        assertTrue(edit.binding.addressDetailInput.isEnabled());
        type(edit, R.id.editText2, "大蓝");
        edit.findViewById(R.id.getGenderBtn2).performClick();
        ((EditText) edit.binding.addressDetailInput).setText("1号楼101室");
        ((EditText) edit.binding.idCardInput).setText("310107850101123");
        edit.findViewById(R.id.confirmChange).performClick();
        waitFor(edit::isFinishing);
        assertEquals("更新成功！", ShadowToast.getTextOfLatestToast());

        JsonObject user = serverUser(TEL, "Test1234");
        // The server keeps the edits under myNickname, sex, birthday and the address fields.
        assertEquals("大蓝", user.get("myNickname").getAsString());
        assertEquals("女", user.get("sex").getAsString());
        assertEquals("19850101", user.get("birthday").getAsString());
        assertEquals("曹杨新村街道", user.get("addrStreet").getAsString());
        assertEquals("曹杨二村", user.get("addrCommunity").getAsString());
        assertEquals("1号楼101室", user.get("addrDetail").getAsString());
    }

    /** How many suggestions the field's drop-down offers for the typed prefix. */
    private static int suggestions(ArrayAdapter<?> adapter, String prefix) {
        // -1 marks a result not yet in; filtering runs off the main thread and reports the count
        // to the listener later.
        int[] count = {-1};
        adapter.getFilter().filter(prefix, n -> count[0] = n);
        waitFor(() -> count[0] >= 0);
        return count[0];
    }

    private static void pick(ModifyUserInfoActivity edit, int wheel, int index) {
        NumberPicker picker = edit.addressPicker.wheels[wheel];
        // setValue does not notify the value-change listener, so the test calls it by hand with 0
        // as the old value.
        picker.setValue(index);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, index);
    }

    private static void confirmPicker(ModifyUserInfoActivity edit) {
        assertTrue(edit.addressPicker.isShowing());
        // Relies on the layout: the confirm control is the third child of the first child under
        // the dialog's content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) edit.addressPicker.dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    public void editProfileChecksIdNumberAndLeavesWhenRegionsFail() throws Exception {
        String token = login(TEL, "Test1234");
        UserInfo user = userInfo(token);
        Intent intent = new Intent(app(), ModifyUserInfoActivity.class).putExtra("intent_token", token).putExtra("intent_user_base_info", user);
        ModifyUserInfoActivity edit = start(ModifyUserInfoActivity.class, intent);
        waitFor(() -> !edit.loadingDialog.isShowing());
        ((EditText) edit.binding.idCardInput).setText("31010719900101123Y");
        assertEquals("请输入正确的身份证号码", toastOf(edit, R.id.confirmChange));
        assertFalse(edit.isFinishing());

        // With the server stopped the region data cannot load, so a fresh edit screen finishes and
        // toasts string 2131820783.
        stopServer();
        try {
            ModifyUserInfoActivity failed = start(ModifyUserInfoActivity.class, intent);
            waitFor(failed::isFinishing);
            assertEquals(failed.getString(2131820783), ShadowToast.getTextOfLatestToast());
        } finally {
            startServer();
        }
    }
}
