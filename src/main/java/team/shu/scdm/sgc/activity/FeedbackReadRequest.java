/*
 * POSTs a mark-as-read call for one feedback entry. It sends the activity's token as a header and
 * the entry id as a form field. Results go to a FeedbackResponseCallback and errors to a
 * MiscHelper.
 */
package team.shu.scdm.sgc.activity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.navigation.MiscHelper;

public final class FeedbackReadRequest extends StringRequest {
    public final FeedbackActivity activity;
    public final int feedbackId;

    public FeedbackReadRequest(
            FeedbackActivity activity, FeedbackResponseCallback responseCallback, MiscHelper errorListener, int feedbackId
    ) {
        super(Request.Method.POST, "https://recycling-service.example/sgc/feedback/read", responseCallback, errorListener);
        this.activity = activity;
        this.feedbackId = feedbackId;
    }

    @Override
    public final Map<String, String> getHeaders() {
        final Map<String, String> params = new HashMap<>();
        // The token is read when Volley builds the headers, not when the request is constructed.
        params.put("token", activity.token);
        return params;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        // Sent form-encoded as decimal text, e.g. id 42 becomes "42".
        params.put("feedbackId", String.valueOf(feedbackId));
        return params;
    }
}
