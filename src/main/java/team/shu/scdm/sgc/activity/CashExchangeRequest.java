/*
 * Builds the cash-exchange screen's POST requests to the backend, each sending the activity's
 * token as a header; the constructor used fixes both the mode and the endpoint.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode 0 fetches the exchange rate and mode 1 logs in by token. Both send only the token, so both
 * branches of getHeaders() build the same map.
 */
public final class CashExchangeRequest extends StringRequest {
    public final int mode;
    public final CashExchangeActivity activity;

    public CashExchangeRequest(CashExchangeActivity activity, CashExchangeCallback listener, CashExchangeCallback errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/pay/getRate", listener, errorListener);
        this.mode = 0;
        this.activity = activity;
    }

    @Override
    public final Map getHeaders() {
        switch (this.mode) {
            case 0:
                HashMap headers = new HashMap();
                headers.put("token", this.activity.token);
                return headers;
            default:
                HashMap defaultHeaders = new HashMap();
                defaultHeaders.put("token", this.activity.token);
                return defaultHeaders;
        }
    }

    /**
     * Only the listener types differ from the other constructor, which is what lets Java pick the
     * mode from the arguments.
     */
    public CashExchangeRequest(CashExchangeActivity activity, CashExchangeLoader listener, CashExchangeLoader errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/user/loginByToken", listener, errorListener);
        this.mode = 1;
        this.activity = activity;
    }
}
