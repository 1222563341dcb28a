/*
 * Groups the whale_talk screen's root, spacer, three entry rows and version label into final
 * fields that the constructor assigns once.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of activity_whale_talk: the status-bar spacer, the three entries and the version
 * label.
 */
public final class ActivityWhaleTalkBinding {
    public final LinearLayout root;
    public final View titleView;
    public final LinearLayout question;
    public final LinearLayout aboutUs;
    public final LinearLayout instruction;
    public final TextView versionText;

    /**
     * The three entry rows are all LinearLayout, so the compiler does not check their order
     * (question, aboutUs, instruction).
     */
    public ActivityWhaleTalkBinding(LinearLayout root, View titleView, LinearLayout question, LinearLayout aboutUs,
                                    LinearLayout instruction, TextView versionText) {
        this.root = root;
        this.titleView = titleView;
        this.question = question;
        this.aboutUs = aboutUs;
        this.instruction = instruction;
        this.versionText = versionText;
    }
}
