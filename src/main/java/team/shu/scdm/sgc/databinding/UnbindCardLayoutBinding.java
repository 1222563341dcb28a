/*
 * Gives two screens one shared binding shape: a root plus four views typed only as View. Code
 * using a field must cast it to its real widget type before calling widget methods, and a wrong
 * guess throws ClassCastException.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Root and four views of a small screen layout, in the order the screen looks them up
 * (UnBindCardActivity with unbind_card_layout: unbind button, send-code button, code input, tip
 * text; ShellScoreActivity with shell_score_layout: its two buttons, status view and score text).
 * The fields are named for the unbind screen; ShellScoreActivity keeps its get-code button in
 * unbindButton, its exchange button in sendCodeButton, its status view in checkCodeInput and its
 * score text in tipText.
 */
public final class UnbindCardLayoutBinding {
    public final LinearLayout root;
    public final View unbindButton;
    public final View sendCodeButton;
    public final View checkCodeInput;
    public final View tipText;

    /**
     * Arguments are kept in the order given. The field names do not constrain what each one holds,
     * so the argument order at the call site alone defines which view lands in which field.
     */
    public UnbindCardLayoutBinding(LinearLayout root, View unbindButton, View sendCodeButton, View checkCodeInput,
                                   View tipText) {
        this.root = root;
        this.unbindButton = unbindButton;
        this.sendCodeButton = sendCodeButton;
        this.checkCodeInput = checkCodeInput;
        this.tipText = tipText;
    }
}
