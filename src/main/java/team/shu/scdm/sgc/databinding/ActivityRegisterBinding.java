/*
 * Carries the register screen's inputs, buttons and password-strength views as final fields, all
 * supplied by whoever calls the constructor. The class itself finds no views and holds no state
 * beyond these references.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the register layout (R.layout.activity_register), looked up once by RegisterActivity.
 */
public final class ActivityRegisterBinding {
    public final LinearLayout root;
    public final Button registerButton;
    public final Button getCodeButton;
    public final EditText checkCodeInput;
    public final EditText passwordInput;
    public final EditText phoneInput;
    // The password-strength row (R.id.ll_password_strength), shown only while a password is typed.
    public final LinearLayout strengthLayout;
    // The agreement text (R.id.tv_agreement) holding the 《…》 link.
    public final TextView policyText;
    // The 强/弱 label (R.id.tv_password_strength) inside the strength row.
    public final TextView strengthText;

    /**
     * Takes the three inputs in the order check code, password, phone. All three are EditText, so
     * the compiler cannot catch a swapped pair, and a caller passing them in another order would
     * bind each input to the wrong field. The two Buttons carry the same risk.
     */
    public ActivityRegisterBinding(LinearLayout root, Button registerButton, Button getCodeButton,
                                   EditText checkCodeInput, EditText passwordInput, EditText phoneInput,
                                   LinearLayout strengthLayout, TextView policyText, TextView strengthText) {
        this.root = root;
        this.registerButton = registerButton;
        this.getCodeButton = getCodeButton;
        this.checkCodeInput = checkCodeInput;
        this.passwordInput = passwordInput;
        this.phoneInput = phoneInput;
        this.strengthLayout = strengthLayout;
        this.policyText = policyText;
        this.strengthText = strengthText;
    }
}
