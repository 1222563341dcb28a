/*
 * Holds fixed references to the views of one bill-detail screen, so the owning code can reach them
 * through fields instead of repeated lookups. The class does no lookup itself: whoever calls the
 * constructor finds each view and passes it in. Every field is final, so the set of views cannot
 * change after construction.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Views of the offline-recycling bill detail layout (R.layout.activity_offline_order_detail), looked up once by
 * OfflineOrderDetailActivity: the result icon, the two list sections (layout and list each) and
 * the title, channel and score texts.
 */
public final class ActivityOfflineOrderDetailBinding {
    public final LinearLayout root;
    public final ImageView resultIcon;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final ListView firstList;
    public final ListView secondList;
    public final TextView billTitleText;
    public final TextView payCate;
    public final TextView scoreFlag;

    /**
     * Stores each argument as given, with no null check, so a view missing from the layout shows
     * up only when its field is first used.
     */
    public ActivityOfflineOrderDetailBinding(LinearLayout root, ImageView resultIcon, LinearLayout firstLayout,
                                             LinearLayout secondLayout, ListView firstList, ListView secondList,
                                             TextView billTitleText, TextView payCate, TextView scoreFlag) {
        this.root = root;
        this.resultIcon = resultIcon;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.billTitleText = billTitleText;
        this.payCate = payCate;
        this.scoreFlag = scoreFlag;
    }
}
