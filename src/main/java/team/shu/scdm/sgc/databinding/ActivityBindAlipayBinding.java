/*
 * Groups the Alipay binding screen's views as final fields set once. The constructor stores each
 * argument as passed, with no lookups and no null checks.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the Alipay binding layout (R.layout.activity_bind_alipay), looked up once by BindAliPayActivity.
 */
public final class ActivityBindAlipayBinding {
    public final LinearLayout root;
    // Reads 绑定 or 取消绑定 depending on the state.
    public final Button confirmButton;
    public final Button sendCodeButton;
    public final EditText accountInput;
    public final EditText accountConfirmInput;
    public final EditText codeInput;
    // The bind form (account, repeat, code), hidden while an account is bound.
    public final LinearLayout bindForm;
    public final TextView statusText;

    /**
     * Three EditText arguments come in a row (account, repeat, code). Their order must match the
     * field names, since swapping two of them still compiles.
     */
    public ActivityBindAlipayBinding(LinearLayout root, Button confirmButton, Button sendCodeButton, EditText accountInput,
                                     EditText accountConfirmInput, EditText codeInput, LinearLayout bindForm,
                                     TextView statusText) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.sendCodeButton = sendCodeButton;
        this.accountInput = accountInput;
        this.accountConfirmInput = accountConfirmInput;
        this.codeInput = codeInput;
        this.bindForm = bindForm;
        this.statusText = statusText;
    }
}
