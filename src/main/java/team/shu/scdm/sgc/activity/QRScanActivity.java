/*
 * Runs a QR-code scanner screen. onCreate builds a ScannerView by hand from a camera preview, a
 * finder overlay and a ZXing MultiFormatReader limited to QR codes. onResume opens the camera and
 * starts the preview, and onPause stops it and releases the camera, so the camera is held only
 * while the screen is in front. The scanner asks getScanRect for the area to decode. A decoded
 * text reaches handleResult, which shows a loading dialog and queues a BindRequest whose reply
 * goes to QRScanCallback.
 */
package team.shu.scdm.sgc.activity;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.EnumMap;

import app.ui.LoadingDialog;
import scancamera.AutoFocusTask;
import scancamera.FocusCallback;
import scancamera.ScanCameraPreview;
import scanner.ResultHandler;
import scanner.ScanAreaProvider;
import scanner.ScannerView;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;

public class QRScanActivity extends StatusBarActivity implements ResultHandler, ScanAreaProvider {
    public static final int STATE_IDLE = 0;
    public Button closeButton;
    public View statusBarSpacer;
    public String token;
    public LoadingDialog loadingDialog;
    public ScannerView scannerView;

    public QRScanActivity() {
        super(1);
    }

    /**
     * Returns the scan_rect view's bounds in the scanner's coordinates. Only the top adds the
     * parent's offset. For example, parent top 200, view top 50, left 40 and size 600x600 give
     * Rect(40, 250, 640, 850). The method returns null while the view has no size, that is, before
     * layout.
     */
    public final Rect getScanRect() {
        View scanRectView = findViewById(R.id.scan_rect);
        View parent = (View) scanRectView.getParent();

        int top = parent.getTop() + scanRectView.getTop();
        int left = scanRectView.getLeft();
        int width = scanRectView.getWidth();
        int height = scanRectView.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        Rect scanRect = new Rect(left, top, left + width, top + height);

        ImageView scanLine = findViewById(R.id.scan_line);
        scanLine.setVisibility(View.VISIBLE);
        // The scan line animation is started only once. It slides from 0 down to the rect height
        // every 2500 ms and repeats forever.
        if (scanLine.getAnimation() == null) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, scanRect.height());
            animation.setDuration(2500);
            animation.setRepeatCount(Animation.INFINITE);
            scanLine.startAnimation(animation);
        }
        return scanRect;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 构建扫码视图: 相机预览 + 取景框 + 解码器
        ScannerView scanner = new ScannerView(this);
        ScanCameraPreview preview = new ScanCameraPreview(scanner.getContext());
        // previewing starts as true, so the first onResume calls requestLayout instead of
        // showCameraPreview.
        preview.previewing = true;
        preview.autoFocus = true;
        preview.surfaceCreated = false;
        preview.autoFocusTask = new AutoFocusTask(0, preview);
        preview.autoFocusCallback = new FocusCallback(preview);
        scanner.preview = preview;
        scanner.addView(preview);
        scanner.addView(scanner.finderView = View.inflate(scanner.getContext(), R.layout.barcode_finder, null));
        EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The decode hints take the scanner's formats as they stand at this point.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, scanner.getFormats());
        (scanner.reader = new MultiFormatReader()).setHints(hints);
        scannerView = scanner;
        scanner.setContentView(R.layout.activity_barcode_scanner);
        // The activity supplies the decode area through getScanRect.
        scannerView.setScanArea(this);
        setContentView(scannerView);
        ArrayList<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        if (scannerView != null) {
            // Limits scanning to QR codes only.
            scannerView.setFormats(formats);
        }
        token = getIntent().getStringExtra("intent_token");
        // Only whether the token is present is logged, never its value.
        Log.i("QRScanActivity", "token: " + (token != null ? "present" : "null"));
        closeButton = scannerView.findViewById(R.id.base_button);
        statusBarSpacer = scannerView.findViewById(R.id.status_bar_spacer);
        View container = scannerView.findViewById(R.id.container);
        ViewGroup.LayoutParams spacerParams = statusBarSpacer.getLayoutParams();
        // The spacer is set to the system status_bar_height dimension so the content starts below
        // the status bar.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        spacerParams.height = getResources().getDimensionPixelSize(statusBarHeightId);
        StatusBarActivity.applyStatusBarPadding(this, container);

        closeButton.setOnClickListener(new CloseClickListener(0, this));
    }


    /**
     * Sends the decoded text to the server to log in at the bin, with a loading dialog up until
     * QRScanCallback answers. The preview stays stopped meanwhile.
     */
    @Override
    public final void handleResult(Result result) {
        // The dialog is created on the first result and reused for later ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "正在登录");
        }
        loadingDialog.show();
        // The decoded text is the only scan data sent with the bind request.
        MyApplication.requestQueue.add(new BindRequest(this, new QRScanCallback(this), new QRScanCallback(this), result.getText()));
    }

    @Override
    public final void onDestroy() {
        // The loading dialog is closed before the window goes away, if it is still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 停止预览并释放相机
        // Release happens only when a camera is held. The field is cleared before release so the
        // released object is not reached through the scanner.
        if (scannerView.camera != null) {
            scannerView.preview.stopCameraPreview();
            ScanCameraPreview preview = scannerView.preview;
            preview.camera = null;
            preview.previewCallback = null;
            preview.autoFocusHandler = new Handler();
            Camera camera = scannerView.camera;
            scannerView.camera = null;
            camera.release();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The result handler is set again on every resume, before the camera opens.
        scannerView.setResultHandler(this);
        // 打开相机并开始预览
        Camera camera = null;
        try {
            // Any failure to open the camera leaves it null, and then no preview is started.
            camera = Camera.open();
        } catch (Exception ignored) {}
        scannerView.camera = camera;
        if (camera != null) {
            ScanCameraPreview preview = scannerView.preview;
            preview.camera = camera;
            preview.previewCallback = scannerView;
            preview.autoFocusHandler = new Handler();
            if (preview.camera != null) {
                // The preview registers as its own surface callback and then either relayouts or
                // starts showing frames.
                preview.getHolder().addCallback(preview);
                preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                if (preview.previewing) {
                    preview.requestLayout();
                } else {
                    preview.showCameraPreview();
                }
            }
        }
        // Flash off and autofocus on are applied on every resume, whether or not a camera opened.
        scannerView.setFlash(false);
        scannerView.setAutoFocus(true);
    }

    @Override
    public final boolean useStatusBarColor() {
        return false;
    }

    @Override
    public final boolean isLightStatusBar() {
        return true;
    }

}
