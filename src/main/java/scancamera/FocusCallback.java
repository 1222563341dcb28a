/*
 * Ignores both the success flag and the camera. Every focus result just has the preview run its
 * focus task again a second later, which keeps focus cycling while previewing.
 */
package scancamera;

import android.hardware.Camera;

/**
 * Autofocus result of the preview (dm7 CameraPreview's autoFocusCB): whatever the outcome, focus
 * again in a second.
 */
public final class FocusCallback implements Camera.AutoFocusCallback {
    public final ScanCameraPreview preview;

    public FocusCallback(ScanCameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        preview.scheduleAutoFocus();
    }
}
