/*
 * Holds the withdrawal screen's views as final fields, stored once and unchecked by the
 * constructor. Unlike most bindings here, the root field is named rootView. Two option rows each
 * pair a LinearLayout with an ImageView icon (optionOne and optionTwo). The last three TextViews
 * carry the exchange rate, the remaining stars and the withdrawable amount.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of the cash exchange (withdrawal) layout: the views CashExchangeActivity looks up,
 * by role.
 */
public final class ActivityCashExchangeBinding {
    public final LinearLayout rootView;
    public final Button submitButton;
    public final EditText amountInput;
    public final View layoutStatusBar2;
    public final ImageView optionOneIcon;
    public final ImageView optionTwoIcon;
    public final LinearLayout optionOneLayout;
    public final LinearLayout optionTwoLayout;
    /** The rounded panel around the amount input. */
    public final LinearLayout exchangePanel;
    /** "全部兑换": fills in the largest whole amount. */
    public final TextView maxButton;
    /** "兑换比例：…海洋之星=1元". */
    public final TextView rateText;
    /** "剩余海洋之星: …". */
    public final TextView remainingStarsText;
    /** "可提现…元". */
    public final TextView withdrawableText;

    /**
     * Thirteen positional parameters, with two ImageViews, three LinearLayouts and four TextViews
     * in runs of the same type. Keep the order when adding views, since a swap still compiles.
     */
    public ActivityCashExchangeBinding(LinearLayout rootView, Button submitButton, EditText amountInput,
            View layoutStatusBar2, ImageView optionOneIcon, ImageView optionTwoIcon,
            LinearLayout optionOneLayout, LinearLayout optionTwoLayout, LinearLayout exchangePanel,
            TextView maxButton, TextView rateText, TextView remainingStarsText, TextView withdrawableText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.amountInput = amountInput;
        this.layoutStatusBar2 = layoutStatusBar2;
        this.optionOneIcon = optionOneIcon;
        this.optionTwoIcon = optionTwoIcon;
        this.optionOneLayout = optionOneLayout;
        this.optionTwoLayout = optionTwoLayout;
        this.exchangePanel = exchangePanel;
        this.maxButton = maxButton;
        this.rateText = rateText;
        this.remainingStarsText = remainingStarsText;
        this.withdrawableText = withdrawableText;
    }
}
