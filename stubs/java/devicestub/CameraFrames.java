// Stand-in for the camera sensor that feeds the QR scanner (a device; the host has no camera
// frames). A test gives an image with setImage: the whole field of view of the phone held upright,
// so the code should sit in its middle, inside the scan rectangle. deliver(...) turns it into one
// NV21 preview frame of the camera's (landscape) preview size, the way a back camera mounted at
// 90 degrees sees it (the image scaled to fit on white, then turned a quarter counter-clockwise),
// and hands it to the preview callback, as the camera does once per setOneShotPreviewCallback. The
// scanner turns it upright again and decodes it with the real zxing core.
package devicestub;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * Preview frames made from a test's image.
 */
public final class CameraFrames {
    private static int[] pixels;
    private static int imageWidth;
    private static int imageHeight;

    private CameraFrames() {
    }

    /** The picture the camera sees from now on (ARGB pixels, row by row). */
    public static synchronized void setImage(int[] argb, int width, int height) {
        pixels = argb.clone();
        imageWidth = width;
        imageHeight = height;
    }

    /** The picture the camera sees from now on. */
    public static void setImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        setImage(argb, width, height);
    }

    /** Nothing in view: frames are plain white. */
    public static synchronized void clear() {
        pixels = null;
    }

    /**
     * One sensor frame of the given (landscape) size in NV21: Y plane, then interleaved VU at half
     * resolution. Sensor pixel (x, y) shows the upright picture's pixel at row x, column
     * height - 1 - y.
     */
    public static synchronized byte[] nv21(int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 255);
        // Only luma is written below, and the VU plane stays at 128 everywhere, so every frame is
        // grey-scale. A real sensor's NV21 carries colour in that plane.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        if (pixels == null) {
            return frame;
        }
        // The upright picture is height wide and width tall.
        int pictureWidth = height;
        int pictureHeight = width;
        double scale = Math.min((double) pictureWidth / imageWidth, (double) pictureHeight / imageHeight);
        int drawnWidth = (int) (imageWidth * scale);
        int drawnHeight = (int) (imageHeight * scale);
        int left = (pictureWidth - drawnWidth) / 2;
        int top = (pictureHeight - drawnHeight) / 2;
        for (int y = 0; y < drawnHeight; y++) {
            int sourceY = Math.min(imageHeight - 1, (int) (y / scale));
            for (int x = 0; x < drawnWidth; x++) {
                int sourceX = Math.min(imageWidth - 1, (int) (x / scale));
                int argb = pixels[sourceY * imageWidth + sourceX];
                int r = (argb >> 16) & 0xff;
                int g = (argb >> 8) & 0xff;
                int b = argb & 0xff;
                int luma = (299 * r + 587 * g + 114 * b) / 1000;
                int row = top + y;
                int column = left + x;
                // Picture (row, column) is sensor (x = row, y = height - 1 - column).
                frame[(height - 1 - column) * width + row] = (byte) luma;
            }
        }
        return frame;
    }

    /**
     * Hands one frame to the callback, sized as the camera's preview (640x480 when the camera
     * reports none).
     */
    public static void deliver(Camera.PreviewCallback callback, Camera camera) {
        int width = 640;
        int height = 480;
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null && size.width > 0 && size.height > 0) {
            width = size.width;
            height = size.height;
        }
        // The callback runs at once on the calling thread. android.hardware.Camera instead posts
        // preview frames to the event thread of the thread that opened the camera.
        callback.onPreviewFrame(nv21(width, height), camera);
    }
}
