/*
 * Bundles the root, question text and two divider views of the price-list screen into final fields
 * that the constructor sets once.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the price-list layout (R.layout.activity_recovery_price), looked up once by RecoveryPriceActivity: the
 * question text that shows the hint toast and the two divider lines.
 */
public final class ActivityRecoveryPriceBinding {
    public final LinearLayout root;
    public final TextView questionText;
    public final View firstLine;
    public final View secondLine;

    /**
     * Keeps each reference as passed; no view is looked up or checked here.
     */
    public ActivityRecoveryPriceBinding(LinearLayout root, TextView questionText, View firstLine, View secondLine) {
        this.root = root;
        this.questionText = questionText;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }
}
