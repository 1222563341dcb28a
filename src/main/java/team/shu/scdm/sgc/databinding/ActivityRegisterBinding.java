package team.shu.scdm.sgc.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import team.shu.scdm.sgc.R;

/**
 * Views of the register layout (R.layout.activity_register), looked up once by RegisterActivity.
 */
public final class ActivityRegisterBinding {
    public final LinearLayout root;
    public final Button registerButton;
    public final Button getCodeButton;
    public final EditText checkCodeInput;
    public final EditText passwordInput;
    public final EditText telInput;
    // The password-strength row (R.id.ll_password_strength), shown only while a password is typed.
    public final LinearLayout strengthLayout;
    // The agreement text (R.id.tv_agreement) holding the 《…》 link.
    public final TextView policyText;
    // The 强/弱 label (R.id.tv_password_strength) inside the strength row.
    public final TextView strengthText;
    // RegisterResponseHandler and ProtocolClickableSpan name some views differently; these are
    // the same views.
    public final Button mBtnRegister, mBtnRegisterFasong;
    public final EditText mEtRegisterUserTell, mEtRegisterUserPwd, mEtRegisterUserCode;
    public final TextView protocolText;
    // RegisterActivity's names; hintText is the strength row it hides at first.
    public final Button sendCodeButton;
    public final EditText phoneInput, smsCodeInput;
    public final LinearLayout hintText;

    public ActivityRegisterBinding(LinearLayout root, Button registerButton, Button getCodeButton,
                                     EditText checkCodeInput, EditText passwordInput, EditText telInput,
                                     LinearLayout strengthLayout, TextView policyText, TextView strengthText) {
        this.root = root;
        this.registerButton = registerButton;
        this.getCodeButton = getCodeButton;
        this.checkCodeInput = checkCodeInput;
        this.passwordInput = passwordInput;
        this.telInput = telInput;
        this.strengthLayout = strengthLayout;
        this.policyText = policyText;
        this.strengthText = strengthText;
        this.mBtnRegister = registerButton;
        this.mBtnRegisterFasong = getCodeButton;
        this.mEtRegisterUserTell = telInput;
        this.mEtRegisterUserPwd = passwordInput;
        this.mEtRegisterUserCode = checkCodeInput;
        this.protocolText = policyText;
        this.sendCodeButton = getCodeButton;
        this.phoneInput = telInput;
        this.smsCodeInput = checkCodeInput;
        this.hintText = strengthLayout;
    }
}
