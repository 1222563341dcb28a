// Stand-in for the Flipboard bottomsheet library (com.flipboard:bottomsheet-core, not served by
// Maven Central): a FrameLayout whose one XML child is the content and which shows a sheet view
// over the bottom of it. No animation: showWithSheetView adds the sheet and moves it to PREPARING
// then PEEKED at once, expandSheet to EXPANDED, dismissSheet removes it (HIDDEN); each change is
// told to the state listeners.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Layout that shows a bottom sheet over its content.
 */
public class BottomSheetLayout extends FrameLayout {
    public enum State {
        HIDDEN, PREPARING, PEEKED, EXPANDED
    }

    private final CopyOnWriteArraySet<OnSheetStateChangeListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<OnSheetDismissedListener> dismissedListeners = new CopyOnWriteArraySet<>();
    private State state = State.HIDDEN;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The stand-in never dims the content. */
    public void setShouldDimContentView(boolean shouldDimContentView) {
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        listeners.add(listener);
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }

    public boolean isSheetShowing() {
        return state != State.HIDDEN;
    }

    /** Shows the sheet peeked; a sheet already showing is dismissed first. */
    public void showWithSheetView(View sheetView, ViewTransformer viewTransformer) {
        // The old sheet is removed at once here, while the library animates it out and shows the
        // new sheet only after that.
        if (state != State.HIDDEN) {
            dismissSheet();
        }
        if (sheetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheetView.getParent()).removeView(sheetView);
        }
        this.sheetView = sheetView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(sheetView, params);
        setState(State.PREPARING);
        setState(State.PEEKED);
    }

    /**
     * Only the state changes and the view stays where it was added, while the library slides the
     * sheet up.
     */
    public void expandSheet() {
        if (sheetView != null) {
            setState(State.EXPANDED);
        }
    }

    /**
     * Only callers end a sheet here: no drag of the sheet and no tap on the content dismisses it,
     * as both do in the library.
     */
    public void dismissSheet() {
        if (state == State.HIDDEN) {
            return;
        }
        View view = sheetView;
        sheetView = null;
        removeView(view);
        setState(State.HIDDEN);
        for (OnSheetDismissedListener listener : dismissedListeners) {
            listener.onDismissed(this);
        }
    }

    /**
     * How far the peeked sheet rises from the bottom, in px: the sheet's height, or a third of
     * this layout's height for a sheet as tall as the layout.
     */
    public float getPeekSheetTranslation() {
        if (sheetView == null) {
            return 0;
        }
        int height = sheetView.getHeight();
        if (height == 0) {
            int widthSpec = getWidth() > 0
                    ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            sheetView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = sheetView.getMeasuredHeight();
        }
        if (getHeight() > 0 && height >= getHeight()) {
            return getHeight() / 3f;
        }
        return height;
    }

    /** The highest the sheet can rise: the sheet's height, capped at this layout's height. */
    public float getMaxSheetTranslation() {
        if (sheetView == null) {
            return 0;
        }
        int height = sheetView.getHeight() > 0 ? sheetView.getHeight() : sheetView.getMeasuredHeight();
        return getHeight() > 0 ? Math.min(height, getHeight()) : height;
    }

    private void setState(State newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        for (OnSheetStateChangeListener listener : listeners) {
            listener.onSheetStateChanged(newState);
        }
    }
}
