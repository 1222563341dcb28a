package app.order;

import api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import team.shu.scdm.sgc.OfflineOrderHistoryActivity;

public final class OrderHistoryRequest extends ApiRequest {
    public final OfflineOrderHistoryActivity activity;
    public final boolean refresh;

    public OrderHistoryRequest(OfflineOrderHistoryActivity activity, OrderHistoryCallback responseListener, OrderHistoryCallback errorListener, boolean refresh) {
        super(1, "https://service.example/sgc/order/getOrderRecord", responseListener, errorListener);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public final Map getHeaders() {
        HashMap params = new HashMap<>();
        // The token goes in a header, not among the form parameters.
        params.put("token", this.activity.token);
        return params;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap<>();
        // Refresh always requests page 1. Otherwise it uses the activity's pageNum, which the
        // callback advances.
        if (this.refresh) {
            params.put("pageNum", "1");
        } else {
            params.put("pageNum", String.valueOf(this.activity.pageNum));
        }
        // Page size is fixed at 5 items.
        params.put("pageSize", String.valueOf(5));
        return params;
    }
}
