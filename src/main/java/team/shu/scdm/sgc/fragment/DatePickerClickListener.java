/*
 * Opens a year-month date picker when clicked. The picker is preselected to the current year and
 * month, capped there, and its picks go to a YearMonthPickListener that wraps this listener. The
 * mode chooses which fragment class to cast to. Mode 0 expects a BeautifulShellBillFragment and
 * recolours the picker; any other value expects an OceanStarBillFragment and keeps the default
 * colours. In both branches the picker is configured, then shown, and only then given its button
 * labels, because the buttons exist only after show().
 */
package team.shu.scdm.sgc.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import cn.qqtheme.framework.picker.DatePicker;

public final class DatePickerClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch; a fragment of the other class makes the cast in onClick throw
     * ClassCastException.
     */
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
            DatePicker picker = new DatePicker(((BeautifulShellBillFragment) fragment).getActivity(), DatePicker.YEAR_MONTH);
            picker.setTopLineVisible(true);
            TextView button;
            // Before show() the buttons are null, so the colour is stored on the picker to be
            // applied later.
            if (picker.getSubmitButton() != null) {
                picker.getSubmitButton().setTextColor(-11950337);
            } else {
                picker.setSubmitTextColor(-11950337);
            }

            if (picker.getCancelButton() != null) {
                picker.getCancelButton().setTextColor(-11950337);
            } else {
                picker.setCancelTextColor(-11950337);
            }

            // Item text and the divider use the same colour value as the two buttons, so all four
            // coloured parts share one value and should be changed together.
            picker.setTextColor(-11950337);
            picker.setDividerColor(-11950337);
            picker.setCanceledOnTouchOutside(false);
            Calendar calendar = Calendar.getInstance();
            // MONTH is 0-based, so +1 turns January's 0 into 1.
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            // Caps selection at the current month, using the same 0-based-to-1 shift as above, so
            // a Calendar.MONTH of 0 becomes 1 here too.
            picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            // Mode 0 here matches this branch; the default branch passes 1 whatever its own mode
            // value is.
            ClickListenerWrapper wrapper = new ClickListenerWrapper(this, 0);
            picker.setOnDatePickListener(new YearMonthPickListener(wrapper));
            picker.show();
            // Relabelling must follow show(); if a button is still null, this check throws instead
            // of calling into it.
            if (picker.getCancelButton() == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = picker.getCancelButton();
            }

            button.setText("取消");
            if (picker.getSubmitButton() == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = picker.getSubmitButton();
            }

            button.setText("确定");
            return;
        }
        default: {
            DatePicker picker = new DatePicker(((OceanStarBillFragment) fragment).getActivity(), DatePicker.YEAR_MONTH);
            picker.setTopLineVisible(true);
            TextView button;
            // Unlike mode 0, this branch keeps the picker's default colours.
            picker.setCanceledOnTouchOutside(false);
            Calendar calendar = Calendar.getInstance();
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            // Passes 1 even when mode is some other non-zero value, so the pick listener only ever
            // receives 0 or 1 from this class.
            ClickListenerWrapper wrapper = new ClickListenerWrapper(this, 1);
            picker.setOnDatePickListener(new YearMonthPickListener(wrapper));
            picker.show();
            if (picker.getCancelButton() == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = picker.getCancelButton();
            }

            button.setText("取消");
            if (picker.getSubmitButton() == null) {
                throw new NullPointerException("please call show at first");
            } else {
                button = picker.getSubmitButton();
            }

            button.setText("确定");
            return;
        }
        }
    }
}
