/*
 * Caches the single text view of a SelectableListAdapter row.
 */
package adapter;

import android.widget.TextView;

public final class TextHolder {
    public TextView text;
}
