/*
 * Plain holder of the eight text views of one order-history row, with no logic; the adapter fills
 * each field.
 */
package adapter;

import android.widget.TextView;

/**
 * Row views for the order-history list, filled in case 2 of OrderListAdapter.
 */
public final class OrderHistoryHolder {
    public TextView nameText, telText, streetText, detailText, appointDateText, createTimeText,
            remarksText, hoursText;
}
