// Stand-in for chanven CommonPullToRefresh (com.chanven.lib.cptr, not served by Maven Central):
// the load-more callback.
package com.chanven.lib.cptr.loadmore;

/**
 * Called when the list has been scrolled to its end while load-more is enabled.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
