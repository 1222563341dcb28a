/*
 * Volley POST for a filtered page of bills. Like the unfiltered request, it sends the activity's
 * token as a header, and its form body adds category, year and month to pageNum and pageSize. The
 * filter values are fixed at construction, while pageNum is read from the fragment when Volley
 * asks for params. Both mode branches produce identical headers, params and logging.
 */
package team.shu.scdm.sgc.fragment;

import com.android.volley.toolbox.StringRequest;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import team.shu.scdm.sgc.activity.BillActivity;

public final class PublicGoodFilterRequest extends StringRequest {
    public final int mode;
    public final BeautifulShellBillFragment fragment;
    /**
     * Sent as given; ShellRequestCallback.loadMore passes empty strings for any filter whose tab
     * still shows its default label.
     */
    public final String category;
    public final String year;
    public final String month;

    public PublicGoodFilterRequest(BeautifulShellBillFragment _fragment, Response.Listener<String> _responseListener, Response.ErrorListener _errorListener, String _category, String _year, String _month, int _mode) {
        super(Request.Method.POST, "https://api.example/sgc/scoreBill/publicgood/filterGet", _responseListener, _errorListener);
        mode = _mode;
        fragment = _fragment;
        category = _category;
        year = _year;
        month = _month;
    }

    @Override
    public final Map getHeaders() {
        switch (mode) {
        case 0: {
            Map headers = new HashMap();
            headers.put("token", ((BillActivity) fragment.getActivity()).token);
            return headers;
        }
        default: {
            Map headers = new HashMap();
            headers.put("token", ((BillActivity) fragment.getActivity()).token);
            return headers;
        }
        }
    }

    @Override
    public final Map getParams() {
        switch (mode) {
        case 0: {
            Map params = new HashMap();
            Log.i("FragmentBeautifulShell", ("getParams: " + fragment.pageNum));
            // The pageNum read here reflects any increments made by earlier successful responses.
            params.put("pageNum", String.valueOf(fragment.pageNum));
            params.put("pageSize", String.valueOf(10));
            params.put("category", category);
            params.put("year", year);
            params.put("month", month);
            return params;
        }
        default: {
            Map params = new HashMap();
            Log.i("FragmentBeautifulShell", ("getParams: " + fragment.pageNum));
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
