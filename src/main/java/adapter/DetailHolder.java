/*
 * Caches the name, price and size labels and the delete icon of one item row, so OrderListAdapter
 * looks them up only once per view.
 */
package adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class DetailHolder {
    public TextView nameView, priceView, sizeView;
    public ImageView deleteIcon;
}
