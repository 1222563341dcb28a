package team.shu.scdm.sgc.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds view references for one bill row: icon, title, summary, score and time.
 */
public final class BillViewHolder {
    public ImageView icon;

    public TextView titleView;

    public TextView summaryView;

    public TextView scoreView;

    public TextView timeView;
}
