/*
 * Acts as the camera's preview callback; the owner supplies the camera, the preview and the
 * reader. Each frame arrives in onPreviewFrame, is turned upright in portrait, cropped to the scan
 * rectangle scaled into frame coordinates, and decoded with the reader. A hit clears the result
 * handler, stops the preview and hands over the result. A miss asks the camera for one more frame,
 * which keeps the one-shot loop going. setFormats rebuilds the reader, while the flash and
 * autofocus calls pass through to the camera and the preview.
 */
package scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;

import scancamera.ScanCameraPreview;

/**
 * The QR scanner view (after dm7 barcodescanner's ZXingScannerView, Camera API 1): the camera
 * preview, the finder overlay and the app's layout inflated over them, and a zxing reader that
 * decodes each preview frame inside the scan rectangle. QRScanActivity builds it and opens and
 * releases the camera itself.
 */
public class ScannerView extends FrameLayout implements Camera.PreviewCallback {
    private static final String TAG = "ScannerView";
    /**
     * Every zxing format; getFormats returns this list while no list has been set.
     */
    public static final List<BarcodeFormat> ALL_FORMATS = new ArrayList<>(Arrays.asList(BarcodeFormat.values()));

    public ScanCameraPreview preview;
    public Camera camera;
    public View finderView;
    /**
     * Set by setFormats or assigned directly by the owner; every frame is decoded with it.
     */
    public MultiFormatReader reader;
    private List<BarcodeFormat> formats;
    private ResultHandler resultHandler;
    private ScanAreaProvider scanArea;

    public ScannerView(Context context) {
        super(context);
    }

    /** Inflates the given layout into this view, over the preview and the finder. */
    public void setContentView(int layoutId) {
        View.inflate(getContext(), layoutId, this);
    }

    /** Sets where the scan rectangle comes from. */
    public void setScanArea(ScanAreaProvider scanArea) {
        this.scanArea = scanArea;
    }

    public Collection<BarcodeFormat> getFormats() {
        return formats == null ? ALL_FORMATS : formats;
    }

    /** Limits decoding to the given formats (the reader is rebuilt with them). */
    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // getFormats is read after the field is set, so a null list puts every format into the
        // hints.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Torch on or off; ignored without a camera or a flash. */
    public void setFlash(boolean flag) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // getSupportedFlashModes returns null on cameras without a flash, so a mode is set
            // only when it is listed.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "setFlash", e);
        }
    }

    public void setAutoFocus(boolean state) {
        if (preview != null) {
            preview.setAutoFocus(state);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // With no handler, a result was already delivered or none is wanted; returning without
        // re-arming ends the frame loop.
        if (resultHandler == null || data == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            int width = size.width;
            int height = size.height;
            // The sensor is landscape: in portrait the frame is turned a quarter clockwise first.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Only the first width*height bytes, the luminance plane, are moved; the rest of
                // the new array stays zero, and the luminance source never reads it.
                byte[] rotated = new byte[data.length];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Source pixel (x, y) goes to row x, column height-1-y of the rotated
                        // frame, whose width is the old height. For a 4x2 frame, (0, 0) lands at
                        // index 1 and (3, 1) at index 6.
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                data = rotated;
                // Width and height swap so the crop and the luminance source describe the rotated
                // frame.
                int swap = width;
                width = height;
                height = swap;
            }
            Rect rect = getFramingRectInPreview(width, height);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            Result rawResult = null;
            try {
                // decodeWithState keeps the hints set in setFormats rather than resetting them on
                // each call.
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
                // Nothing readable in this frame.
            } finally {
                // Runs after both hits and misses, clearing the reader's state before the next
                // frame.
                reader.reset();
            }
            if (rawResult != null) {
                ResultHandler handler = resultHandler;
                // Cleared before the call, so any later frame returns early and the handler gets
                // this result only once.
                resultHandler = null;
                preview.stopCameraPreview();
                handler.handleResult(rawResult);
            } else {
                // Asks for exactly one more frame; this is what keeps scanning going after a miss.
                camera.setOneShotPreviewCallback(this);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "onPreviewFrame", e);
        }
    }

    /**
     * The scan rectangle mapped from this view's size to the frame's size, or the whole frame
     * while the rectangle or this view has no size yet.
     */
    private Rect getFramingRectInPreview(int frameWidth, int frameHeight) {
        Rect full = new Rect(0, 0, frameWidth, frameHeight);
        Rect rect = scanArea == null ? null : scanArea.getScanRect();
        // Before layout the width and height are 0, and dividing by them below would throw, so the
        // whole frame is used.
        if (rect == null || getWidth() == 0 || getHeight() == 0) {
            return full;
        }
        // Integer scaling with the division last: with the view 1080 wide and the frame 720 wide,
        // left 270 becomes 270*720/1080 = 180.
        Rect scaled = new Rect(rect.left * frameWidth / getWidth(), rect.top * frameHeight / getHeight(),
                rect.right * frameWidth / getWidth(), rect.bottom * frameHeight / getHeight());
        // intersect clips the rectangle to the frame in place; no overlap, or an empty result,
        // falls back to the whole frame, so the crop always stays inside the buffer.
        if (!scaled.intersect(full) || scaled.isEmpty()) {
            return full;
        }
        return scaled;
    }
}
