/*
 * Plain holder of four public TextView slots; it does nothing itself and all four start null.
 */
package team.shu.scdm.sgc.activity;

import android.widget.TextView;

public final class InfoViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
    public TextView footerView;
}
