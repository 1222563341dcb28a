package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Root and four views of a small screen layout, in the order the screen looks them up
 * (UnBindCardActivity with unbind_card_layout: unbind button, send-code button, code input, tip
 * text; ShellScoreActivity with shell_score_layout: its two buttons, status view and score text).
 */
public final class UnbindCardLayoutBinding {
    public final LinearLayout root;
    public final View first;
    public final View second;
    public final View third;
    public final View fourth;
    // UnBindCardActivity's request classes name first, second and third by their role.
    public final View unbindButton;
    public final View sendCodeButton;
    public final View checkCodeInput;
    // DispatchHandler's countdown names the send-code button (second) so.
    public final View getCodeButton;

    public UnbindCardLayoutBinding(LinearLayout root, View first, View second, View third, View fourth) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.unbindButton = first;
        this.sendCodeButton = second;
        this.checkCodeInput = third;
        this.getCodeButton = second;
    }
}
