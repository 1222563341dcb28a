/*
 * Contract for a view component driven by SmartRefreshLayout: it is attached and initialized with
 * its heights, then receives drag movement, release and state changes, and an animator start and
 * finish call that each carry a LayoutProvider.
 */
package app.refresh;

import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.enums.Mode;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshKernel;

public interface RefreshComponent {
    void onAttachedTo(SmartRefreshLayout smartRefreshLayout, int height, int maxDragHeight);

    boolean canSwipeHorizontally();

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onMoving(int isDragging, float percent, int offset);

    void onReleased(boolean isDragging, float percent, int maxDragHeight, int headerHeight, int footerHeight);

    void onStateChanged(SmartRefreshLayout smartRefreshLayout, RefreshState oldState, RefreshState newState);

    View getView();

    Mode getSpinnerStyle();

    void onStartAnimator(LayoutProvider refreshLayout, int extentHeight, int heightHeader);

    int onFinish(LayoutProvider layout, boolean success);

    /**
     * colors is varargs, so callers may pass any number of colors, including none.
     */
    void setPrimaryColors(int... colors);
}
