/*
 * Handles three unrelated button clicks in one listener, chosen by the action code given to the
 * constructor: 0 accepts the loading-screen agreement and opens the main screen, 1 checks a
 * six-character code and posts it to the server, and any other value logs out. The owner and
 * payload fields are cast to a different type in each branch, so whoever builds the listener must
 * pair the action with the matching owner and payload or the click fails with a
 * ClassCastException.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.MapsInitializer;

import app.overlay.DispatchHandler;
import team.shu.scdm.sgc.application.MyApplication;
import text.TextHelper;
import app.navigation.CommonUtils;

public final class MultiActionClickListener
        implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;

    public MultiActionClickListener(Object owner, int action, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Action 0 expects owner to be a DispatchHandler whose target is the
                // LoadingActivity, and payload to be that activity's SharedPreferences.
                LoadingActivity activity = (LoadingActivity) ((DispatchHandler) owner).target;
                // The map SDK's privacy show and agree flags are set before the main screen opens.
                MapsInitializer.updatePrivacyShow(activity, true, true);
                MapsInitializer.updatePrivacyAgree(activity, true);
                activity.dialog.dismiss();
                SharedPreferences.Editor editor = ((SharedPreferences) payload).edit();
                editor.putBoolean("PREFERENCES_KEY_AGREEMENT_LOADING", true);
                // apply() writes the flag in the background, so the next launch can skip the
                // agreement dialog.
                editor.apply();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("intent_user_base_info", activity.user);
                intent.putExtra("intent_token", activity.token);
                activity.startActivity(intent);
                // Pending requests tagged "LoadingActivity" are cancelled before finishing, so
                // Volley delivers none of their responses to the closed screen.
                MyApplication.requestQueue.cancelAll("LoadingActivity");
                activity.finish();
                return;
            }
            case 1:
                // A code of any length other than 6, such as 5 or 7 characters, only shows a toast
                // and sends nothing.
                if (TextHelper.textLength((EditText) payload) != 6) {
                    CommonUtils.showShortToast(((LoginToWeChatActivity) owner).getApplicationContext(),
                            "请输入6位验证码");
                } else {
                    // One callback class serves as both the success and the error listener.
                    StringRequest request = new ActivityPostRequest(this,
                            new WeChatCodeCheckCallback(this),
                            new WeChatCodeCheckCallback(this));
                    request.setTag("LoginToWeChatActivity");
                    // 3000 ms timeout, no retries, backoff multiplier 1.
                    request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                    MyApplication.requestQueue.add(request);
                }
                return;
            // Any action other than 0 or 1 expects owner to be the MainActivity and payload the
            // confirm dialog.
            default: {
                MainActivity activity = (MainActivity) owner;
                activity.logout();
                ((AlertDialog) payload).dismiss();
                return;
            }
        }
    }
}
