package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of activity_ocean_star: the exchange button, the status-bar spacer and the balance.
 */
public final class ActivityOceanStarBinding {
    public final LinearLayout rootView;
    public final Button exchangeButton;
    public final View titleBar;
    public final TextView starValue;

    public ActivityOceanStarBinding(LinearLayout rootView, Button exchangeButton, View titleBar, TextView starValue) {
        this.rootView = rootView;
        this.exchangeButton = exchangeButton;
        this.titleBar = titleBar;
        this.starValue = starValue;
    }
}
