/*
 * Holds final references to views that were already found in the layout. The constructor only
 * stores what it is given and checks nothing, so the caller must look up each view first.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import team.shu.scdm.sgc.view.BinStatView;

/**
 * The views of the bin detail layout (activity_bin_info_detail) that BinInfoDetailActivity uses:
 * the fill state, the map row and the detail, title, distance and opening-hours texts.
 */
public final class ActivityBinInfoDetailBinding {
    public final LinearLayout root;
    public final BinStatView binStat;
    public final LinearLayout mapLayout;
    public final TextView detailText;
    public final TextView titleText;
    public final TextView distanceText;
    public final TextView openHoursText;

    /**
     * Parameters are positional and four TextViews come in a row, so swapping two of them compiles
     * but shows text in the wrong view.
     */
    public ActivityBinInfoDetailBinding(LinearLayout root, BinStatView binStat, LinearLayout mapLayout, TextView detailText,
                                        TextView titleText, TextView distanceText, TextView openHoursText) {
        this.root = root;
        this.binStat = binStat;
        this.mapLayout = mapLayout;
        this.detailText = detailText;
        this.titleText = titleText;
        this.distanceText = distanceText;
        this.openHoursText = openHoursText;
    }
}
