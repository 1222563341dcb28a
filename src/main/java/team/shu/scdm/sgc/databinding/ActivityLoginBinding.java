/*
 * Final references to the login form's three buttons and two inputs, plus the caller-supplied
 * layout kind in type. The constructor stores everything as passed.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Views of the login layout (activity_login), looked up once by LoginActivity.
 */
public final class ActivityLoginBinding {
    public final LinearLayout root;
    public final Button loginBtn;
    public final Button resetBtn;
    public final Button registerBtn;
    public final EditText phoneInput;
    public final EditText pwdInput;
    // Layout kind the binding was made for (5 = login), as passed by the caller.
    public final int type;

    /**
     * Three Button parameters come in a row (login, reset, register); their order must match the
     * fields, since a swap still compiles.
     */
    public ActivityLoginBinding(LinearLayout root, Button loginBtn, Button resetBtn, Button registerBtn,
                                EditText phoneInput, EditText pwdInput, int type) {
        this.root = root;
        this.loginBtn = loginBtn;
        this.resetBtn = resetBtn;
        this.registerBtn = registerBtn;
        this.phoneInput = phoneInput;
        this.pwdInput = pwdInput;
        this.type = type;
    }
}
