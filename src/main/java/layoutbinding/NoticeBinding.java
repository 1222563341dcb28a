package layoutbinding;

import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * View binding of whale_notice_layout: the notice list.
 */
public final class NoticeBinding {
    public final LinearLayout root;
    public final ListView listView;

    public NoticeBinding(LinearLayout root, ListView listView) {
        this.root = root;
        this.listView = listView;
    }
}
