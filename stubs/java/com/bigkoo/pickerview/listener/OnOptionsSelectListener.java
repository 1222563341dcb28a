// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), not served by Maven
// Central: the callback of the options picker, with only what the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called when the user confirms the options picker, with the selected index of each level.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
