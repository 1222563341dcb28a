/*
 * Reacts to edits in ModifyUserInfoActivity's address fields once each change is applied. In mode
 * 0 the text is matched against the activity's road names: a known road refills communityAdapter
 * with that road's communities, and an unknown one empties it; any non-empty text enables the
 * community input. In any other mode, clearing the text also clears and disables the address
 * detail input, and non-empty text enables it.
 */
package team.shu.scdm.sgc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

public final class ModifyUserInfoTextWatcher implements TextWatcher {
    /**
     * 0 selects the road-matching branch in afterTextChanged; every other value selects the
     * address-detail branch.
     */
    private final int mode;
    private final ModifyUserInfoActivity activity;

    public ModifyUserInfoTextWatcher(ModifyUserInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    private void skipChangeFourth(int start, int count, int after, CharSequence s) {

    }

    private void skipChangeThird(int start, int count, int after, CharSequence s) {

    }

    private void skipChangeSecond(int start, int count, int after, CharSequence s) {

    }

    private void skipChangeFirst(int start, int count, int after, CharSequence s) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0: {
                // Null or empty text does nothing in mode 0: the community input keeps its enabled
                // state and the adapter keeps its previous entries.
                if (s != null && !"".equals(s.toString())) {
                    activity.binding.communityInput.setEnabled(true);
                    // Only an exact whole-string match counts, so a partial road name such as a
                    // prefix takes the else branch and empties the list.
                    if (activity.getRoadNames().contains(s.toString())) {
                        Log.i("ModifyUserInfoActivity", "afterTextChanged: 输入符合普陀区道路");

                        // The adapter is cleared first, so it holds only this road's communities.
                        activity.communityAdapter.clear();
                        activity.communityAdapter.addAll(ModifyUserInfoActivity.getCommunitiesOf(activity, s.toString()));
                        Log.i("ModifyUserInfoActivity", "afterTextChanged: " + ModifyUserInfoActivity.getCommunitiesOf(activity, s.toString()).size());
                        activity.communityAdapter.notifyDataSetChanged();
                        Log.i("ModifyUserInfoActivity", "afterTextChanged: " + activity.communityAdapter.getCount());
                    } else {
                        Log.i("ModifyUserInfoActivity", "afterTextChanged: 输入不在普陀区道路列表中");
                        activity.communityAdapter.clear();
                        activity.communityAdapter.notifyDataSetChanged();

                    }

                }
                break;
            }
            default: {
                // Clearing the detail text before disabling it means no old detail remains once
                // the field it follows is emptied.
                if (s == null || "".equals(s.toString())) {
                    activity.binding.addressDetailInput.setText("");
                    activity.binding.addressDetailInput.setEnabled(false);
                } else {
                    activity.binding.addressDetailInput.setEnabled(true);
                }
            }
        }
    }
}
