/*
 * Holds final references to the root, the news ListView and its PtrClassicFrameLayout refresh
 * container, stored by the constructor exactly as passed.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

/**
 * View binding of activity_latest_news: the news list inside its pull-to-refresh layout.
 */
public final class ActivityLatestNewsBinding {
    public final LinearLayout root;
    public final ListView listView;
    public final PtrClassicFrameLayout refreshLayout;

    public ActivityLatestNewsBinding(LinearLayout root, ListView listView, PtrClassicFrameLayout refreshLayout) {
        this.root = root;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }
}
