// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.DatePicker (WheelPicker, not served by
// Maven Central), with only the members the app calls, in YEAR_MONTH mode.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with a year wheel and a month wheel between a cancel and a submit button. Submit hands
 * the year and the zero-padded month to the OnYearMonthPickListener.
 */
public class DatePicker {
    public static final int YEAR_MONTH = 1;

    /** Called with year "2021" and month "03" when submit is pressed. */
    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    private final Activity activity;
    private final Dialog dialog;
    private TextView cancelButton;
    private TextView submitButton;
    private int textColor = 0xFF000000;
    private int dividerColor = 0xFF999999;
    private int cancelTextColor = 0xFF000000;
    private int submitTextColor = 0xFF000000;
    private boolean topLineVisible = false;
    private int startYear = 2010;
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    private int endMonth = 12;
    private int selectedYear = endYear;
    private int selectedMonth = 1;
    private OnYearMonthPickListener onYearMonthPickListener;

    /**
     * The mode is ignored, so this stub always shows a year wheel and a month wheel, while
     * AndroidPicker's DatePicker lays out its wheels by mode.
     */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
    }

    public void setTopLineVisible(boolean visible) {
        this.topLineVisible = visible;
    }

    /**
     * The colour is stored but never applied to the wheels here, while AndroidPicker uses it for
     * the wheel items' text.
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
        if (cancelButton != null) {
            cancelButton.setTextColor(color);
        }
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
        if (submitButton != null) {
            submitButton.setTextColor(color);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** Latest year and month that can be picked. */
    public void setRangeEnd(int year, int month) {
        this.endYear = year;
        this.endMonth = month;
        if (startYear > year) {
            startYear = year;
        }
    }

    /** Item shown first; the day is ignored in YEAR_MONTH mode. */
    public void setSelectedItem(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.onYearMonthPickListener = listener;
    }

    /** Null until show() has built the buttons. */
    public TextView getCancelButton() {
        return cancelButton;
    }

    /** Null until show() has built the buttons. */
    public TextView getSubmitButton() {
        return submitButton;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new TextView(activity);
        cancelButton.setText("Cancel");
        cancelButton.setTextColor(cancelTextColor);
        submitButton = new TextView(activity);
        submitButton.setText("OK");
        submitButton.setTextColor(submitTextColor);
        View space = new View(activity);
        top.addView(cancelButton);
        top.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        top.addView(submitButton);
        root.addView(top);
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(dividerColor);
            root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker yearWheel = new NumberPicker(activity);
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(endYear);
        yearWheel.setValue(Math.max(startYear, Math.min(endYear, selectedYear)));
        final NumberPicker monthWheel = new NumberPicker(activity);
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        monthWheel.setValue(Math.max(1, Math.min(12, selectedMonth)));
        wheels.addView(yearWheel);
        wheels.addView(monthWheel);
        root.addView(wheels);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = yearWheel.getValue();
                int month = monthWheel.getValue();
                // Months after the range end stay on the wheel and are only pulled back here. With
                // the end at 2024/6, picking 2024/9 reports "2024" and "06". AndroidPicker narrows
                // the month wheel itself instead.
                if (year == endYear && month > endMonth) {
                    month = endMonth;
                }
                dialog.dismiss();
                if (onYearMonthPickListener != null) {
                    onYearMonthPickListener.onDatePicked(String.valueOf(year),
                            String.format(Locale.US, "%02d", month));
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }
}
