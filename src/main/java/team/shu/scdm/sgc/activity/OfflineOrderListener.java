package team.shu.scdm.sgc.activity;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;

/**
 * Told when the recyclable sheet is dismissed; gives the touches back to the form below it, as
 * the sheet's close control does.
 */
public final class OfflineOrderListener implements OnSheetDismissedListener {
    public final NewOfflineOrderActivity activity;

    public OfflineOrderListener(NewOfflineOrderActivity newOfflineOrderActivity) {
        this.activity = newOfflineOrderActivity;
    }

    @Override
    public final void onDismissed(BottomSheetLayout bottomSheetLayout) {
        activity.binding.contentLayout.setOnTop(true);
    }
}
