/*
 * A Volley success and error callback that only writes each response or error to logcat under the
 * tag from its constructor: debug level for responses, error level for failures.
 */
package app.navigation;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

public final class LogResponseListener implements Response.Listener<String>, Response.ErrorListener {

    public final String logTag;

    public LogResponseListener(String tag) {
        logTag = tag;
    }

    @Override
    public void onResponse(String response) {
        Log.d(logTag, "onResponse: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(logTag, "onErrorResponse: " + error);
    }
}
