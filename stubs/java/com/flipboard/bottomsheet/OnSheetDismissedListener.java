// Stand-in for the Flipboard bottomsheet library (com.flipboard:bottomsheet-core, not served by
// Maven Central): the listener told when a sheet is dismissed.
package com.flipboard.bottomsheet;

/**
 * Told each time a BottomSheetLayout's sheet is dismissed.
 */
public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
