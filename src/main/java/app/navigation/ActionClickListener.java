/*
 * Routes one click to one of several UI actions, chosen by the type given at construction, and
 * casts target to whatever that action needs. Type 0 dismisses an AlertDialog, 2 clears a
 * TextInputLayout's text, and 4 toggles password masking on one. Type 5, and any other value,
 * applies the chosen category and time filters to a bill fragment and reloads it. Type and target
 * must be chosen as a pair, because a mismatch only fails as a ClassCastException when the click
 * happens.
 */
package app.navigation;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import team.shu.scdm.sgc.fragment.BeautifulShellBillFragment;
import team.shu.scdm.sgc.fragment.OceanStarBillFragment;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Cast on every click to the type the selected action expects; it is final, so each listener
     * serves exactly one target.
     */
    public final Object target;
    public final int type;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Types 1 and 3, and every value above 5, fall to the default branch, so their target must
        // be an OceanStarBillFragment.
        switch (type) {
            case 0: {
                ((AlertDialog) target).dismiss();
                break;
            }
            case 2: { // 清除文本
                TextInputLayout clearableInput = (TextInputLayout) target;
                EditText editText = clearableInput.getEditText();
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                }
                break;
            }
            case 4: { // 密码切换
                TextInputLayout viewGroup = (TextInputLayout) target;
                TextView textView = viewGroup.getEditText();
                if (textView != null) {
                    // The caret position is read before the transformation method is swapped and
                    // restored afterwards, so toggling the mask leaves the caret where it was; a
                    // value of -1 means there is no selection, and the restore is skipped.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = viewGroup.getEditText();
                    // Masked text becomes plain through a null method, and anything else,
                    // including already plain text, becomes masked.
                    if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        viewGroup.getEditText().setTransformationMethod(null);
                    } else {
                        viewGroup.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        viewGroup.getEditText().setSelection(selectionEnd);
                    }
                }
                break;
            }
            case 5: {
                BeautifulShellBillFragment fragment = (BeautifulShellBillFragment) target;
                // Category 0 puts tabTitles[1] on the tab instead of an entry from categories; any
                // other index shows the name of that category.
                fragment.dropDownMenu.setTabText(fragment.selectedCategory == 0 ? fragment.tabTitles[1] : fragment.categories[fragment.selectedCategory]);
                fragment.dropDownMenu.closeMenu();

                // Tab texts still showing their titles mean no filter
                String category = "种类".equals(fragment.dropDownMenu.getTabText(1)) ? "" : fragment.dropDownMenu.getTabText(1);
                String timeLow = "";
                String timeHigh = "";

                if (!"时间".equals(fragment.dropDownMenu.getTabText(0))) {
                    // The time tab text is split at '-', so "A-B" gives timeLow "A" and timeHigh
                    // "B"; while the tab still shows its title, both bounds stay empty.
                    timeLow = fragment.dropDownMenu.getTabText(0).split("-")[0];
                    timeHigh = fragment.dropDownMenu.getTabText(0).split("-")[1];
                }
                fragment.loadBills(0, category, timeLow, timeHigh);
                break;
            }
            default: {
                OceanStarBillFragment fragment = (OceanStarBillFragment) target;
                // Takes the same steps as type 5, but on an OceanStarBillFragment.
                fragment.dropDownMenu.setTabText(fragment.selectedCategory == 0 ? fragment.tabTitles[1] : fragment.categories[fragment.selectedCategory]);
                fragment.dropDownMenu.closeMenu();

                // Tab texts still showing their titles mean no filter
                String category = "种类".equals(fragment.dropDownMenu.getTabText(1)) ? "" : fragment.dropDownMenu.getTabText(1);
                String timeLow = "";
                String timeHigh = "";

                if (!"时间".equals(fragment.dropDownMenu.getTabText(0))) {
                    timeLow = fragment.dropDownMenu.getTabText(0).split("-")[0];
                    timeHigh = fragment.dropDownMenu.getTabText(0).split("-")[1];
                }
                fragment.loadBills(0, category, timeLow, timeHigh);
                break;
            }
        }
    }
}
