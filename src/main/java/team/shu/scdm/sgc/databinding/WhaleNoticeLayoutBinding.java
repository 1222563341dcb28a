/*
 * Wraps the notice screen's root and its single ListView in final fields, which only the
 * constructor sets.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * View binding of whale_notice_layout: the notice list.
 */
public final class WhaleNoticeLayoutBinding {
    public final LinearLayout root;
    public final ListView listView;

    public WhaleNoticeLayoutBinding(LinearLayout root, ListView listView) {
        this.root = root;
        this.listView = listView;
    }
}
