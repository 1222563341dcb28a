package team.shu.scdm.sgc.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import dialog.DialogButtonListener;
import picker.DatePickerBuilder;

/**
 * Opens a date picker. Mode 0 expects a BeautifulShellBillFragment and any other mode an
 * OceanStarBillFragment; otherwise the cast fails.
 */
public final class DatePickerClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;

    public DatePickerClickListener(Fragment _fragment, int _mode) {
        mode = _mode;
        fragment = _fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
        case 0: {
            DatePickerBuilder builder = new DatePickerBuilder(((BeautifulShellBillFragment) fragment).getActivity());
            builder.showTitle = true;
            TextView button;
            // Before show() the buttons are null, so the colour is stored on the builder to be
            // applied later.
            if (builder.confirmButton != null) {
                builder.confirmButton.setTextColor(-11950337);
            } else {
                builder.confirmColor = -11950337;
            }

            if (builder.cancelButton != null) {
                builder.cancelButton.setTextColor(-11950337);
            } else {
                builder.cancelColor = -11950337;
            }

            builder.textColor = -11950337;
            builder.lineColor = -11950337;
            // Touching outside the dialog does not dismiss it.
            builder.dialog.setCanceledOnTouchOutside(false);
            builder.build();
            Calendar calendar = Calendar.getInstance();
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is 0-based, so +1
            // turns January's 0 into 1.
            builder.setSelectedDate(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
            // The current year and month are passed as the range bound.
            builder.setDateRange(calendar.get(1), calendar.get(2) + 1);
            ClickListenerWrapper wrapper = new ClickListenerWrapper(this, 0);
            builder.positiveListener = new DialogButtonListener(9, wrapper);
            builder.show();
            // The buttons exist only after show(), so their labels are set here. A null button
            // throws.
            if (builder.cancelButton == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = builder.cancelButton;
            }

            button.setText("取消");
            if (builder.confirmButton == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = builder.confirmButton;
            }

            button.setText("确定");
            return;
        }
        default: {
            DatePickerBuilder builder = new DatePickerBuilder(((OceanStarBillFragment) fragment).getActivity());
            builder.showTitle = true;
            TextView button;
            // Unlike mode 0, this branch keeps the builder's default colours.
            builder.dialog.setCanceledOnTouchOutside(false);
            builder.build();
            Calendar calendar = Calendar.getInstance();
            builder.setSelectedDate(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
            builder.setDateRange(calendar.get(1), calendar.get(2) + 1);
            ClickListenerWrapper wrapper = new ClickListenerWrapper(this, 1);
            builder.positiveListener = new DialogButtonListener(9, wrapper);
            builder.show();
            if (builder.cancelButton == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = builder.cancelButton;
            }

            button.setText("取消");
            if (builder.confirmButton == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = builder.confirmButton;
            }

            button.setText("确定");
            return;
        }
        }
    }
}
