/*
 * Reacts to edits in text fields on four screens, with the mode choosing the screen and the cast
 * applied to the activity, so mode and activity must match. Mode 0 keeps the cash-exchange amount
 * a whole number within the current balance, and works in afterTextChanged because it rewrites the
 * field. Modes 1, 2 and any other mode label a password as strong or weak while it is typed, in
 * onTextChanged. Each setText fires the watcher again, and each rule settles after one extra pass.
 */
package team.shu.scdm.sgc.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;

public final class InputTextWatcher implements TextWatcher {
    public final int mode;
    public final Activity activity;

    public InputTextWatcher(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only mode 0 acts after a change; the password modes do all their work in onTextChanged.
        switch (this.mode) {
            case 0:
                Log.d("CashExchangeActivity", "afterTextChanged: " + editable);
                String text = editable.toString();
                CashExchangeActivity cashExchangeActivity = (CashExchangeActivity) this.activity;
                // Edits made before the user's details are loaded pass through unchecked.
                if (cashExchangeActivity.userInfo != null) {
                    try {
                        // An empty field is left as it is, so clearing the amount is allowed.
                        if (text.length() != 0) {
                            if (!text.contains(",") && !text.contains("-") && !text.contains(".")) {
                                // Clamp the amount to what the current balance can cover
                                if (cashExchangeActivity.exchangeRate != null && new BigDecimal(text).multiply(cashExchangeActivity.exchangeRate).compareTo(cashExchangeActivity.userInfo.getScoreCashCurrent()) > 0) {
                                    // Example: with a balance of 250 and a rate of 100, typing 3
                                    // gives 300 > 250, so the field becomes 250 / 100 rounded
                                    // down, 2; the new text fires this watcher again, and 200 <=
                                    // 250 stops it there.
                                    cashExchangeActivity.binding.amountInput.setText(cashExchangeActivity.userInfo.getScoreCashCurrent().divide(cashExchangeActivity.exchangeRate, 0, RoundingMode.DOWN).toString());
                                    EditText editText = cashExchangeActivity.binding.amountInput;
                                    // The cursor is moved to the end of the new text so typing
                                    // carries on after it.
                                    editText.setSelection(editText.getText().toString().length());
                                }
                            } else {
                                // Commas, minus signs and dots are stripped rather than rejected,
                                // so 1.5 becomes 15; the rewrite fires the watcher again, and the
                                // clamp above then applies.
                                String cleaned = text.replace(",", "").replace("-", "").replace(".", "");
                                cashExchangeActivity.binding.amountInput.setText(cleaned);
                                EditText editText = cashExchangeActivity.binding.amountInput;
                                editText.setSelection(editText.getText().toString().length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("CashExchangeActivity", "onTextChanged: ", e);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                // Mode 0 only logs here, since its checks change the text and run in
                // afterTextChanged.
                Log.d("CashExchangeActivity", "onTextChanged: " + charSequence);
                return;
            case 1:
                ForgetPwdActivity forgetPwdActivity = (ForgetPwdActivity) this.activity;
                // An empty password clears the label; otherwise isValidPassword alone decides
                // between the strong and weak text and colour.
                if (charSequence.toString().length() <= 0) {
                    forgetPwdActivity.binding.strengthText.setText("");
                } else if (CommonUtils.isValidPassword(charSequence.toString())) {
                    forgetPwdActivity.binding.strengthText.setText("强");
                    forgetPwdActivity.binding.strengthText.setTextColor(forgetPwdActivity.getResources().getColor(R.color.password_strong));
                } else {
                    forgetPwdActivity.binding.strengthText.setText("弱");
                    forgetPwdActivity.binding.strengthText.setTextColor(forgetPwdActivity.getResources().getColor(R.color.password_weak));
                }
                return;
            case 2:
                ModifyPasswordActivity modifyPasswordActivity = (ModifyPasswordActivity) this.activity;
                if (charSequence.toString().length() <= 0) {
                    modifyPasswordActivity.binding.strengthText.setText("");
                } else if (CommonUtils.isValidPassword(charSequence.toString())) {
                    modifyPasswordActivity.binding.strengthText.setText("强");
                    modifyPasswordActivity.binding.strengthText.setTextColor(modifyPasswordActivity.getResources().getColor(R.color.password_strong));
                } else {
                    modifyPasswordActivity.binding.strengthText.setText("弱");
                    modifyPasswordActivity.binding.strengthText.setTextColor(modifyPasswordActivity.getResources().getColor(R.color.password_weak));
                }
                return;
            default:
                RegisterActivity registerActivity = (RegisterActivity) this.activity;
                // Register also hides the whole strength row while the field is empty.
                if (charSequence.toString().length() <= 0) {
                    registerActivity.binding.strengthText.setText("");
                    registerActivity.binding.strengthLayout.setVisibility(View.GONE);
                } else {
                    // The row is shown again before the label is set, so a password typed after
                    // clearing the field is labelled at once.
                    registerActivity.binding.strengthLayout.setVisibility(View.VISIBLE);
                    if (CommonUtils.isValidPassword(charSequence.toString())) {
                        registerActivity.binding.strengthText.setText("强");
                        registerActivity.binding.strengthText.setTextColor(registerActivity.getResources().getColor(R.color.password_strong));
                    } else {
                        registerActivity.binding.strengthText.setText("弱");
                        registerActivity.binding.strengthText.setTextColor(registerActivity.getResources().getColor(R.color.password_weak));
                    }
                }
                return;
        }
    }
}
