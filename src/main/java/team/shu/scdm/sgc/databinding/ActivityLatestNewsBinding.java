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
    // LatestNewsActivity's names for the list and the refresh layout.
    public final ListView b;
    public final PtrClassicFrameLayout c;

    public ActivityLatestNewsBinding(LinearLayout root, ListView listView, PtrClassicFrameLayout refreshLayout) {
        this.root = root;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.b = listView;
        this.c = refreshLayout;
    }
}
