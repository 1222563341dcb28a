/*
 * Builds Volley POST requests for unbinding a card, each tied to an UnBindCardActivity. The
 * constructor picks the URL and variant: the three-argument one posts to the check-code endpoint
 * with no form body, and the one with the extra byte posts to the unbind endpoint with the typed
 * check code. Both put the activity's token into a header when Volley builds the request.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.toolbox.StringRequest;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;


public final class UnbindCardRequest extends StringRequest {
    public final UnBindCardActivity activity;
    public final int variant;

    public UnbindCardRequest(UnBindCardActivity activity, UnBindCardResponseHandler responseListener, UnBindCardResponseHandler errorListener) {
        super(Method.POST,
                "https://app.example/sgc/user/checkCode/unbindIc",
                responseListener, errorListener);
        this.variant = 0;
        this.activity = activity;
    }

    /**
     * Both branches send the same token header, so the headers do not depend on variant.
     */
    @Override
    public final Map getHeaders() {
        switch (variant) {
            case 0:
                Map params = new HashMap();
                // The token is read when Volley asks for headers, so a token set after
                // construction is still sent.
                params.put("token", activity.token);
                return params;
            default:
                Map params1 = new HashMap();
                params1.put("token", activity.token);
                return params1;
        }
    }

    /**
     * Only variant 1 adds form params, which is the check code read from the activity's input at
     * send time.
     */
    @Override
    public Map getParams() {
        switch (variant) {
            case 1:
                Map params = new HashMap();
                String checkCode = ((EditText) activity.binding.checkCodeInput).getText().toString();
                params.put("checkCode", checkCode);
                return params;
            default:
                // Volley sends no body for a null map, so variant 0 posts nothing.
                return null;
        }
    }

    public UnbindCardRequest(UnBindCardActivity activity, UnBindCardResponseHandler responseListener, UnBindCardResponseHandler errorListener,
                             byte dummy) {
        super(Method.POST,
                "https://app.example/sgc/user/ic/unbind",
                responseListener, errorListener);
        this.variant = 1;
        this.activity = activity;
    }
}
