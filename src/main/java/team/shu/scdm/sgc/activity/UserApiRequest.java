/*
 * Volley string POST made for MainActivity. Each of the three constructors fixes the target URL
 * and a requestType code of 0, 1 or 2. For every type, getHeaders sends a single token header read
 * from the activity's token field when Volley asks for headers, so the value current at that
 * moment is the one sent.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import app.util.SharedHelper;
import support.LoginFailedListener;

public final class UserApiRequest extends StringRequest {
    // Selects which endpoint this request was built for
    public final int requestType;
    public final MainActivity activity;

    /**
     * requestType 0, with ordinary Volley success and error listeners.
     */
    public UserApiRequest(MainActivity activity, Response.Listener<String> success, Response.ErrorListener error) {
        super(Method.POST, "https://sgc-service.example/sgc/user/logout", success, error);
        this.requestType = 0;
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A new map is built on each call, so a token changed before sending is picked up.
        HashMap<String, String> args = new HashMap<>();
        switch (this.requestType) {
            case 0:
                args.put("token", this.activity.token);
                break;
            case 1:
                args.put("token", this.activity.token);
                break;
            default:
                args.put("token", this.activity.token);
                break;
        }
        return args;
    }

    /**
     * requestType 1. SharedHelper is passed to the StringRequest constructor as the success
     * listener, so it must be a Response.Listener<String>.
     */
    public UserApiRequest(MainActivity activity, SharedHelper success, Response.ErrorListener error) {
        super(Method.POST, "https://sgc-service.example/sgc/user/updateAgreement", success, error);
        this.requestType = 1;
        this.activity = activity;
    }

    /**
     * requestType 2. MainActivityCallback and LoginFailedListener fill the success and error
     * listener slots.
     */
    public UserApiRequest(MainActivity activity, MainActivityCallback success, LoginFailedListener error) {
        super(Method.POST, "https://sgc-service.example/sgc/user/loginByToken", success, error);
        this.requestType = 2;
        this.activity = activity;
    }
}
