/*
 * Pairs the list screen's root with its ListView, both final and set once by the constructor
 * exactly as passed.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The views of the bins list layout (activity_my_surrounding_list): the root and the list.
 */
public final class ActivityMySurroundingListBinding {
    public final LinearLayout rootView;
    public final ListView listView;

    public ActivityMySurroundingListBinding(LinearLayout rootView, ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }
}
