/*
 * Tests pick-up recycling end to end: WhaleServiceActivity enters HomeRecyclingActivity, which
 * opens the booking form (NewOfflineOrderActivity) and the order history, plus the separate price
 * list. HomeRecyclingActivity keeps the role in the static fields pickedUserType and userType;
 * home() sets them, and resetRole restores the citizen role after every test. post, serverOrders
 * and placeOrder talk to the server over plain HTTP, either to seed orders or to read back what
 * the form submitted. form opens the booking form through home and waits for its three loads.
 * addFromTab, pickDate and addPhotos then drive the form's item sheet, date picker and photo
 * picker relay.
 */
package team.shu.scdm.sgc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import team.shu.scdm.sgc.OfflineOrderHistoryActivity;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.ServerTestBase;
import team.shu.scdm.sgc.entity.UserInfo;
import team.shu.scdm.sgc.fragment.RecordListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick-up recycling: the home entry, the booking form with photos, the order history, the price list. */
public class OrderTest extends ServerTestBase {
    private static final String TEL = "13800000000";
    /**
     * The pilot streets WhaleServiceActivity receives from the server; the first test checks the
     * intents carry this exact list.
     */
    private static final ArrayList<String> PILOT = new ArrayList<>(Arrays.asList("长寿路街道", "曹杨新村街道", "长风新村街道", "宜川路街道"));

    @After
    public void resetRole() {
        // Resets these static fields, because a test that opened home with another role would
        // otherwise leave the non-citizen layout for the next test.
        HomeRecyclingActivity.pickedUserType = "市民";
        HomeRecyclingActivity.userType = "市民";
    }

    /** A POST to the server stand-in with the token header, as the app sends it. */
    private static JsonObject post(String path, String token, String... params) throws Exception {
        // The request goes to the loopback port the base class runs the server on.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
        connection.setDoOutput(true);
        // The login token travels in a "token" request header, not in the form body.
        connection.setRequestProperty("token", token);
        StringBuilder form = new StringBuilder();
        // params holds name/value pairs, so the loop steps by two. For example, ("pageNum", "1",
        // "pageSize", "50") becomes "pageNum=1&pageSize=50". Only the values are URL-encoded, and
        // an odd count would fail on params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // Writing a body makes HttpURLConnection send a POST. The body has to be written before
        // the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The whole reply is read and parsed as one JSON object. An error status makes
            // getInputStream throw instead of returning.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static JsonArray serverOrders(String token) throws Exception {
        // A single page of 50 is enough to read back every order a test creates.
        return post("/sgc/order/getOrderRecord", token, "pageNum", "1", "pageSize", "50").getAsJsonArray("data");
    }

    private static int placeOrder(String token, String day, String slot) throws Exception {
        JsonObject reply = post("/sgc/order/doV2", token, "name", "张三", "tel", TEL, "address", "5号楼201室", "city", "上海市",
                "distinct", "普陀区", "street", "长寿路街道", "hours", slot, "timeAppoint", day, "role", "市民", "remarks", "旧衣服(打包), 2贝壳积分/公斤", "urlPic", "[]");
        // Code 0 means the server accepted the order; on failure the assertion message shows the
        // full reply.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data").get("id").getAsInt();
    }

    /** The home screen the way WhaleServiceActivity opens it for the role. */
    private static HomeRecyclingActivity home(String token, String role) {
        UserInfo user = new UserInfo();
        user.setRealname("张三");
        user.setTel(TEL);
        // Any role other than "市民" is stored as "非市民", which selects the role layout instead of
        // the citizen layout.
        HomeRecyclingActivity.pickedUserType = "市民".equals(role) ? "市民" : "非市民";
        HomeRecyclingActivity.userType = HomeRecyclingActivity.pickedUserType;
        Intent intent = new Intent(app(), HomeRecyclingActivity.class);
        intent.putExtra("intent_user_base_info", user);
        intent.putExtra("intent_token", token);
        intent.putExtra("intent.user_role", role);
        intent.putStringArrayListExtra("intent.pilot_streets", PILOT);
        return start(HomeRecyclingActivity.class, intent);
    }

    /** The booking form opened from home's new-order button, once its three loads have arrived. */
    private static NewOfflineOrderActivity form(String token) {
        HomeRecyclingActivity home = home(token, "市民");
        home.citizenBinding.newOrderButton.performClick();
        NewOfflineOrderActivity form = start(NewOfflineOrderActivity.class, nextStarted());
        // The form loads streets, recyclables and order data on its own; its controls are only
        // usable once all three flags are set.
        waitFor(() -> form.streetsLoaded && form.recyclablesLoaded && form.orderDataLoaded);
        return form;
    }

    /** The views of a dialog that show the text. */
    private static ArrayList<View> inDialog(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects views whose text contains the string, ignoring case, so this
        // also finds a match inside a longer label.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Opens the sheet, shows tab `tab` and adds the item prepared there. */
    private static void addFromTab(NewOfflineOrderActivity form, int tab) {
        // Opens the recyclable sheet; choosing a tab prepares that category's first item, and idle
        // lets the tab switch finish before the add button is pressed.
        form.binding.selectRecyclableButton2.performClick();
        form.tabLayout.getTabAt(tab).performClick();
        idle();
        form.submitButton.performClick();
    }

    /** Picks the earliest date the date picker offers; gives the date text. */
    private static String pickDate(NewOfflineOrderActivity form) {
        form.binding.preOrderDateText.performClick();
        idle();
        // The date picker runs as a fragment under this tag. Pressing OK without changing anything
        // keeps its preset date, which is the earliest one offered.
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        return form.binding.preOrderDateText.getText().toString();
    }

    /** Album chosen in the photo menu (permission held): the picker relay gets `count` images from the system picker. */
    private static void addPhotos(NewOfflineOrderActivity form, int count) throws Exception {
        addPhotos(form, count, false);
    }

    /** As addPhotos(form, count); with broken set, the files hold no image at all. */
    private static void addPhotos(NewOfflineOrderActivity form, int count, boolean broken) throws Exception {
        // Both the older and the newer image permission are granted, so the album path opens
        // without a permission prompt.
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES");
        form.binding.addPhotoText.performClick();
        inDialog(ShadowDialog.getLatestDialog(), "从相册选择").get(0).performClick();
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        // The form waits for the album result under request code 101; the result is sent back
        // under this same request.
        assertEquals(101, album.requestCode);
        // EasyPhotosActivity is run as a relay: it starts the system picker and passes the
        // picker's result on to the form.
        EasyPhotosActivity relay = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup().get();
        Intent system = shadowOf(relay).getNextStartedActivityForResult().intent;
        // The first file creates the ClipData and each later file is added to it, so a count of 0
        // leaves picked null.
        ClipData picked = null;
        for (int i = 0; i < count; i++) {
            File file = new File(form.getCacheDir(), "IMG_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (broken) {
                    out.write("no image".getBytes(StandardCharsets.UTF_8));
                } else {
                    // A small valid PNG; with broken set, the file holds plain text instead, which
                    // cannot be decoded as an image.
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            if (picked == null) {
                picked = ClipData.newRawUri("photos", Uri.fromFile(file));
            } else {
                picked.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent result = new Intent();
        result.setClipData(picked);
        // The picked files reach the form in two steps, as they would on a device: first the
        // system picker's reply goes to the relay, then the relay's own result goes to the form.
        shadowOf(relay).receiveResult(system, Activity.RESULT_OK, result);
        shadowOf(form).receiveResult(album.intent, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
    }

    @Test
    public void whaleServiceEnterOpensHomeWhichOpensBookingAndHistory() throws Exception {
        String token = login(TEL, "Test1234");
        UserInfo user = new UserInfo();
        user.setTel(TEL);
        user.setRealname("张三");
        Intent whaleIntent = new Intent(app(), WhaleServiceActivity.class).putExtra("intent_user_base_info", user).putExtra("intent_token", token);
        WhaleServiceActivity whale = start(WhaleServiceActivity.class, whaleIntent);
        // The role and pilot streets are loaded from the server, so the test waits until both have
        // arrived and the role text shows the citizen role.
        waitFor(() -> whale.pilotStreets != null && whale.userRole != null && "市民".equals(((TextView) whale.binding.roleText).getText().toString()));
        whale.binding.enterButton.performClick();
        Intent homeIntent = nextStarted();
        // Pressing enter sets the static userType before home starts.
        assertEquals("市民", HomeRecyclingActivity.userType);
        assertEquals("市民", homeIntent.getStringExtra("intent.user_role"));
        assertEquals(PILOT, homeIntent.getStringArrayListExtra("intent.pilot_streets"));

        HomeRecyclingActivity home = start(HomeRecyclingActivity.class, homeIntent);
        assertNotNull(home.citizenBinding);
        assertEquals("上门回收", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
        assertEquals("回收人员按预约时间上门称重回收", home.citizenBinding.descriptionText.getText().toString());
        home.citizenBinding.orderHistoryButton.performClick();
        Intent history = nextStarted();
        assertEquals(OfflineOrderHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(token, history.getStringExtra("intent_token"));
        home.citizenBinding.newOrderButton.performClick();
        Intent booking = nextStarted();
        assertEquals(NewOfflineOrderActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(TEL, ((UserInfo) booking.getSerializableExtra("intent_user_base_info")).getTel());
        assertEquals(token, booking.getStringExtra("intent_token"));
        assertEquals("市民", booking.getStringExtra("intent.user_role"));
        assertEquals(PILOT, booking.getStringArrayListExtra("intent.pilot_streets"));
        // The title bar's left button finishes home.
        home.findViewById(R.id.left_button).performClick();
        assertTrue(home.isFinishing());

        // Any other role gets the other layout and the form without the elevator question.
        HomeRecyclingActivity other = home(token, "保洁员");
        // roleBinding is only set for the non-citizen layout, and its form hides the elevator
        // question.
        assertNotNull(other.roleBinding);
        assertEquals("为您所在的单位预约回收人员上门", other.roleBinding.descriptionText.getText().toString());
        other.roleBinding.newOrderButton.performClick();
        NewOfflineOrderActivity form = start(NewOfflineOrderActivity.class, nextStarted());
        assertEquals(View.GONE, form.binding.elevatorLayout.getVisibility());
    }

    @Test
    public void bookingAnOrderReachesTheServerAndTheHistory() throws Exception {
        String token = login(TEL, "Test1234");
        NewOfflineOrderActivity form = form(token);
        assertEquals("张三", form.binding.contactNameInput.getText().toString());
        // The region is prefilled from the default city, district and street, even before the
        // picker is opened.
        assertEquals("上海市-普陀区-长寿路街道", form.binding.addressChoiceText.getText().toString());
        assertEquals("拆机费：20海洋之星/台", form.binding.noticeText.getText().toString());

        // Region picker: 上海市 / 普陀区 / the streets of 普陀区.
        form.binding.addressChoiceText.performClick();
        // streetList is nested by province and then city; the entry at [0][0] holds the streets of
        // 普陀区.
        assertEquals(Arrays.asList("长寿路街道", "曹杨新村街道", "长风新村街道", "宜川路街道", "甘泉路街道", "真如镇街道"), form.streetList.get(0).get(0));
        inDialog(form.addressPicker.dialog, "确定").get(0).performClick();
        assertEquals("上海市-普陀区-长寿路街道", form.binding.addressChoiceText.getText().toString());

        // Tabs per category; tab 0 prepares 空调 1匹, its price split at the currency word.
        form.binding.selectRecyclableButton2.performClick();
        // One photo page per category, and each category has its own tab.
        assertEquals(4, form.photoPager.getAdapter().getCount());
        // "30海洋之星/台" is split at the currency word into "30" and "海洋之星/台".
        assertEquals("30", form.priceText.getText().toString());
        assertEquals("海洋之星/台", form.pointsText.getText().toString());
        assertEquals("添加空调(1匹)成功！", toastOf(form.submitButton));
        // Adding an air conditioner reveals the question about dismantling it.
        assertEquals(View.VISIBLE, form.binding.dismantleLayout.getVisibility());
        addFromTab(form, 1);   // 纸板箱 0.8 海洋之星
        addFromTab(form, 3);   // 旧衣服 2 贝壳积分
        addFromTab(form, 1);
        assertEquals(4, form.recyclableAdapter.getCount());
        // The two currencies are totalled separately. 海洋之星: 30 (空调) + 0.8 (纸板箱) + 0.8 (纸板箱 again)
        // = 31.6. 贝壳积分: 2, from 旧衣服 alone.
        assertEquals("31.6", form.binding.totalPriceText.getText().toString());
        assertEquals("2", form.binding.totalPointsText.getText().toString());
        // The row's delete removes it and the estimate follows.
        View row = form.recyclableAdapter.getView(3, null, form.binding.recyclableListView);
        row.findViewById(R.id.iv_delete).performClick();
        idle();
        assertEquals(3, form.recyclableAdapter.getCount());
        assertEquals("30.8", form.binding.totalPriceText.getText().toString());
        form.binding.dismantleYes.performClick();
        // Choosing "yes" for dismantling subtracts the 20-per-unit fee from the notice text: 30.8
        // - 20 = 10.8.
        assertEquals("10.8", form.binding.totalPriceText.getText().toString());
        form.binding.elevatorYes.performClick();

        // The earliest date is today before 08:00, else tomorrow.
        String day = pickDate(form);
        // Before 08:00 the earliest date offered is today; from 08:00 on it is tomorrow.
        assertEquals(LocalDate.now().plusDays(LocalTime.now().getHour() >= 8 ? 1 : 0).toString(), day);
        form.binding.timeSlotText.performClick();
        // The time slots are fetched for the chosen day, so the test waits until the slot dialog
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !inDialog(ShadowDialog.getLatestDialog(), "预约时段").isEmpty());
        inDialog(ShadowDialog.getLatestDialog(), "确定").get(0).performClick();
        String slot = form.binding.timeSlotText.getText().toString();
        // Each slot reads as start and end times joined by "~", for example "10:00~12:00".
        assertTrue(slot, slot.matches("\\d\\d:\\d\\d~\\d\\d:\\d\\d"));
        ((EditText) form.binding.addressDetailInput).setText("5号楼201室");

        addPhotos(form, 1);
        // tempFilePaths receives the uploaded file's URL once the upload finishes, and the loading
        // dialog closes at the same time.
        waitFor(() -> form.tempFilePaths.size() == 1 && !form.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, form.binding.photoPreviewLayout.getVisibility());

        // The disclaimer link sits on the 《…》 part of the agreement sentence.
        Spanned agreement = (Spanned) form.binding.agreementText.getText();
        // The span covers only the 《…》 part of the sentence; clicking it opens the disclaimer page
        // in a dialog.
        agreement.getSpans(0, agreement.length(), ProtocolClickableSpan.class)[0].onClick(form.binding.agreementText);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.web_privacy);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/resources/html/protocol/disclaimer.html"));
        ShadowDialog.getLatestDialog().dismiss();

        // toastOf clicks the view and returns the toast it produced; a successful submit also
        // finishes the form.
        assertEquals("预约成功，请等待回收人员的联系", toastOf(form.binding.orderSubmit));
        assertTrue(form.isFinishing());
        JsonObject order = serverOrders(token).get(0).getAsJsonObject();
        assertEquals("长寿路街道", order.get("addrStreet").getAsString());
        assertEquals(day, order.get("timeAppoint").getAsString());
        assertEquals(slot, order.get("hours").getAsString());
        // Remarks start with the elevator line and the dismantling line, followed by one
        // "name(spec), price unit" line for each remaining row.
        assertEquals("电梯房\n有空调需要拆机\n空调(1匹), 30海洋之星/台\n纸板箱(整理压平), 0.8海洋之星/公斤\n旧衣服(打包), 2贝壳积分/公斤",
                order.get("remarks").getAsString().trim());
        // The order refers to the photo by the URL the upload returned.
        assertEquals(form.tempFilePaths.get(0), order.getAsJsonArray("urlPic").get(0).getAsString());

        // The order shows in the history, drawn as still to come.
        OfflineOrderHistoryActivity history = start(OfflineOrderHistoryActivity.class, new Intent(app(), OfflineOrderHistoryActivity.class).putExtra("intent_token", token));
        // The history loads after a short delay, so the clock is moved forward before polling the
        // adapter.
        advance(200);
        waitFor(() -> history.adapter.getCount() == 1);
        View orderRow = history.adapter.getView(0, null, (ViewGroup) history.findViewById(R.id.order_history_list));
        assertEquals("上门时间: " + slot, ((TextView) orderRow.findViewById(R.id.tv_hours)).getText().toString());
        assertEquals("上门日期: " + day, ((TextView) orderRow.findViewById(R.id.tv_time_appoint)).getText().toString());
        // An order whose day has not passed is drawn in the darker grey.
        assertEquals(history.getResources().getColor(R.color.md_grey_800), ((TextView) orderRow.findViewById(R.id.tv_contact_name)).getCurrentTextColor());
    }

    @Test
    public void submitChecksRunInTheCodesOrder() throws Exception {
        NewOfflineOrderActivity form = form(login(TEL, "Test1234"));
        // The submit checks run in a fixed order: items first, then the date, then the time slot.
        // Each message appears only once the earlier check passes.
        assertEquals("尚未选择要回收的物品", toastOf(form.binding.orderSubmit));
        addFromTab(form, 0);
        assertEquals("请选择预约日期", toastOf(form.binding.orderSubmit));
        // The time slot field refuses to open until a date has been chosen.
        assertEquals("请先选择预约日期", toastOf(form.binding.timeSlotText));
        pickDate(form);
        assertEquals("请选择预约的具体时段", toastOf(form.binding.orderSubmit));
        // One item is already in the list, so nine more clicks bring it to ten. The next add is
        // refused with the limit toast and the count stays at 10.
        for (int i = 1; i < 10; i++) {
            form.submitButton.performClick();
        }
        assertEquals(10, form.recyclableAdapter.getCount());
        assertEquals("一次最多只能选择10种可回收物", toastOf(form.submitButton));
        assertEquals(10, form.recyclableAdapter.getCount());
        // None of the refused submits reached the server.
        assertEquals(0, serverOrders(form.token).size());
    }

    @Test
    public void aFullDayOffersNoSlot() throws Exception {
        String token = login(TEL, "Test1234");
        NewOfflineOrderActivity form = form(token);
        String day = pickDate(form);
        // The slots the server offers for that day. Five orders per slot fill every slot in this
        // setup.
        JsonArray slots = post("/sgc/order/getAccessHours", token, "timeAppoint", day).getAsJsonArray("data");
        for (int i = 0; i < slots.size(); i++) {
            for (int n = 0; n < 5; n++) {
                placeOrder(token, day, slots.get(i).getAsString());
            }
        }
        assertEquals("抱歉，预约太火爆，当日所有时段都已达到预约上限", toastOf(form.binding.timeSlotText));
        // With no free slot left the field only shows a toast and stays enabled, so another date
        // can still be chosen.
        assertTrue(form.binding.timeSlotText.isEnabled());
    }

    @Test
    public void photosUploadDeleteAndAFailedUploadStopsTheRest() throws Exception {
        String token = login(TEL, "Test1234");
        NewOfflineOrderActivity form = form(token);
        addPhotos(form, 1);
        waitFor(() -> form.tempFilePaths.size() == 1 && !form.loadingDialog.isShowing());
        String url = form.tempFilePaths.get(0);
        // The uploaded file is served at its URL until the photo is deleted.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        // Deleting clears the photo and its preview straight away. Removing the file on the server
        // happens asynchronously, so the test polls until the URL returns 404.
        form.binding.deleteImage.performClick();
        assertEquals(0, form.photos.size());
        assertEquals(View.GONE, form.binding.photoPreviewLayout.getVisibility());
        waitFor(() -> {
            try {
                return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() == 404;
            } catch (Exception e) {
                return false;
            }
        });

        // A refused photo shows the server's message and the rest of the batch is not sent.
        BackendServer.failNext("/sgc/test/uploadPic");
        ShadowToast.reset();
        addPhotos(form, 2);
        waitFor(() -> !form.loadingDialog.isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, form.photos.size());
        // Without the server the upload fails with the network message.
        stopServer();
        try {
            addPhotos(form, 1);
            waitFor(() -> "网络错误，图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(form.loadingDialog.isShowing());
            assertEquals(0, form.tempFilePaths.size());
        } finally {
            startServer();
        }
    }

    /** Real image decoding (native graphics), so that a file that holds no image fails to decode. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatDoesNotDecodeFailsTheUpload() throws Exception {
        NewOfflineOrderActivity form = form(login(TEL, "Test1234"));
        // The file holds text, so decoding it fails before any upload and the form shows the same
        // network failure message.
        addPhotos(form, 1, true);
        waitFor(() -> "网络错误，图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.loadingDialog.isShowing());
        assertEquals(0, form.tempFilePaths.size());
    }

    @Test
    public void historyPagesByFiveAndGreysPastOrders() throws Exception {
        String token = login(TEL, "Test1234");
        // This order is placed first and then moved to a past day, so it comes last and is drawn
        // as past.
        int oldest = placeOrder(token, LocalDate.now().plusDays(2).toString(), "13:00~15:00");
        for (int i = 0; i < 5; i++) {
            placeOrder(token, LocalDate.now().plusDays(3).toString(), "10:00~12:00");
        }
        assertTrue(BackendServer.setOrderDay(oldest, "2020-01-01"));
        OfflineOrderHistoryActivity history = start(OfflineOrderHistoryActivity.class, new Intent(app(), OfflineOrderHistoryActivity.class).putExtra("intent_token", token));
        advance(200);
        waitFor(() -> history.adapter.getCount() == 5);
        // History loads five orders per page; after page 1 arrives, pageNum already points at page
        // 2.
        assertEquals(2, history.pageNum);
        ListView list = history.findViewById(R.id.order_history_list);

        // Loading without a refresh appends page 2, which holds only the sixth order, and advances
        // pageNum to 3.
        history.loadOrders(false);
        waitFor(() -> history.adapter.getCount() == 6);
        assertEquals(3, history.pageNum);
        View past = history.adapter.getView(5, null, list);
        assertEquals("上门日期: 2020-01-01", ((TextView) past.findViewById(R.id.tv_time_appoint)).getText().toString());
        // A past order is drawn in a lighter grey than the orders still to come.
        assertEquals(history.getResources().getColor(R.color.md_grey_600), ((TextView) past.findViewById(R.id.tv_contact_name)).getCurrentTextColor());
        View coming = history.adapter.getView(0, null, list);
        assertEquals(history.getResources().getColor(R.color.md_grey_800), ((TextView) coming.findViewById(R.id.tv_contact_name)).getCurrentTextColor());

        // A refresh replaces the list with page 1.
        history.refreshLayout.autoRefresh();
        waitFor(() -> !history.refreshLayout.isRefreshing());
        assertEquals(5, history.adapter.getCount());
        assertEquals(2, history.pageNum);
    }

    @Test
    public void priceListShowsRatesAndTheQuestionHint() {
        RecoveryPriceActivity prices = Robolectric.setupActivity(RecoveryPriceActivity.class);
        RecordListFragment list = prices.fragment;
        // The price fragment loads its five rates asynchronously, so the test waits for all five.
        waitFor(() -> list.adapter.getCount() == 5);
        View bottle = list.adapter.getView(0, null, list.listView);
        assertEquals("饮料瓶", ((TextView) bottle.findViewById(R.id.price_name_view)).getText().toString());
        // Each rate shows the price followed by its currency and unit, as in "0.5海洋之星/个".
        assertEquals("0.5海洋之星/个", ((TextView) bottle.findViewById(R.id.price_rate_view)).getText().toString());
        View paper = list.adapter.getView(1, null, list.listView);
        assertEquals("0.3海洋之星/公斤", ((TextView) paper.findViewById(R.id.price_rate_view)).getText().toString());
        View glass = list.adapter.getView(3, null, list.listView);
        assertEquals("1贝壳积分/公斤", ((TextView) glass.findViewById(R.id.price_rate_view)).getText().toString());
        assertNotNull(((ImageView) glass.findViewById(R.id.price_icon_view)).getDrawable());
        // Tapping the question mark shows the price hint as a toast.
        assertEquals(prices.getString(R.string.recovery_price_hint), toastOf(prices.findViewById(R.id.tv_price_question)));
        // The back button finishes the price list.
        prices.findViewById(R.id.back_button).performClick();
        assertTrue(prices.isFinishing());
    }
}
