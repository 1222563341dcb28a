/*
 * Watches the bottom sheet on the new offline order screen and expands it whenever it reaches the
 * peeked state, so it does not rest half-open; every state change is logged.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetStateChangeListener;

public final class OfflineOrderSheetListener implements OnSheetStateChangeListener {
    public final NewOfflineOrderActivity activity;

    public OfflineOrderSheetListener(NewOfflineOrderActivity newOfflineOrderActivity) {
        this.activity = newOfflineOrderActivity;
    }

    @Override
    public final void onSheetStateChanged(BottomSheetLayout.State sheetState) {
        String tag = "NewOfflineOrderActivity";
        Log.d(tag, "onSheetStateChanged: " + sheetState);
        // Other states are left as they are.
        if (sheetState == BottomSheetLayout.State.PEEKED) {
            Log.d(tag, "onSheetStateChanged: " + activity.binding.root.getPeekSheetTranslation());
            activity.binding.root.expandSheet();
        }
    }
}
