/*
 * Caches one row's icon together with its title and subtitle text views for reuse.
 */
package adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextHolder {
    public ImageView icon;
    public TextView title, subtitle;
}
