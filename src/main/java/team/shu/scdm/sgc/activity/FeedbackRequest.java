/*
 * One request class covers two calls to the feedback service, and the constructor chosen sets
 * mode. Mode 0 posts a new title and content, and mode 1 fetches the user's feedback list. Both
 * modes send the activity's token header; only mode 0 adds form fields.
 */
package team.shu.scdm.sgc.activity;

import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import app.navigation.MiscHelper;

public final class FeedbackRequest extends StringRequest {
    public final FeedbackActivity activity;
    public final int mode;

    /**
     * Submit form; both listeners are FeedbackResponseCallback, so errors get that class's toast.
     */
    public FeedbackRequest(FeedbackActivity activity, FeedbackResponseCallback responseListener, FeedbackResponseCallback errorListener) {
        super(Request.Method.POST, "https://recycling-service.example/sgc/feedback/do", responseListener, errorListener);
        mode = 0;
        this.activity = activity;
    }

    /**
     * List fetch; errors go to a MiscHelper instead.
     */
    public FeedbackRequest(FeedbackActivity activity, FeedbackResponseCallback responseListener, MiscHelper errorListener) {
        super(
                Request.Method.POST, "https://recycling-service.example/sgc/feedback/get", responseListener,
                errorListener
        );
        this.mode = 1;
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Both branches build the same single-entry map, so mode does not change the headers.
        switch (mode) {
            case 0: {
                final Map<String, String> params = new HashMap<>();
                params.put("token", activity.token);
                return params;
            }
            default: {
                final Map<String, String> params = new HashMap<>();
                params.put("token", activity.token);
                return params;
            }
        }
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        switch (mode) {
            case 0: {
                final Map<String, String> params = new HashMap<>();
                // Field text is read when Volley asks for the body, not when the request object
                // was created.
                params.put("title", activity.binding.editTitle.getText().toString());
                params.put("content", activity.binding.editContent.getText().toString());
                return params;
            }
            default: {
                // The fetch sends no parameters of its own and defers to StringRequest.
                return super.getParams();
            }
        }
    }
}
