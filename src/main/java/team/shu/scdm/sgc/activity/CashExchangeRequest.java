package team.shu.scdm.sgc.activity;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode 0 fetches the exchange rate and mode 1 logs in by token. Both send only the token, so both
 * branches of f() build the same map.
 */
public final class CashExchangeRequest extends StringRequest {
    public final int mode;
    public final CashExchangeActivity activity;

    public CashExchangeRequest(CashExchangeActivity cashExchangeActivity, CashExchangeCallback cashExchangeCallback, CashExchangeCallback cashExchangeCallback2) {
        super(1, "https://backend.example/sgc/pay/getRate", cashExchangeCallback, cashExchangeCallback2);
        this.mode = 0;
        this.activity = cashExchangeActivity;
    }

    @Override
    public final Map getHeaders() {
        switch (this.mode) {
            case 0:
                HashMap hashMap = new HashMap();
                hashMap.put("token", this.activity.token);
                return hashMap;
            default:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("token", this.activity.token);
                return hashMap2;
        }
    }

    public CashExchangeRequest(CashExchangeActivity c, CashExchangeLoader task1, CashExchangeLoader task2) {
        super(1, "https://backend.example/sgc/user/loginByToken", task1, task2);
        this.mode = 1;
        this.activity = c;
    }
}
