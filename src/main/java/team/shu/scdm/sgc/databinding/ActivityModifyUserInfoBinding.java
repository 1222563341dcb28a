/*
 * Holds the profile editor's inputs as final fields: nickname, ID card, real name, region and
 * detail address, two AutoCompleteTextViews for street and community, and two gender image
 * buttons. The constructor stores the eleven arguments in order, without any lookup or check.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Views of the profile editor layout (activity_modify_user_info), looked up once by
 * ModifyUserInfoActivity.
 */
public final class ActivityModifyUserInfoBinding {
    public final LinearLayout root;
    // Community suggestions (AreaID); enabled once a road is typed.
    public final AutoCompleteTextView communityInput;
    // Road suggestions (CityID).
    public final AutoCompleteTextView streetInput;
    public final Button confirmChange;
    public final EditText nicknameInput;
    public final EditText idCardInput;
    public final EditText realNameInput;
    // "province-city-district", filled by the address picker (editText9).
    public final EditText regionInput;
    public final EditText addressDetailInput;
    public final ImageView getGenderBtn;
    public final ImageView getGenderBtn2;

    /**
     * The parameter order puts community before street and has five EditTexts in a row. Both runs
     * share a type, so a swap compiles silently.
     */
    public ActivityModifyUserInfoBinding(LinearLayout root, AutoCompleteTextView communityInput, AutoCompleteTextView streetInput,
                                         Button confirmChange, EditText nicknameInput, EditText idCardInput, EditText realNameInput,
                                         EditText regionInput, EditText addressDetailInput, ImageView getGenderBtn, ImageView getGenderBtn2) {
        this.root = root;
        this.communityInput = communityInput;
        this.streetInput = streetInput;
        this.confirmChange = confirmChange;
        this.nicknameInput = nicknameInput;
        this.idCardInput = idCardInput;
        this.realNameInput = realNameInput;
        this.regionInput = regionInput;
        this.addressDetailInput = addressDetailInput;
        this.getGenderBtn = getGenderBtn;
        this.getGenderBtn2 = getGenderBtn2;
    }
}
