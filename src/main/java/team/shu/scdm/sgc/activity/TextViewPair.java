/*
 * Holds two TextView references as a plain mutable pair.
 */
package team.shu.scdm.sgc.activity;

import android.widget.TextView;

public final class TextViewPair {
    public TextView firstText;
    public TextView secondText;
}
