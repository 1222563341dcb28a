// Stand-in for chanven CommonPullToRefresh (com.chanven.lib.cptr, not served by Maven Central):
// a FrameLayout around one list that keeps the refresh and load-more state and fires the handler
// and the load-more listener. No header or footer is drawn.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * A pull down by more than a fixed distance while the content is at its top starts a refresh;
 * a list scroll that comes to rest on its last row while load-more is enabled asks for more.
 */
public class PtrFrameLayout extends FrameLayout {
    /**
     * The pull is measured here against a fixed 80 dp, checked only on release, and the content
     * never moves with the finger. The library instead moves the content while it is dragged and
     * measures the pull against a ratio of its header's height.
     */
    private static final int PULL_DISTANCE_DP = 80;

    private PtrHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    /** Whether load-more is on; the app reads it directly. */
    public boolean loadMoreEnable;
    private boolean hasMore = true;
    private float downY = -1;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        if (loadMoreEnable) {
            hasMore = true;
            watchContent();
        }
    }

    /** Starts a refresh as if the user had pulled, without asking checkCanDoRefresh. */
    public void autoRefresh() {
        startRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
    }

    /** The name the app's bill screens use for refreshComplete. */
    public void finishRefresh() {
        refreshComplete();
    }

    /** The name the app's bill screens use for loadMoreComplete(true). */
    public void finishLoadMore() {
        loadMoreComplete(true);
    }

    /** Ends a load-more; false shows that there is nothing more and stops further calls. */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchContent();
    }

    private void watchContent() {
        View content = getContentView();
        // Only an AbsListView child is watched, and no footer is drawn. A RecyclerView child never
        // asks for more here, while the library also handles RecyclerView.
        if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    int count = view.getCount();
                    if (scrollState == SCROLL_STATE_IDLE && count > 0 && view.getLastVisiblePosition() >= count - 1) {
                        requestLoadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }
    }

    private void requestLoadMore() {
        if (!loadMoreEnable || !hasMore || loadingMore || refreshing || onLoadMoreListener == null) {
            return;
        }
        loadingMore = true;
        onLoadMoreListener.loadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distance = getResources().getDisplayMetrics().density * PULL_DISTANCE_DP;
                if (downY >= 0 && ev.getY() - downY > distance && ptrHandler != null
                        && ptrHandler.checkCanDoRefresh(this, getContentView(), null)) {
                    startRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
