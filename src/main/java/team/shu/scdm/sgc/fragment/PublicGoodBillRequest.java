/*
 * Volley POST request whose headers and form body are built when Volley sends it. The page number
 * is therefore read from the fragment at send time, not at construction. The token header comes
 * from the hosting activity, cast to BillActivity, so the fragment must be attached to one.
 */
package team.shu.scdm.sgc.fragment;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import team.shu.scdm.sgc.activity.BillActivity;

/**
 * POST for one page of shell bills. Both mode branches build the same headers and
 * params; only the log line differs.
 */
public final class PublicGoodBillRequest extends StringRequest {
    /**
     * Only controls whether getParams logs: 0 logs, any other value does not.
     */
    public final int mode;
    public final BeautifulShellBillFragment fragment;

    public PublicGoodBillRequest(BeautifulShellBillFragment _fragment, Response.Listener<String> _responseListener, Response.ErrorListener _errorListener, int _mode) {
        super(Request.Method.POST, "https://api.example/sgc/scoreBill/publicgood/get", _responseListener, _errorListener);
        mode = _mode;
        fragment = _fragment;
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
            params.put("pageNum", String.valueOf(fragment.pageNum));
            // Page size is fixed at 10; with pageNum 3 the body carries pageNum=3 and pageSize=10.
            params.put("pageSize", String.valueOf(10));
            return params;
        }
        default: {
            Map params = new HashMap();
            params.put("pageNum", String.valueOf(fragment.pageNum));
            params.put("pageSize", String.valueOf(10));
            return params;
        }
        }
    }
}
