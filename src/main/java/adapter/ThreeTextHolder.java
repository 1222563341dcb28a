/*
 * Caches three text views of one list row for reuse.
 */
package adapter;

import android.widget.TextView;

public final class ThreeTextHolder {
    public TextView firstText, secondText, thirdText;
}
