/*
 * Static dp-to-pixel helper that needs no context, because it reads the display metrics from the
 * system resources.
 */
package display;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversion for the toast panels (SuperToasts' BackgroundUtils.convertToDIP).
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * dp to whole pixels by the system display density, e.g. 24 dp at density 2 gives 48.
     */
    public static int dpToPx(int dp) {
        // The cast truncates: 11 dp at density 1.5 is 16.5, returned as 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
