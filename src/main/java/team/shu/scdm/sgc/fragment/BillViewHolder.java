package team.shu.scdm.sgc.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds view references for one bill row: icon, title, time, change and balance.
 */
public final class BillViewHolder {
    public ImageView icon;

    public TextView titleView;

    public TextView timeView;

    public TextView changeView;

    public TextView balanceView;
}
