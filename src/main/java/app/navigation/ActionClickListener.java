package app.navigation;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.k_2;

import app.textfield.AutoCompleteHelper;
import app.textfield.ClearableInput;
import app.textfield.PasswordInput;

import team.shu.scdm.sgc.fragment.BeautifulShellBillFragment;
import team.shu.scdm.sgc.fragment.OceanStarBillFragment;

public final class ActionClickListener implements View.OnClickListener {

    public final Object target;
    public final int type;

    public ActionClickListener(int parentIndex, Object realListener) {
        type = parentIndex;
        target = realListener;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                ((AlertDialog) target).dismiss();
                break;
            }
            case 1: {
                ((k_2) target).l();
                throw null;
            }
            case 2: { // 清除文本
                ClearableInput clearableInput = (ClearableInput) target;
                EditText editText = clearableInput.editText;
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    clearableInput.refreshIconState();
                }
                break;
            }
            case 3: {
                ((AutoCompleteHelper) target).toggleDropdown();
                break;
            }
            case 4: { // 密码切换
                PasswordInput viewGroup = (PasswordInput) target;
                TextView textView = viewGroup.editText;
                if (textView != null) {
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = viewGroup.editText;
                    if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        viewGroup.editText.setTransformationMethod(null);
                    } else {
                        viewGroup.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        viewGroup.editText.setSelection(selectionEnd);
                    }
                    viewGroup.refreshIconState();
                }
                break;
            }
            case 5: {
                BeautifulShellBillFragment fragment = (BeautifulShellBillFragment) target;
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
            default: {
                OceanStarBillFragment fragment = (OceanStarBillFragment) target;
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
