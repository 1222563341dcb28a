// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), not served by Maven
// Central: a small working options picker (up to three linked wheels in a dialog), with only the
// members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

import app.ui.style.PickerOptions;

/**
 * Shows up to three linked wheels (level 2 depends on level 1, level 3 on both) in a dialog; the
 * confirm button reports the selected indexes to the options' select listener. The options are
 * app.ui.style.PickerOptions.
 */
public class OptionsPickerView<T> {
    public final PickerOptions options;
    public List<T> options1Items;
    public List<List<T>> options2Items;
    public List<List<List<T>>> options3Items;
    public final int[] selected = new int[3];
    public Dialog dialog;
    public NumberPicker[] wheels;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
    }

    /** The select listener. */
    public OnOptionsSelectListener listener() {
        return options.selectListener;
    }

    /** The title, or "" without one. */
    public String title() {
        return options.title != null ? options.title : "";
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        selected[0] = selected[1] = selected[2] = 0;
    }

    /** Items of one level for the current selection of the levels above it, or null. */
    public List<?> levelItems(int level) {
        if (level == 0) {
            return options1Items;
        }
        if (level == 1) {
            return options2Items == null || selected[0] >= options2Items.size() ? null : options2Items.get(selected[0]);
        }
        if (options3Items == null || selected[0] >= options3Items.size()) {
            return null;
        }
        List<List<T>> third = options3Items.get(selected[0]);
        return third == null || selected[1] >= third.size() ? null : third.get(selected[1]);
    }

    public void fillWheel(int level) {
        NumberPicker wheel = wheels[level];
        List<?> items = levelItems(level);
        wheel.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            selected[level] = 0;
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        if (selected[level] >= labels.length) {
            selected[level] = 0;
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(selected[level]);
    }

    public void show() {
        if (dialog == null) {
            // A Dialog is always used here, while the library by default lays the picker over the
            // activity's window content and uses a dialog only when set to.
            dialog = new Dialog(options.context);
            dialog.setCanceledOnTouchOutside(options.outsideCancelable);
            LinearLayout root = new LinearLayout(options.context);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout bar = new LinearLayout(options.context);
            Button cancel = new Button(options.context);
            // The button labels are fixed here, while the library takes both labels from its
            // picker options.
            cancel.setText("取消");
            TextView title = new TextView(options.context);
            title.setText(title());
            Button submit = new Button(options.context);
            submit.setText("确定");
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1f));
            bar.addView(submit);
            root.addView(bar);
            LinearLayout row = new LinearLayout(options.context);
            wheels = new NumberPicker[3];
            for (int i = 0; i < 3; i++) {
                final int level = i;
                wheels[i] = new NumberPicker(options.context);
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        selected[level] = newVal;
                        for (int l = level + 1; l < 3; l++) {
                            selected[l] = 0;
                            fillWheel(l);
                        }
                    }
                });
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1f));
            }
            root.addView(row);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener() != null) {
                        listener().onOptionsSelect(selected[0], selected[1], selected[2], v);
                    }
                    dismiss();
                }
            });
            dialog.setContentView(root);
        }
        for (int i = 0; i < 3; i++) {
            fillWheel(i);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
