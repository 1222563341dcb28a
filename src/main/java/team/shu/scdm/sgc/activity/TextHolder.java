/*
 * Holds the single TextView of a text row so a recycled row can set its text directly.
 */
package team.shu.scdm.sgc.activity;

import android.widget.TextView;

public final class TextHolder {
    public TextView textView;
}
