/*
 * Plain holder of one news row's three views, with no logic; the adapter sets and reads its public
 * fields.
 */
package adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views for the news list, filled in case 0 of OrderListAdapter.
 */
public final class NewsItemHolder {
    public TextView label;
    public ImageView icon;
    public LinearLayout container;
}
