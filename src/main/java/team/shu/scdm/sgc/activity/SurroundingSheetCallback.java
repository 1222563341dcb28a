/*
 * Reacts to state changes of the bottom sheet on the surroundings map. A peeked sheet is expanded
 * at once. When the sheet is expanded, the locate button is lifted above it by the peek
 * translation plus 10 dp; when the sheet is hidden, the button returns to 10 dp above the bottom.
 * Other states change nothing.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;
import android.widget.RelativeLayout;

import com.deadline.statebutton.StateButton;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetStateChangeListener;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.view.UnDraggableBottomSheetLayout;

public final class SurroundingSheetCallback implements OnSheetStateChangeListener {
    public final MySurroundingActivity activity;

    public SurroundingSheetCallback(MySurroundingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSheetStateChanged(BottomSheetLayout.State sheetState) {
        Log.d("MySurroundingActivity", "onSheetStateChanged: " + sheetState);
        if (sheetState == BottomSheetLayout.State.PEEKED) {
            Log.d("MySurroundingActivity", "onSheetStateChanged: " + activity.binding.rootView.getPeekSheetTranslation());
            activity.binding.rootView.expandSheet();
        } else if (sheetState == BottomSheetLayout.State.EXPANDED) {
            // 改变按钮底部边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.binding.locateButton.getLayoutParams();
            // Example: with a peek translation of 300 px and 10 dp converting to 30 px, the margin
            // is 330 px. The float sum is truncated to an int.
            params.bottomMargin = (int) (activity.binding.rootView.getPeekSheetTranslation() + CommonUtils.dp2px(activity, 10));
            // Setting the params again is what makes the changed margin trigger a new layout.
            activity.binding.locateButton.setLayoutParams(params);
        } else if (sheetState == BottomSheetLayout.State.HIDDEN) {
            // 改变按钮底部边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.binding.locateButton.getLayoutParams();
            params.bottomMargin = CommonUtils.dp2px(activity, 10);
            activity.binding.locateButton.setLayoutParams(params);
        }
    }
}
