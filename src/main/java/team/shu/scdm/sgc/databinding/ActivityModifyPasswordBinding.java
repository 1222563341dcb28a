/*
 * Holds final references to the change-password form (the submit button, the new, repeat and old
 * password inputs, and the strength label), each stored once as passed.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the change-password layout (activity_modify_password), looked up once by
 * ModifyPasswordActivity.
 */
public final class ActivityModifyPasswordBinding {
    public final LinearLayout root;
    public final Button submitButton;
    public final EditText newPasswordInput;
    public final EditText confirmPasswordInput;
    public final EditText oldPasswordInput;
    // The 强/弱 label under the new password.
    public final TextView strengthText;

    /**
     * The three EditTexts run new, confirm, old here, not old first; a swap compiles but makes the
     * caller read the wrong field.
     */
    public ActivityModifyPasswordBinding(LinearLayout root, Button submitButton, EditText newPasswordInput,
                                         EditText confirmPasswordInput, EditText oldPasswordInput, TextView strengthText) {
        this.root = root;
        this.submitButton = submitButton;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.oldPasswordInput = oldPasswordInput;
        this.strengthText = strengthText;
    }
}
