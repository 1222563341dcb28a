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
        String s = "onResponse: " + response;
        Log.d(logTag, s);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String s = "onErrorResponse: " + error;
        Log.e(logTag, s);
    }
}
