package team.shu.scdm.sgc.activity;

import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import network.ApiRequest;

/**
 * One request class covers two endpoints. The constructor chosen sets variant: 0 for the
 * check-code endpoint, 1 for the unbind endpoint.
 */
public final class UnbindCardRequest extends ApiRequest {
    public final UnBindCardActivity activity;
    public final int variant;

    public UnbindCardRequest(UnBindCardActivity activity, UnBindCardResponseHandler responseListener, UnBindCardResponseHandler errorListener) {
        super(1,
                "https://app.example/sgc/user/checkCode/unbindIc",
                responseListener, errorListener);
        this.variant = 0;
        this.activity = activity;
    }

    /**
     * Both branches send the same token parameter, so the parameters do not depend on variant.
     */
    @Override
    public final Map getParams() {
        switch (variant) {
            case 0:
                Map params = new HashMap();
                params.put("token", activity.token);
                return params;
            default:
                Map params1 = new HashMap();
                params1.put("token", activity.token);
                return params1;
        }
    }

    /**
     * Only variant 1 adds a body, which is the check code read from the activity's input at send
     * time.
     */
    @Override
    public Map getBodyParams() {
        switch (variant) {
            case 1:
                Map params = new HashMap();
                String checkCode = ((EditText) activity.binding . checkCodeInput) . getText() . toString();
                params.put("checkCode", checkCode);
                return params;
            default:
                return super.getBodyParams();
        }
    }

    /**
     * The byte argument only selects this overload; its value is never read.
     */
    public UnbindCardRequest(UnBindCardActivity activity, UnBindCardResponseHandler responseListener, UnBindCardResponseHandler errorListener,
                             byte dummy) {
        super(1,
                "https://app.example/sgc/user/ic/unbind",
                responseListener, errorListener);
        this.variant = 1;
        this.activity = activity;
    }
}
