/*
 * Holds a row's card image so recycled rows skip the lookup.
 */
package team.shu.scdm.sgc.activity;

import android.widget.ImageView;

public final class CardViewHolder {
    public ImageView cardImage;
}
