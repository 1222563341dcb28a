// Stand-in for the Flipboard bottomsheet library (com.flipboard:bottomsheet-core, not served by
// Maven Central): the sheet state listener.
package com.flipboard.bottomsheet;

/**
 * Told each time a BottomSheetLayout's sheet changes state.
 */
public interface OnSheetStateChangeListener {
    void onSheetStateChanged(BottomSheetLayout.State state);
}
