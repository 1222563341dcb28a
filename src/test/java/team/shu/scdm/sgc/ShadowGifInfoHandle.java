/*
 * The constructor decodes every frame once into ARGB int arrays and records the largest frame
 * width and height. The getters report those values, and renderFrame copies one frame per call
 * into the bitmap. next, loops and loopCount carry the playback position from call to call, and
 * setLoopCount changes when playback stops.
 */
package team.shu.scdm.sgc;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable decodes in a native library that is built for Android devices only. On
 * the Robolectric host this shadow decodes the GIF with the JDK's ImageIO instead and renders its
 * frames into the drawable's bitmap, so the real GifDrawable runs on top of it.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    /**
     * One ARGB array per frame, row-major, each row as wide as that frame.
     */
    private final List<int[]> frames = new ArrayList<>();
    private int width;
    private int height;
    /**
     * Index of the frame the next renderFrame call draws.
     */
    private int next;
    /**
     * Full passes through the frames so far; loopCount 0 means no limit.
     */
    private int loops;
    private int loopCount;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        try (InputStream in = afd.createInputStream(); ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            // Uses the JDK's own GIF reader; getNumImages(true) scans the whole stream to count
            // frames.
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(stream);
            int count = reader.getNumImages(true);
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                // Keeps the largest size over all frames as the drawable's size.
                width = Math.max(width, image.getWidth());
                height = Math.max(height, image.getHeight());
                frames.add(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
            }
        }
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return frames.size();
    }

    @Implementation
    protected int getLoopCount() {
        return loopCount;
    }

    @Implementation
    protected void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Draws the next frame; the result is the delay to the next one, shifted, with bit 0 set when the animation ends. */
    @Implementation
    protected long renderFrame(Bitmap bitmap) {
        // -1 when there is nothing to draw or the allowed loops are used up.
        if (frames.isEmpty() || (loopCount != 0 && loops >= loopCount)) {
            return -1;
        }
        bitmap.setPixels(frames.get(next), 0, width, 0, 0, width, height);
        next++;
        if (next == frames.size()) {
            next = 0;
            loops++;
            if (loopCount != 0 && loops >= loopCount) {
                return 1;
            }
        }
        // 100 shifted left by one gives 200, with bit 0 clear. Example with three frames and
        // loopCount 1: calls 1 and 2 return 200, call 3 wraps next to 0, counts the loop and
        // returns 1, and call 4 returns -1.
        return 100L << 1;
    }
}
