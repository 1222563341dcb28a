/*
 * Moves content for SmartUtil-based layouts. It finds the innermost view under a touch point,
 * checks whether the target can load more, shifts header, footer and content by translation, and
 * animates real scrolling of the scroll view. tryScroll stores the starting offset that
 * onAnimationUpdate uses as its baseline, so it must succeed before an animator drives the
 * updates. mTouchState carries the touch point in wrapped and a flag, and both are handed to
 * SmartUtil.canLoadMore.
 */
package app.scroll;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public final class ScrollHelper implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The last animated value applied, so each update scrolls only by the difference from it.
     */
    public int mScrollOffset = 0;
    public View mScrollView;
    public final View mRootView;
    public View mHeaderView;
    public final Dispatcher mTouchState = new Dispatcher();
    public View mTargetView;

    public ScrollHelper(View targetView) {
        mScrollView = mRootView = mTargetView = targetView;
        mTouchState.flag = true;
    }

    public static View findTouchedView(View parent, PointF point, View targetView) {
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int count = viewGroup.getChildCount();
            PointF offset = new PointF();
            View child;
            for (int i = count; i > 0; i--) {
                // 绘制顺序与索引相反
                if (SmartUtil
                        .isTransformedTouchPointInView(viewGroup, child = viewGroup.getChildAt(i - 1), point.x, point.y, offset)) {
                    // A ViewPager or a non-content view is searched inside, with the point shifted
                    // into its coordinates and shifted back afterwards, so the caller's point
                    // comes back unchanged; a content view is returned directly. If no child
                    // contains the point, targetView is returned as given.
                    if (child instanceof ViewPager || !SmartUtil.isContentView(child)) {
                        point.offset(offset.x, offset.y);
                        targetView = findTouchedView(child, point, targetView);
                        point.offset(-offset.x, -offset.y);
                        return targetView;
                    } else {
                        return child;
                    }
                }
            }
        }
        return targetView;
    }

    public final boolean canHandleTouch() {
        if (SmartUtil.canLoadMore(mTargetView, (PointF) mTouchState.wrapped, mTouchState.flag)) {
            return true;
        }
        return false;
    }


    /**
     * A positive offset moves the view found by topId, and the header, down; a negative one moves
     * the bottomId view, and the footer, up. Each of those views only has leftover translation in
     * its own direction reset. The root moves only when neither id view took the offset, and is
     * reset to 0 otherwise. Example: 40 with a found top view gives top 40, root 0, header 40 and
     * footer 0.
     */
    public final void applyTranslation(int finalOffset, int topId, int bottomId) {
        View view;
        boolean handled = false;
        if (topId != -1 && (view = mRootView.findViewById(topId)) != null) {
            if (finalOffset > 0) {
                view.setTranslationY(finalOffset);
                handled = true;
            } else {
                if (view.getTranslationY() > 0) {
                    view.setTranslationY(0);
                }
            }
        }
        if (bottomId != -1 && (view = mRootView.findViewById(bottomId)) != null) {
            if (finalOffset < 0) {
                view.setTranslationY(finalOffset);
                handled = true;
            } else {
                if (view.getTranslationY() < 0) {
                    view.setTranslationY(0);
                }
            }
        }
        if (!handled) {
            mRootView.setTranslationY(finalOffset);
        } else {
            mRootView.setTranslationY(0);
        }

        if (mHeaderView != null) {
            mHeaderView.setTranslationY(Math.max(0, finalOffset));
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(Math.min(0, finalOffset));
        }
    }


    public View mFooterView;

    /**
     * Returns this only when mScrollView can still scroll in the direction offset asks for,
     * storing offset as the animation's starting value. It returns null for a zero offset, a null
     * scroll view, or a view already at that edge.
     */
    public final ScrollHelper tryScroll(int offset) {
        if (mScrollView != null && offset != 0) {
            boolean handled = false;
            if (offset < 0) {
                if (mScrollView.canScrollVertically(1)) {
                    // 往上滑动，表示滑向底部，即bottom.
                    mScrollOffset = offset;
                    handled = true;
                }
            }
            if (!handled && offset > 0) {
                if (mScrollView.canScrollVertically(-1)) {
                    mScrollOffset = offset;
                    handled = true;
                }

            }
            if (!handled) {
                return null;
            }
        } else {
            return null;
        }
        return this;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, since this cast sits outside the try.
        int currScrollOffset = (int) animation.getAnimatedValue();
        try {
            // Example: a starting value of -30 and an update of -20 scroll by 10 at scale 1; list
            // views go through scrollListBy so that their items move.
            float childOffsetY = ((float) (currScrollOffset - mScrollOffset)) * mScrollView.getScaleY();
            if (mScrollView instanceof AbsListView) {
                AbsListView absListView = (AbsListView) mScrollView;
                absListView.scrollListBy((int) childOffsetY);
            } else {
                mScrollView.scrollBy(0, (int) childOffsetY);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The baseline advances even if scrolling threw, so the next update does not repeat a
        // failed step.
        mScrollOffset = currScrollOffset;
    }
}
