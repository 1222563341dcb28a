/*
 * Final view references for the password reset form: phone, code, two password fields and a
 * strength label. The constructor only stores them.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the forgot-password layout (activity_forget_pwd), looked up once by ForgetPwdActivity.
 */
public final class ActivityForgetPwdBinding {
    public final LinearLayout root;
    public final Button buttonConfirm;
    public final Button getCodeButton;
    public final EditText checkCodeInput;
    public final EditText editPassword;
    public final EditText editPasswordAgain;
    public final EditText editPhone;
    public final TextView strengthText;

    /**
     * Four EditText parameters run in the order code, password, repeat, phone; passing them in
     * another order compiles but swaps the fields.
     */
    public ActivityForgetPwdBinding(LinearLayout root, Button buttonConfirm, Button getCodeButton, EditText checkCodeInput,
                                    EditText editPassword, EditText editPasswordAgain, EditText editPhone, TextView strengthText) {
        this.root = root;
        this.buttonConfirm = buttonConfirm;
        this.getCodeButton = getCodeButton;
        this.checkCodeInput = checkCodeInput;
        this.editPassword = editPassword;
        this.editPasswordAgain = editPasswordAgain;
        this.editPhone = editPhone;
        this.strengthText = strengthText;
    }
}
