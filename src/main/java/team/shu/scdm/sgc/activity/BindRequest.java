/*
 * Builds the Volley POST for five form submissions: IC card binding, Alipay binding, QR code scan,
 * and the verification-code requests for password reset and registration. The constructor that is
 * called fixes the endpoint, the listeners and a mode number. Volley later calls getParams() and
 * getHeaders(), which switch on that mode and cast activity back to the matching screen to read
 * its inputs, captcha fields or token. Those fields are read when Volley builds the body and
 * headers, not in the constructor, so the activity must hold them by the time the request is sent.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import android.app.Activity;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * One request class covers five form posts. Each constructor fixes the URL, the mode and the
 * activity type that getParams() and getHeaders() cast to. value is the account, card number,
 * phone number or QR code, depending on the mode.
 */
public final class BindRequest extends StringRequest {
    /**
     * Sent under a mode-specific key: idAliPay, idIc, tel or qrCode.
     */
    public final String value;
    public final Activity activity;
    /**
     * Mode 0 is Alipay, 1 IC card, 2 password reset, 3 QR scan and 4 registration. Any value other
     * than 0 to 3 takes the registration branch of getParams() and the default headers.
     */
    public final int mode;

    public BindRequest(BindCardActivity activity, BindResponseListener listener, ActivityCallback errorListener, String value) {
        super(Request.Method.POST, "https://service.example/sgc/user/ic/bind", listener, errorListener);
        // Mode numbers do not follow constructor order; getParams() and getHeaders() rely on these
        // exact values.
        this.mode = 1;
        this.activity = activity;
        this.value = value;
    }

    /**
     * The verification code for mode 0 is taken from the activity's code input at send time, so
     * the user must have typed it before the request goes out.
     */
    public BindRequest(BindAliPayActivity activity, BindResponseListener listener, SendCodeListener errorListener, String value) {
        super(Request.Method.POST, "https://service.example/sgc/pay/bindAliPay", listener, errorListener);
        this.mode = 0;
        this.activity = activity;
        this.value = value;
    }

    /**
     * The QR scan sends the activity's token twice, as a form field and as a header.
     */
    public BindRequest(QRScanActivity activity, QRScanCallback listener, QRScanCallback errorListener, String value) {
        super(Request.Method.POST, "https://service.example/sgc/qrCode/scan", listener, errorListener);
        this.mode = 3;
        this.activity = activity;
        this.value = value;
    }

    /**
     * Mode 2 posts the phone number and adds the captcha fields only when both are present on the
     * activity.
     */
    public BindRequest(ForgetPwdActivity activity, ForgetPwdResponseHandler listener, ForgetPwdResponseHandler errorListener, String value) {
        super(Request.Method.POST, "https://service.example/sgc/user/checkCode/resetPassword", listener, errorListener);
        this.mode = 2;
        this.activity = activity;
        this.value = value;
    }

    /**
     * Mode 4 has no case of its own: it falls to the default branch in both getParams() and
     * getHeaders().
     */
    public BindRequest(RegisterActivity activity, RegisterResponseHandler listener, RegisterResponseHandler errorListener, String value) {
        super(Request.Method.POST, "https://service.example/sgc/user/checkCode/register", listener, errorListener);
        this.mode = 4;
        this.activity = activity;
        this.value = value;
    }

    /**
     * Builds a new map on each call. For example, mode 1 with value 123 yields {idIc=123}. Mode 2
     * with ticket set but randStr null yields only {tel=...}.
     */
    @Override
    public final Map getParams() {
        HashMap<String, String> params;
        switch (mode) {
            case 0:
                params = new HashMap<>();
                params.put("checkCode", ((BindAliPayActivity) activity).binding.codeInput.getText().toString());
                params.put("idAliPay", value);
                break;
            case 1:
                params = new HashMap<>();
                params.put("idIc", value);
                break;
            case 2:
                params = new HashMap<>();
                params.put("tel", value);
                // ticket, randstr and from=android are added together or not at all. If either
                // captcha value is null, only tel is sent.
                if (((ForgetPwdActivity) activity).ticket != null && ((ForgetPwdActivity) activity).randStr != null) {
                    params.put("ticket", ((ForgetPwdActivity) activity).ticket);
                    params.put("randstr", ((ForgetPwdActivity) activity).randStr);
                    params.put("from", "android");
                }
                break;
            case 3:
                params = new HashMap<>();
                params.put("qrCode", value);
                params.put("token", ((QRScanActivity) activity).token);
                break;
            default:
                params = new HashMap<>();
                params.put("tel", value);
                if (((RegisterActivity) activity).ticket != null && ((RegisterActivity) activity).randStr != null) {
                    params.put("ticket", ((RegisterActivity) activity).ticket);
                    params.put("randstr", ((RegisterActivity) activity).randStr);
                    params.put("from", "android");
                }
                break;
        }
        return params;
    }

    /**
     * Only modes 0, 1 and 3 send a token header. Modes 2 and 4 return the Volley base class
     * headers unchanged.
     */
    @Override
    public Map getHeaders() throws AuthFailureError {
        HashMap<String, String> headers;
        switch (mode) {
            case 0:
                headers = new HashMap<>();
                headers.put("token", ((BindAliPayActivity) activity).token);
                break;
            case 1:
                headers = new HashMap<>();
                headers.put("token", ((BindCardActivity) activity).token);
                break;
            case 3:
                headers = new HashMap<>();
                headers.put("token", ((QRScanActivity) activity).token);
                break;
            default:
                return super.getHeaders();
        }
        return headers;
    }
}
