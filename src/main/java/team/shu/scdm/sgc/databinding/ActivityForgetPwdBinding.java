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
    public final EditText passwordInput;
    public final EditText editPasswordAgain;
    public final EditText telInput;
    public final TextView strengthText;
    // The forgot-password classes name some views differently; these are the same views.
    public final Button buttonSendCode, sendCodeButton;
    public final EditText editCode, editPassword, editPhone;

    public ActivityForgetPwdBinding(LinearLayout root, Button buttonConfirm, Button getCodeButton, EditText checkCodeInput,
                             EditText passwordInput, EditText editPasswordAgain, EditText telInput, TextView strengthText) {
        this.root = root;
        this.buttonConfirm = buttonConfirm;
        this.getCodeButton = getCodeButton;
        this.checkCodeInput = checkCodeInput;
        this.passwordInput = passwordInput;
        this.editPasswordAgain = editPasswordAgain;
        this.telInput = telInput;
        this.strengthText = strengthText;
        this.buttonSendCode = this.sendCodeButton = getCodeButton;
        this.editCode = checkCodeInput;
        this.editPassword = passwordInput;
        this.editPhone = telInput;
    }
}
