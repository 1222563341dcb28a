/*
 * Builds a Volley POST to the order-record endpoint; Volley calls getHeaders and getParams when
 * sending, so both read the activity's token and pageNum at that moment rather than at
 * construction.
 */
package app.order;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import team.shu.scdm.sgc.OfflineOrderHistoryActivity;

/**
 * POST getOrderRecord for OfflineOrderHistoryActivity: the token header and the page asked for,
 * 5 orders a page.
 */
public final class OrderHistoryRequest extends StringRequest {
    public final OfflineOrderHistoryActivity activity;
    public final boolean refresh;

    public OrderHistoryRequest(OfflineOrderHistoryActivity activity, OrderHistoryCallback responseListener, OrderHistoryCallback errorListener, boolean refresh) {
        super(Request.Method.POST, "https://service.example/sgc/order/getOrderRecord", responseListener, errorListener);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", this.activity.token);
        return params;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // A refresh always asks for page 1; a load-more sends the activity's pageNum, which
        // OrderHistoryCallback sets to 2 after a refresh and raises after each non-empty page.
        if (this.refresh) {
            params.put("pageNum", "1");
        } else {
            params.put("pageNum", String.valueOf(this.activity.pageNum));
        }
        params.put("pageSize", String.valueOf(5));
        return params;
    }
}
