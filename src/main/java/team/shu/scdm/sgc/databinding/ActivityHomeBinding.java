/*
 * Holds the same six views whichever home layout was inflated. The fields are final and are stored
 * without checks.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the home-recycling layouts (activity_home for citizens, activity_home_role for other
 * roles), looked up once by HomeRecyclingActivity.
 */
public final class ActivityHomeBinding {
    public final RelativeLayout root;
    public final Button orderHistoryButton;
    public final Button newOrderButton;
    public final View titleLayout;
    public final TextView headlineText;
    public final TextView descriptionText;

    /**
     * Two Buttons and then two TextViews are positional; swapping either pair compiles but wires
     * the wrong view.
     */
    public ActivityHomeBinding(RelativeLayout root, Button orderHistoryButton, Button newOrderButton, View titleLayout,
                               TextView headlineText, TextView descriptionText) {
        this.root = root;
        this.orderHistoryButton = orderHistoryButton;
        this.newOrderButton = newOrderButton;
        this.titleLayout = titleLayout;
        this.headlineText = headlineText;
        this.descriptionText = descriptionText;
    }
}
