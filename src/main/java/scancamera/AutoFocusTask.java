/*
 * Reads four public fields of the preview: camera, previewing, autoFocus and surfaceCreated. Focus
 * starts only when all four hold; otherwise scheduleAutoFocus posts the preview's autoFocusTask
 * again after a second, so the check repeats until the preview is ready.
 */
package scancamera;

/**
 * The preview's autofocus step (dm7 CameraPreview's doAutoFocus). Kind 0 is the only kind: focus
 * now while the camera previews on a ready surface, otherwise try again in a second.
 */
public final class AutoFocusTask implements Runnable {
    public final int kind;
    public final ScanCameraPreview preview;

    public AutoFocusTask(int kind, ScanCameraPreview preview) {
        this.kind = kind;
        this.preview = preview;
    }

    @Override
    public void run() {
        if (preview.camera != null && preview.previewing && preview.autoFocus && preview.surfaceCreated) {
            preview.safeAutoFocus();
        } else {
            preview.scheduleAutoFocus();
        }
    }
}
