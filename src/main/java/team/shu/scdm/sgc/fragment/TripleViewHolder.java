/*
 * Caches the title, time and score text views of a row.
 */
package team.shu.scdm.sgc.fragment;

import android.widget.TextView;

public final class TripleViewHolder {
    public TextView titleView;

    public TextView timeView;

    public TextView scoreView;
}
