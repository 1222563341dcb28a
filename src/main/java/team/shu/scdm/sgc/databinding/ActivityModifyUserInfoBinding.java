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
    public final EditText realnameInput;
    // "province-city-district", filled by the address picker (editText9).
    public final EditText areaInput;
    public final EditText detailInput;
    public final ImageView getGenderBtn;
    public final ImageView getGenderBtn2;
    // The screen's classes name some views differently; these are the same views under those names.
    public final EditText editText3, editText9, regionInput, addressInput;
    public final AutoCompleteTextView cityId, areaId, communityView;
    public final EditText realNameInput, addressDetailInput, detailAddressView;

    public ActivityModifyUserInfoBinding(LinearLayout root, AutoCompleteTextView communityInput, AutoCompleteTextView streetInput,
                                 Button confirmChange, EditText nicknameInput, EditText idCardInput, EditText realnameInput,
                                 EditText areaInput, EditText detailInput, ImageView getGenderBtn, ImageView getGenderBtn2) {
        this.root = root;
        this.communityInput = communityInput;
        this.streetInput = streetInput;
        this.confirmChange = confirmChange;
        this.nicknameInput = nicknameInput;
        this.idCardInput = idCardInput;
        this.realnameInput = realnameInput;
        this.areaInput = areaInput;
        this.detailInput = detailInput;
        this.getGenderBtn = getGenderBtn;
        this.getGenderBtn2 = getGenderBtn2;
        this.editText3 = idCardInput;
        this.editText9 = this.regionInput = this.addressInput = areaInput;
        this.cityId = streetInput;
        this.areaId = this.communityView = communityInput;
        this.realNameInput = realnameInput;
        this.addressDetailInput = this.detailAddressView = detailInput;
    }
}
