/*
 * Holds final references to the gift exchange screen's root, the detail button, the list, the
 * PtrClassicFrameLayout pull-to-refresh container and the notice text.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

/**
 * View binding of the gift exchange layout.
 */
public final class ActivityCharityExchangeBinding {
    public final RelativeLayout rootView;
    public final ImageView seeDetailButton;
    public final ListView listView;
    public final PtrClassicFrameLayout refreshLayout;
    public final TextView noticeText;

    /**
     * Arguments are stored as passed, with no lookup or null check.
     */
    public ActivityCharityExchangeBinding(RelativeLayout rootView, ImageView seeDetailButton, ListView listView,
            PtrClassicFrameLayout refreshLayout, TextView noticeText) {
        this.rootView = rootView;
        this.seeDetailButton = seeDetailButton;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.noticeText = noticeText;
    }
}
