/*
 * Drives the bins map, its list, a bin's detail page, the QR scanner and the garbage class page
 * through Robolectric, with bins and scan results coming from BackendServer. Every screen is
 * started through startTracked, which records its controller so that closeScreens can take down
 * whatever is still alive. closeScreens then clears the AMapLocationClient fixes and the
 * CameraFrames image, which are static and would otherwise carry into the next test. Map tests
 * queue a location fix before openMap, and list and detail tests go through openList. Scanner
 * tests call openScanner first, then pointCameraAt to set an image, then frame to deliver it.
 */
package team.shu.scdm.sgc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import devicestub.CameraFrames;
import scancamera.ScanCameraPreview;
import stubserver.BackendServer;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.ServerTestBase;
import team.shu.scdm.sgc.entity.GarbageBoxLocation;
import team.shu.scdm.sgc.view.UnDraggableBottomSheetLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bins map, its list, a bin's details, the QR scanner and the garbage class page. */
public class MapScanTest extends ServerTestBase {
    /** Where home found the user (the extra) and the fix the map's own location client reports. */
    private static final LatLng HOME_FIX = new LatLng(31.2440, 121.4330);
    /**
     * Differs from HOME_FIX so that a test can tell which position moved the camera: the locate
     * button must land on FIX, while a map with nothing to centre on stays on HOME_FIX.
     */
    private static final LatLng FIX = new LatLng(31.2450, 121.4340);
    /**
     * Controllers in the order their screens were started; closeScreens walks this list after
     * every test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts the activity and keeps its controller, so that closeScreens can take it down. */
    private <T extends Activity> T startTracked(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so the returned screen is
        // already visible and has started its loads.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) {
            // A screen the test already destroyed is skipped, because driving its lifecycle a
            // second time would fail.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Called with no fixes, so the next test's location client reports only the fixes that
        // test queues.
        AMapLocationClient.setFixes();
        CameraFrames.clear();
    }

    /** The map as home's bin card starts it, once the bins are drawn. */
    private MySurroundingActivity openMap(int centerBin) {
        Intent intent = new Intent(app(), MySurroundingActivity.class);
        // The id of the bin the map centres on and opens in the sheet; bin 2 becomes the second
        // marker in mapDrawsTheBins.
        intent.putExtra("intent.center.bin", centerBin);
        intent.putExtra("intent.me.location", HOME_FIX);
        MySurroundingActivity map = startTracked(MySurroundingActivity.class, intent);
        // The bins arrive from the server asynchronously, so markers are polled until at least one
        // is drawn.
        waitFor(() -> !map.markerList.isEmpty());
        return map;
    }

    /**
     * Registers the package with the shadow package manager so the map chooser treats that app as
     * installed. Without this call, the chooser only shows a toast, as
     * binDetailShowsTheBoxesAndNavigates checks.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void mapDrawsTheBinsCentresTheChosenOneAndNavigatesToIt() {
        // Queued before the map starts, so that the map's own location client reports FIX and
        // distances are measured from it.
        AMapLocationClient.setFix(FIX.latitude, FIX.longitude);
        MySurroundingActivity map = openMap(2);
        List<Marker> markers = map.aMap.getMapScreenMarkers();
        // Six markers, one for each bin the server holds by default.
        assertEquals(6, markers.size());
        Marker chosen = markers.get(1);
        assertEquals("长寿路街道 长寿路558弄（蓝宝回收箱）", chosen.getTitle());
        // The snippet packs detail, opening hours and bin id joined by "&&&". The sheet splits it:
        // "长寿新村3号楼旁" goes to addressView and "07:00-21:00" goes to hoursView with its prefix.
        assertEquals("长寿新村3号楼旁&&&07:00-21:00&&&2", chosen.getSnippet());
        assertEquals(chosen.getPosition(), map.aMap.getCameraPosition().target);
        assertEquals(15f, map.aMap.getCameraPosition().zoom, 0f);

        UnDraggableBottomSheetLayout sheet = (UnDraggableBottomSheetLayout) map.binding.rootView;
        assertTrue(sheet.isSheetShowing());
        assertEquals(chosen.getTitle(), map.titleView.getText().toString());
        assertEquals("长寿新村3号楼旁", map.addressView.getText().toString());
        assertEquals("开放时间: 07:00-21:00", map.hoursView.getText().toString());
        // Distances under a kilometre show as whole metres; here the distance runs from FIX to bin
        // 2.
        assertEquals("608m", map.distanceView.getText().toString());
        assertEquals("饮料瓶", text(map.binStatView, R.id.txt_shandong_garbage_small2));
        // For this bin the fourth box slot is removed from the layout entirely (GONE), while the
        // second slot names its box.
        assertEquals(View.GONE, map.binStatView.findViewById(R.id.linear_shandong_garbageicon_small4).getVisibility());

        // Another marker fills the sheet with its bin; a tap on the map closes it.
        map.aMap.performMarkerClick(markers.get(2));
        // selectedMarker follows the last tapped marker, and the sheet shows that marker's bin.
        assertSame(markers.get(2), map.selectedMarker);
        assertEquals("曹杨新村街道 兰溪路138号（蓝宝回收箱）", map.titleView.getText().toString());
        assertEquals(View.VISIBLE, map.binStatView.findViewById(R.id.txt_shandong_garbagestat_small1).getVisibility());
        // A tap anywhere on the map hides the sheet and clears the selection.
        map.aMap.performMapClick(FIX);
        assertFalse(sheet.isSheetShowing());
        assertNull(map.selectedMarker);

        // The locate button goes to the fix the location client gave.
        map.binding.locateButton.performClick();
        // The locate button uses the latest fix from the location client, not the HOME_FIX extra.
        assertEquals(FIX, map.aMap.getCameraPosition().target);

        // The sheet's detail row offers the map apps; AMap is installed and gets the route.
        install("com.autonavi.minimap");
        // Selecting the first marker (bin 1) makes the detail row route to that bin.
        map.aMap.performMarkerClick(markers.get(0));
        map.detailLayout.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        choose.findViewById(R.id.item_gao_de_map).performClick();
        assertFalse(choose.isShowing());
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The destination is bin 1's coordinates plus its name, which is location followed by name
        // in full-width brackets. The name is passed through Uri.encode, so its spaces and Chinese
        // characters are escaped in the data string.
        assertEquals("androidamap://route?sourceApplication=蓝鲸资源&dlat=31.2445&dlon=121.4322&dname=" + Uri.encode("长寿路街道 武宁路100号（蓝宝回收箱）") + "&dev=0&t=0&style=0",
                route.getDataString());
    }

    @Test
    public void tencentRouteKeepsANameWithAnAmpersand() {
        // The bin's location contains "&". If the name were put into the query raw, the "to"
        // parameter would be cut off at "A".
        BackendServer.addBin("{\"id\":8,\"name\":\"蓝宝回收箱\",\"location\":\"长寿路街道 A&B座\",\"detail\":\"大堂\",\"openHours\":\"07:00-21:00\","
                + "\"latitude\":31.2445,\"longitude\":121.4322,\"qrCode\":\"SGC-BIN-0008\",\"boxDetail\":[]}");
        AMapLocationClient.setFix(FIX.latitude, FIX.longitude);
        MySurroundingActivity map = openMap(8);
        install("com.tencent.map");
        map.detailLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_tx_map).performClick();
        Uri route = shadowOf(map).getNextStartedActivity().getData();
        // getQueryParameter decodes the value, so an intact name proves the "&" was escaped when
        // the route was built.
        assertEquals("长寿路街道 A&B座（蓝宝回收箱）", route.getQueryParameter("to"));
        assertEquals("31.2445,121.4322", route.getQueryParameter("tocoord"));
    }

    @Test
    public void binWithoutCoordinatesIsLeftOffTheMap() {
        // This bin has no latitude or longitude in its JSON.
        BackendServer.addBin("{\"id\":7,\"name\":\"蓝宝回收箱\",\"location\":\"无坐标\",\"qrCode\":\"SGC-BIN-0007\",\"boxDetail\":[]}");
        AMapLocationClient.setFix(FIX.latitude, FIX.longitude);
        MySurroundingActivity map = openMap(7);
        // The bin without coordinates is dropped both from the markers and from locations, so both
        // counts stay at the default six.
        assertEquals(6, map.aMap.getMapScreenMarkers().size());
        assertEquals(6, map.locations.size());
        // Nothing to centre on: the camera stays where the map started, on home's fix.
        assertEquals(HOME_FIX, map.aMap.getCameraPosition().target);
        assertFalse(((UnDraggableBottomSheetLayout) map.binding.rootView).isSheetShowing());
    }

    /** The list as the map's list button opens it. */
    private MySurroundingListActivity openList() {
        // The client reports (0, 0) first, which the map treats as having no position yet, and
        // reports FIX on the next update.
        AMapLocationClient.setFixes(new double[]{0, 0}, new double[]{FIX.latitude, FIX.longitude});
        MySurroundingActivity map = openMap(1);
        // Without a fix yet, the list waits for one.
        map.binding.listButton.performClick();
        // While there is no usable fix, the list button only shows a toast and starts nothing.
        assertEquals("正在获取您的位置，请稍候...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
        // Moving the clock 2000 ms forward lets the location client deliver its second queued fix.
        advance(2000);
        map.binding.listButton.performClick();
        Intent list = shadowOf(map).getNextStartedActivity();
        assertEquals(MySurroundingListActivity.class.getName(), list.getComponent().getClassName());
        // The intent the map built is replayed here, so the list receives exactly the extras the
        // map passed.
        return startTracked(MySurroundingListActivity.class, list);
    }

    @Test
    public void listShowsTheBinsByDistanceAndOpensOne() {
        MySurroundingListActivity list = openList();
        ListView rows = (ListView) list.binding.listView;
        // Rows are sorted by distance from FIX. Under a kilometre a distance shows in metres
        // ("180m"); beyond that it shows in kilometres with two decimals ("3.62km").
        assertEquals(6, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("长寿路街道 武宁路100号", text(first, R.id.garbage_address));
        assertEquals("武宁小区东门北侧", text(first, R.id.garbage_address_detail));
        assertEquals("180m", text(first, R.id.garbage_box_distance));
        View last = rows.getAdapter().getView(5, null, rows);
        assertEquals("长风新村街道 枣阳路299号", text(last, R.id.garbage_address));
        assertEquals("3.62km", text(last, R.id.garbage_box_distance));

        // Tapping the farthest row opens the detail page with that row's GarbageBoxLocation, whose
        // id is 4.
        shadowOf(rows).performItemClick(5);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BinInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, ((GarbageBoxLocation) detail.getSerializableExtra("intent.bin.info")).getId());
    }

    @Test
    public void binDetailShowsTheBoxesAndNavigates() {
        MySurroundingListActivity list = openList();
        // Row 0 is the nearest bin, bin 1, so the detail page's title and distance match the first
        // list row.
        shadowOf((ListView) list.binding.listView).performItemClick(0);
        BinInfoDetailActivity detail = startTracked(BinInfoDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("详细信息", text(detail.getWindow().getDecorView(), R.id.status_bar_title));
        assertEquals("长寿路街道 武宁路100号（蓝宝回收箱）", ((TextView) detail.binding.titleText).getText().toString());
        assertEquals("武宁小区东门北侧", ((TextView) detail.binding.detailText).getText().toString());
        assertEquals("180m", ((TextView) detail.binding.distanceText).getText().toString());
        assertEquals("07:00-21:00", ((TextView) detail.binding.openHoursText).getText().toString());
        View stat = (View) detail.binding.binStat;
        assertEquals("衣物", text(stat, R.id.txt_shandong_garbage_small5));
        // Unlike the map sheet, this page hides unused status labels with INVISIBLE, so they still
        // take up space.
        assertEquals(View.VISIBLE, stat.findViewById(R.id.txt_shandong_garbagestat_small3).getVisibility());
        assertEquals(View.INVISIBLE, stat.findViewById(R.id.txt_shandong_garbagestat_small1).getVisibility());

        // Tencent Maps is not installed: the choice only says so.
        ((View) detail.binding.mapLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_tx_map).performClick();
        assertEquals("请先安装腾讯地图客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // The title bar's return button finishes the detail page.
        detail.findViewById(R.id.return_button).performClick();
        assertTrue(detail.isFinishing());
    }

    // ---------------------------------------------------------------- QR scanner

    /** A picture of the QR code for text, in the middle of a white field of view. */
    private static void pointCameraAt(String text) throws Exception {
        // A 200×200 module matrix; true cells are the dark modules of the code.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int width = 480;
        int height = 640;
        int[] argb = new int[width * height];
        // The frame starts all white so that only the code's modules are dark.
        java.util.Arrays.fill(argb, 0xFFFFFFFF);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // The code is centred in the 480×640 frame. With a 200×200 code the row offset
                    // is (640-200)/2 = 220 and the column offset is (480-200)/2 = 140, so module
                    // (0,0) lands at index 220*480+140.
                    argb[(y + (height - code.getHeight()) / 2) * width + x + (width - code.getWidth()) / 2] = 0xFF000000;
                }
            }
        }
        // The image stays set until closeScreens clears it, so every later frame shows the same
        // code.
        CameraFrames.setImage(argb, width, height);
    }

    /** The scanner as home's scan tile opens it for the logged-in user. */
    private QRScanActivity openScanner() throws Exception {
        Intent intent = new Intent(app(), QRScanActivity.class);
        // The logged-in token is passed to the scanner, which sends it with the scanned code.
        intent.putExtra("intent_token", login("13800000000", "Test1234"));
        QRScanActivity scanner = startTracked(QRScanActivity.class, intent);
        // The preview surface comes up (Robolectric's holder has no Surface, so its surfaceChanged
        // cannot start the preview; do what it does with one).
        ScanCameraPreview preview = scanner.scannerView.preview;
        // Each registered callback receives surfaceCreated by hand, because the fake holder never
        // raises it.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Stopping and then showing the preview restarts it the way surfaceChanged would with a
        // real Surface.
        preview.stopCameraPreview();
        preview.showCameraPreview();
        return scanner;
    }

    /** The camera hands the scanner one preview frame of what it sees. */
    private static void frame(QRScanActivity scanner) {
        Camera camera = scanner.scannerView.camera;
        // The frame must match the camera's configured preview size, so that size is read back
        // from the camera's parameters.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // CameraFrames.nv21 renders the stored image at that size in NV21 format, and the shadow
        // camera hands it to the scanner's preview callback.
        shadowOf(camera).invokePreviewCallback(CameraFrames.nv21(size.width, size.height));
    }

    @Test
    public void scannedBinCodeLogsInAtTheBin() throws Exception {
        QRScanActivity scanner = openScanner();
        pointCameraAt("SGC-BIN-0002");
        frame(scanner);
        // The loading dialog stays up while the decoded code is being sent to the server.
        assertTrue(scanner.loadingDialog.isShowing());
        waitFor(() -> scanner.isFinishing());
        assertEquals("登录成功，请在智能垃圾箱上操作！", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.loadingDialog.isShowing());
        // scannedCodes lists only codes the server accepted as bin codes; a rejected code never
        // appears here.
        assertEquals(List.of("SGC-BIN-0002"), BackendServer.scannedCodes());
    }

    @Test
    public void frameWithoutCodeKeepsScanningUntilOneIsSeen() throws Exception {
        QRScanActivity scanner = openScanner();
        // A fixed pattern of dark and light pixels that contains no QR code.
        int[] noise = new int[300 * 400];
        for (int i = 0; i < noise.length; i++) {
            noise[i] = (i * 7919 % 13) < 6 ? 0xFF000000 : 0xFFFFFFFF;
        }
        CameraFrames.setImage(noise, 300, 400);
        frame(scanner);
        idle();
        // The loading dialog is only created once a code has been decoded, so a frame with no code
        // leaves it null.
        assertNull(scanner.loadingDialog);
        assertTrue(BackendServer.scannedCodes().isEmpty());

        pointCameraAt("SGC-BIN-0005");
        frame(scanner);
        waitFor(() -> scanner.isFinishing());
        assertEquals(List.of("SGC-BIN-0005"), BackendServer.scannedCodes());
    }

    @Test
    public void codeTheServerRejectsShowsItsMessage() throws Exception {
        QRScanActivity scanner = openScanner();
        // A code the server does not recognise as a bin.
        pointCameraAt("https://example.com/not-a-bin");
        frame(scanner);
        waitFor(() -> !scanner.loadingDialog.isShowing());
        assertEquals("无效的二维码，请扫描回收箱上的二维码", ShadowToast.getTextOfLatestToast());
        // After a rejection the scanner stays open, so the user can scan again.
        assertFalse(scanner.isFinishing());
        assertTrue(BackendServer.scannedCodes().isEmpty());

        // The scanner reads again: a second code goes to the server too.
        ShadowToast.reset();
        // The same image is still set, so this frame decodes the same code and sends it to the
        // server again.
        frame(scanner);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无效的二维码，请扫描回收箱上的二维码", ShadowToast.getTextOfLatestToast());

        // The close button finishes the scanner whether or not anything was scanned.
        scanner.closeButton.performClick();
        assertTrue(scanner.isFinishing());
    }

    // ---------------------------------------------------------------- garbage class page

    @Test
    public void garbageClassPageLoadsFromTheWhaleTalkEntry() {
        WhaleTalkActivity talk = startTracked(WhaleTalkActivity.class, new Intent(app(), WhaleTalkActivity.class));
        // The garbage class entry on WhaleTalkActivity starts the query page.
        talk.findViewById(R.id.garbageClassQuery).performClick();
        Intent intent = shadowOf(talk).getNextStartedActivity();
        assertEquals(GarbageClassQueryActivity.class.getName(), intent.getComponent().getClassName());
        GarbageClassQueryActivity page = startTracked(GarbageClassQueryActivity.class, intent);

        assertEquals("查询分类", text(page.getWindow().getDecorView(), R.id.textview_title));
        WebView web = (WebView) page.binding.webView;
        assertEquals("https://trash.lhsr.cn/sites/feiguan/trashTypes_3/TrashQuery.aspx", shadowOf(web).getLastLoadedUrl());
        // The page needs JavaScript enabled to work.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        View progress = (View) page.binding.progressBar;
        // Reporting 100% progress hides the bar and also collapses its height to zero, so it stops
        // taking up space.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(0, progress.getLayoutParams().height);

        // The checkbox_checked view acts as the page's back control and finishes it.
        page.findViewById(R.id.checkbox_checked).performClick();
        assertTrue(page.isFinishing());
    }
}
