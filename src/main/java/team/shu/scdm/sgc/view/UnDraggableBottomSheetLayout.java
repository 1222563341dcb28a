/*
 * A BottomSheetLayout that never intercepts touch events, so its sheet cannot be dragged by the
 * user and only opens or closes through calls in code.
 */
package team.shu.scdm.sgc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

public class UnDraggableBottomSheetLayout extends BottomSheetLayout {

    public UnDraggableBottomSheetLayout(Context context) {
        super(context);
    }

    public void showWithSheetView(View sheet) {
        // Null means no view transformer is applied to the content behind the sheet.
        showWithSheetView(sheet, null);
    }

    public UnDraggableBottomSheetLayout(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, meaning no default style attribute.
        this(context, attrs, 0);
    }

    public UnDraggableBottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every event to the children, so the parent's drag handling never
        // begins.
        return false;
    }
}
