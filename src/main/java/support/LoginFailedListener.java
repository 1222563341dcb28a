/*
 * A listener holding 2 retries answers a failure by calling loginByToken(1). Only a listener
 * holding 0 shows the network toast through the application context and logs the error.
 */
package support;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.activity.MainActivity;

/**
 * Error listener of MainActivity's login by token: while retries are left it sends the login
 * again with one retry fewer, otherwise it shows a network error toast.
 */
public final class LoginFailedListener implements Response.ErrorListener {
    public final int retries;
    public final MainActivity activity;

    public LoginFailedListener(int retries, MainActivity activity) {
        this.retries = retries;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A negative count also skips the retry and goes straight to the toast.
        if (retries > 0) {
            activity.loginByToken(retries - 1);
            return;
        }
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.toast_network_connection_error));
        Log.i("MainActivity", "Volley error: " + error);
    }
}
