package team.shu.scdm.sgc.activity;

import android.util.Log;

public final class OfflineOrderSheetListener implements u1.d_2 {
    public final NewOfflineOrderActivity activity;

    public OfflineOrderSheetListener(NewOfflineOrderActivity newOfflineOrderActivity) {
        this.activity = newOfflineOrderActivity;
    }

    @Override
    public final void a(u1.e_2 sheetState) {
        String str = "NewOfflineOrderActivity";
        Log.d(str, "onSheetStateChanged: " + sheetState);
        // Whenever the sheet settles at peek it is expanded at once, so it never stays peeked.
        // Other states are only logged.
        if (sheetState == u1.e_2.PEEKED) {
            NewOfflineOrderActivity newOfflineOrderActivity = this.activity;
            Log.d(str, "onSheetStateChanged: " + newOfflineOrderActivity.binding.sheet.getPeekSheetTranslation());
            newOfflineOrderActivity.binding.sheet.expandSheet();
        }
    }
}
