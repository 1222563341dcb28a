/*
 * Volley POST request for one filtered page of OceanStar bills. It sends the same token header and
 * paging as CashBillRequest, plus category, year and month form fields. An empty string means that
 * filter is not applied. loadMore builds year and month by splitting the date tab text on '-': the
 * part before the dash becomes year and the part after becomes month. The filter values are fixed
 * at construction, but pageNum is read from the fragment when Volley sends the request.
 */
package team.shu.scdm.sgc.fragment;

import com.android.volley.toolbox.StringRequest;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import team.shu.scdm.sgc.activity.BillActivity;

public final class FilteredCashBillRequest extends StringRequest {
    public final OceanStarBillFragment fragment;
    public final String category;
    public final String year;
    public final String month;
    public final int mode;

    /**
     * OceanStarBillFragment.loadBills passes mode 0 and OceanStarBillCallback.loadMore passes mode
     * 1; the fields and the request sent are the same for both.
     */
    public FilteredCashBillRequest(OceanStarBillFragment fragment, Response.Listener<String> listener, Response.ErrorListener errorListener, String category, String year, String month, int mode) {
        super(Request.Method.POST, "https://api.example/sgc/scoreBill/cash/filterGet", listener, errorListener);
        this.mode = mode;
        this.fragment = fragment;
        this.category = category;
        this.year = year;
        this.month = month;
    }

    @Override
    public final Map getHeaders() {
        switch (mode) {
            case 0: {
                HashMap headers = new HashMap();
                // The cast needs the fragment attached to a BillActivity at send time.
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
                params.put("pageSize", String.valueOf(10));
                // Values go in unchanged; loadMore passes "" for a filter whose tab still shows
                // its default title.
                params.put("category", category);
                params.put("year", year);
                params.put("month", month);
                return params;
            }
            default: {
                // The default branch sends the same parameters as mode 0.
                HashMap params = new HashMap();
                Log.i("FragmentOceanStarBill", "getParams: " + fragment.pageNum);
                params.put("pageNum", String.valueOf(fragment.pageNum));
                params.put("pageSize", String.valueOf(10));
                params.put("category", category);
                params.put("year", year);
                params.put("month", month);
                return params;
            }
        }
    }

}
