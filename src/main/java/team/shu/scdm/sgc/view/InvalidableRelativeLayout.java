/*
 * A RelativeLayout that can block touch input for its whole subtree. After setOnTop(false),
 * onInterceptTouchEvent claims every event, so no child receives any, and setOnTop(true) restores
 * normal dispatch.
 */
package team.shu.scdm.sgc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InvalidableRelativeLayout extends RelativeLayout {
    /**
     * Defaults to true, so a freshly built layout passes touches through; being a boxed Boolean, a
     * null value would throw on the next touch.
     */
    private Boolean onTop = true;

    public InvalidableRelativeLayout(Context context) {
        super(context);
    }

    // When not on top, swallow all touch events so children never receive them
   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
       if (!onTop) {
           return true;
       }
       // On top, the stock ViewGroup decision applies, which normally leaves events to the
       // children.
       return super.onInterceptTouchEvent(ev);
   }

    /**
     * Read at the next intercept check; intercepting in the middle of a gesture sends the touched
     * child an ACTION_CANCEL.
     */
    public void setOnTop(Boolean onTop) {
        this.onTop = onTop;
    }

    public InvalidableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvalidableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InvalidableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
