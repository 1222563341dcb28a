/*
 * Volley POST request for one unfiltered page of OceanStar bills. It sends the host BillActivity's
 * token as a header and the fragment's pageNum with a page size of 10 as form parameters. Volley
 * calls getHeaders and getParams while sending, so pageNum is read at send time, not at
 * construction. Both mode branches give the same header and parameters; mode 0 also logs the page
 * number.
 */
package team.shu.scdm.sgc.fragment;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import team.shu.scdm.sgc.activity.BillActivity;

public final class CashBillRequest extends StringRequest {

    public final OceanStarBillFragment fragment;
    public final int mode;

    public CashBillRequest(OceanStarBillFragment fragment, Response.Listener<String> listener, Response.ErrorListener errorListener, int mode) {
        // Fixed endpoint; as a POST, the map from getParams is sent form-encoded in the body.
        super(Request.Method.POST, "https://api.example/sgc/scoreBill/cash/get", listener, errorListener);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Map getHeaders() {
        switch (mode) {
            case 0: {
                HashMap headers = new HashMap();
                // The fragment must be attached to a BillActivity when the request is sent;
                // otherwise getActivity yields no BillActivity and the cast or field read fails.
                headers.put("token", ((BillActivity) fragment.getActivity()).token);
                return headers;
            }
            default: {
                HashMap headers = new HashMap();
                headers.put("token", ((BillActivity) fragment.getActivity()).token);
                return headers;
            }
        }
    }

    @Override
    public final Map getParams() {
        switch (mode) {
            case 0: {
                HashMap params = new HashMap();
                Log.i("FragmentOceanStarBill", "getParams: " + fragment.pageNum);
                params.put("pageNum", String.valueOf(fragment.pageNum));
                // Page size is fixed at 10, so page n covers records 10(n-1)+1 to 10n.
                params.put("pageSize", String.valueOf(10));
                return params;
            }
            default: {
                HashMap params = new HashMap();
                // Same parameters as mode 0, without the log line.
                params.put("pageNum", String.valueOf(fragment.pageNum));
                params.put("pageSize", String.valueOf(10));
                return params;
            }
        }
    }

}
