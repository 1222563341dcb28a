/*
 * Turns a year-month pick into a reload of one of two bill lists. It reaches the fragment through
 * the wrapped DatePickerClickListener and writes the new date onto the tab. It then reads the
 * category tab and calls loadBills with 0 as its first argument.
 */
package team.shu.scdm.sgc.fragment;

import cn.qqtheme.framework.picker.DatePicker;

/**
 * Year-month pick of a bill list's date tab. Shows "year-month" on the date tab, then reloads the
 * list with that date and the category the category tab shows ("" while it still shows "种类").
 * wrapper.mode picks the fragment: 0 the shell list, 1 the ocean star list.
 */
public final class YearMonthPickListener implements DatePicker.OnYearMonthPickListener {
    public final ClickListenerWrapper wrapper;

    public YearMonthPickListener(ClickListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onDatePicked(String year, String month) {
        // The wrapper's listener must be a DatePickerClickListener, and its fragment must match
        // wrapper.mode, or a cast throws ClassCastException.
        DatePickerClickListener listener = (DatePickerClickListener) wrapper.listener;
        if (wrapper.mode == 0) {
            BeautifulShellBillFragment fragment = (BeautifulShellBillFragment) listener.fragment;
            // The date tab is the current tab, since its click opened the picker.
            fragment.dropDownMenu.setTabText(year + "-" + month);
            // Example: if tab 1 still reads "种类", "" is sent as the category; if it reads "投放垃圾",
            // that text is sent unchanged.
            String cate = "种类".equals(fragment.dropDownMenu.getTabText(1)) ? "" : fragment.dropDownMenu.getTabText(1);
            fragment.loadBills(0, cate, year, month);
        } else {
            OceanStarBillFragment fragment = (OceanStarBillFragment) listener.fragment;
            fragment.dropDownMenu.setTabText(year + "-" + month);
            String cate = "种类".equals(fragment.dropDownMenu.getTabText(1)) ? "" : fragment.dropDownMenu.getTabText(1);
            fragment.loadBills(0, cate, year, month);
        }
    }
}
