/*
 * Volley POST request used by WhaleServiceActivity for two endpoints. The constructor without a
 * byte argument sets mode 0 and asks for the user's role. The constructor with a byte argument
 * sets mode 1 and asks for a street list. In both modes the form body is only the activity's
 * token, read when Volley builds the body.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class UserRoleRequest extends StringRequest {
    public final int mode;
    public final WhaleServiceActivity activity;

    public UserRoleRequest(WhaleServiceActivity activity,
                           WhaleServiceResponseListener responseListener,
                           WhaleServiceRetryListener errorListener) {
        super(Method.POST, "https://service.example/sgc/order/getUserRole", responseListener, errorListener);
        this.mode = 0;
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        // Both modes build the same body, so the endpoint chosen in the constructor is the only
        // difference between them.
        switch (mode) {
            case 0: {
                Map<String, String> params = new HashMap<>();
                // activity.token is read when the request body is built, not when the request is
                // created.
                params.put("token", activity.token);
                return params;
            }
            default: {
                Map<String, String> params = new HashMap<>();
                params.put("token", activity.token);
                return params;
            }
        }
    }

    /**
     * The byte value is never read; it only selects this constructor, the second endpoint and mode
     * 1.
     */
    public UserRoleRequest(WhaleServiceActivity activity,
                           WhaleServiceResponseListener responseListener,
                           WhaleServiceRetryListener errorListener,
                           byte unused) {
        super(Method.POST, "https://service.example/sgc/order/getExpStreet", responseListener, errorListener);
        this.mode = 1;
        this.activity = activity;
    }
}
