package team.shu.scdm.sgc.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import cn.qqtheme.framework.picker.DatePicker;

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
            DatePicker builder = new DatePicker(((BeautifulShellBillFragment) fragment).getActivity(), DatePicker.YEAR_MONTH);
            builder.setTopLineVisible(true);
            TextView button;
            // Before show() the buttons are null, so the colour is stored on the builder to be
            // applied later.
            if (builder.getSubmitButton() != null) {
                builder.getSubmitButton().setTextColor(-11950337);
            } else {
                builder.setSubmitTextColor(-11950337);
            }

            if (builder.getCancelButton() != null) {
                builder.getCancelButton().setTextColor(-11950337);
            } else {
                builder.setCancelTextColor(-11950337);
            }

            builder.setTextColor(-11950337);
            builder.setDividerColor(-11950337);
            // Touching outside the dialog does not dismiss it.
            builder.setCanceledOnTouchOutside(false);
            Calendar calendar = Calendar.getInstance();
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is 0-based, so +1
            // turns January's 0 into 1.
            builder.setSelectedItem(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
            // The current year and month are passed as the range bound.
            builder.setRangeEnd(calendar.get(1), calendar.get(2) + 1);
            ClickListenerWrapper wrapper = new ClickListenerWrapper(this, 0);
            builder.setOnDatePickListener(new YearMonthPickListener(wrapper));
            builder.show();
            // The buttons exist only after show(), so their labels are set here. A null button
            // throws.
            if (builder.getCancelButton() == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = builder.getCancelButton();
            }

            button.setText("取消");
            if (builder.getSubmitButton() == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = builder.getSubmitButton();
            }

            button.setText("确定");
            return;
        }
        default: {
            DatePicker builder = new DatePicker(((OceanStarBillFragment) fragment).getActivity(), DatePicker.YEAR_MONTH);
            builder.setTopLineVisible(true);
            TextView button;
            // Unlike mode 0, this branch keeps the builder's default colours.
            builder.setCanceledOnTouchOutside(false);
            Calendar calendar = Calendar.getInstance();
            builder.setSelectedItem(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
            builder.setRangeEnd(calendar.get(1), calendar.get(2) + 1);
            ClickListenerWrapper wrapper = new ClickListenerWrapper(this, 1);
            builder.setOnDatePickListener(new YearMonthPickListener(wrapper));
            builder.show();
            if (builder.getCancelButton() == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = builder.getCancelButton();
            }

            button.setText("取消");
            if (builder.getSubmitButton() == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = builder.getSubmitButton();
            }

            button.setText("确定");
            return;
        }
        }
    }
}
