/*
 * A Volley POST request with two shapes, chosen by constructor. One is a login request that sends
 * phone and password as form fields. The other is a picture-deletion request that sends the
 * picture URL, with the token carried as a header. mode records which constructor ran, and
 * getHeaders and getParams switch on it.
 */
package app.navigation;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import team.shu.scdm.sgc.activity.ErrorDispatchListener;
import team.shu.scdm.sgc.activity.LoginResponseCallback;

public final class ServerRequest extends StringRequest {

    public final int mode;

    public final String primaryParam;
    public final String secondaryParam;

    public ServerRequest(LoginResponseCallback loginResponseCallback, ErrorDispatchListener errorDispatchListener, String mobile, String password) {
        super(Request.Method.POST, "https://app.example/sgc/user/login", loginResponseCallback, errorDispatchListener);
        this.mode = 1;
        this.primaryParam = mobile;
        this.secondaryParam = password;
    }

    public ServerRequest(LogResponseListener responseListener, LogResponseListener errorListener, String picUrl, String token) {
        super(Request.Method.POST, "https://app.example/sgc/order/deletePic", responseListener, errorListener);
        this.mode = 0;
        this.primaryParam = picUrl;
        this.secondaryParam = token;
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        switch (this.mode) {
            case 1:
                // Login keeps Volley's default headers; the deletion request replaces them with
                // the token header alone.
                return super.getHeaders();
            default:
                Map head = new HashMap();
                head.put("token", this.secondaryParam);
                return head;
        }
    }

    @Override
    public final Map getParams() {
        switch (this.mode) {
            case 1:
                Map map = new HashMap<>();
                map.put("tel", this.primaryParam);
                // The raw password passes through CommonUtils.md5, and only that result is sent as
                // the password field.
                String md5 = CommonUtils.md5(this.secondaryParam);
                map.put("password", md5);
                return map;
            default:
                Map params = new HashMap<>();
                // The token travels only in the header, never in the form body.
                params.put("picUrl", this.primaryParam);
                return params;
        }
    }

}
