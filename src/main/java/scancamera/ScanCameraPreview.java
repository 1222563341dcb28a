/*
 * Shares three flags with AutoFocusTask: previewing, autoFocus and surfaceCreated. The surface
 * callbacks update surfaceCreated and restart the preview on each change. showCameraPreview
 * attaches the camera to the holder, turns the display 90 degrees, arms the one-shot frame
 * callback and starts focusing; stopCameraPreview cancels focus, disarms the callback and stops
 * the camera. Focus runs as a loop: safeAutoFocus asks the camera, and the focus callback or a
 * failure calls scheduleAutoFocus. The handler then runs autoFocusTask a second later, which
 * checks the flags again.
 */
package scancamera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview surface of the QR scanner (after dm7 barcodescanner's CameraPreview, Camera
 * API 1). The owner sets the camera, the frame callback and the handlers; while previewing, each
 * frame goes once to the callback, which asks for the next, and autofocus is re-armed every second.
 */
public class ScanCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ScanCameraPreview";

    public Camera camera;
    public Handler autoFocusHandler;
    public boolean previewing = true;
    public boolean autoFocus = true;
    public boolean surfaceCreated = false;
    public Camera.PreviewCallback previewCallback;
    public Runnable autoFocusTask;
    public Camera.AutoFocusCallback autoFocusCallback;

    public ScanCameraPreview(Context context) {
        super(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a surface there is nothing to draw into, so the preview is left as it is.
        if (holder.getSurface() == null) {
            return;
        }
        // A surface change restarts the preview from scratch: stop it, then show it again with the
        // same camera and callback.
        stopCameraPreview();
        showCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        stopCameraPreview();
    }

    public void showCameraPreview() {
        if (camera == null) {
            return;
        }
        try {
            getHolder().addCallback(this);
            previewing = true;
            camera.setPreviewDisplay(getHolder());
            camera.setDisplayOrientation(90);
            // One-shot: the frame callback fires once and must ask for the next frame itself.
            camera.setOneShotPreviewCallback(previewCallback);
            camera.startPreview();
            if (autoFocus) {
                // Focusing needs a ready surface; without one it is retried through the handler a
                // second later.
                if (surfaceCreated) {
                    safeAutoFocus();
                } else {
                    scheduleAutoFocus();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "showCameraPreview", e);
        }
    }

    public void safeAutoFocus() {
        try {
            // autoFocus can throw RuntimeException when focus cannot start; another try is
            // scheduled instead of giving up.
            camera.autoFocus(autoFocusCallback);
        } catch (RuntimeException e) {
            scheduleAutoFocus();
        }
    }

    public void stopCameraPreview() {
        if (camera == null) {
            return;
        }
        try {
            previewing = false;
            getHolder().removeCallback(this);
            camera.cancelAutoFocus();
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            Log.e(TAG, "stopCameraPreview", e);
        }
    }

    public void setAutoFocus(boolean state) {
        if (camera != null && previewing) {
            // Asking for the current state does nothing, so repeated calls do not start a second
            // focus request.
            if (state == autoFocus) {
                return;
            }
            autoFocus = state;
            if (autoFocus) {
                if (surfaceCreated) {
                    safeAutoFocus();
                } else {
                    scheduleAutoFocus();
                }
            } else {
                camera.cancelAutoFocus();
            }
        }
    }

    /** Runs autoFocusTask again in one second. */
    public void scheduleAutoFocus() {
        if (autoFocusHandler != null && autoFocusTask != null) {
            // Without both a handler and a task nothing is posted, which ends the focus loop.
            autoFocusHandler.postDelayed(autoFocusTask, 1000);
        }
    }
}
