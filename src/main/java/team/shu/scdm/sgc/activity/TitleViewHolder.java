/*
 * Holds one title TextView and has no behavior of its own.
 */
package team.shu.scdm.sgc.activity;

import android.widget.TextView;

public final class TitleViewHolder {
    public TextView titleView;
}
