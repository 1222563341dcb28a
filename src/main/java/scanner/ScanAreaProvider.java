/*
 * Queried for every frame; ScannerView scales the rectangle to the frame and clips it.
 */
package scanner;

import android.graphics.Rect;

/**
 * Gives the ScannerView the area to decode, in the scanner view's own coordinates (it stands where
 * dm7's IViewFinder.getFramingRect would). Null means "not laid out yet": the whole frame is used.
 */
public interface ScanAreaProvider {
    Rect getScanRect();
}
