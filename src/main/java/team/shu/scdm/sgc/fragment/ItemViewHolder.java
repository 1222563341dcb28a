/*
 * Holds one list row's icon and four text views as public fields that callers fill and read.
 */
package team.shu.scdm.sgc.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView timeText;
    public TextView scoreText;
}
