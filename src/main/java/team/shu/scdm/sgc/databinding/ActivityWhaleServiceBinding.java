/*
 * Holds the role picker screen's views as final fields set once through the constructor. Nothing
 * here inflates the layout or finds views, so the caller must pass each view from it.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of activity_whale_service (the role picker): buttons, status-bar spacer and the
 * role selector with its arrow and text.
 */
public final class ActivityWhaleServiceBinding {
    public final LinearLayout root;
    public final Button enterButton;
    public final Button tipButton;
    public final View titleView;
    public final ImageView arrowView;
    public final LinearLayout roleSelector;
    public final TextView roleText;

    /**
     * Two Buttons and two generic Views come in this order with no checks. Swapping enterButton
     * and tipButton would still compile and bind each button to the other's field.
     */
    public ActivityWhaleServiceBinding(LinearLayout root, Button enterButton, Button tipButton, View titleView,
                                       ImageView arrowView, LinearLayout roleSelector, TextView roleText) {
        this.root = root;
        this.enterButton = enterButton;
        this.tipButton = tipButton;
        this.titleView = titleView;
        this.arrowView = arrowView;
        this.roleSelector = roleSelector;
        this.roleText = roleText;
    }
}
