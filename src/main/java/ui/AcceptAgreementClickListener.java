/*
 * On a tap, onClick first dismisses the dialog, then builds a UserApiRequest. Its success handler
 * is a SharedHelper given the version and kind 8, and its error handler logs the error and shows
 * the network-failure toast. The request is then tagged and queued on the application's shared
 * Volley queue.
 */
package ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import app.navigation.CommonUtils;
import app.util.SharedHelper;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.activity.MainActivity;
import team.shu.scdm.sgc.activity.UserApiRequest;
import team.shu.scdm.sgc.application.MyApplication;

/**
 * "Agree" button of the home screen's new-agreement dialog: closes the dialog and tells the
 * server that the user accepted agreement version; on success SharedHelper kind 8 stores that
 * version in the user info.
 */
public final class AcceptAgreementClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int version;
    public final Dialog dialog;
    /**
     * Stored from the constructor but not read in onClick.
     */
    public final int type;

    public AcceptAgreementClickListener(MainActivity activity, int version, Dialog dialog, int type) {
        this.activity = activity;
        this.version = version;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the request is sent, so the dialog is gone whether the server call
        // later succeeds or fails.
        dialog.dismiss();
        UserApiRequest request = new UserApiRequest(activity,
                new SharedHelper(version, 8, activity),
                error -> {
                    Log.i("MainActivity", "updateAgreement: " + error);
                    CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.network_failed));
                });
        // Tagged with MainActivity's simple name, so a cancelAll with that tag drops this request
        // along with the screen's other requests.
        request.setTag(MainActivity.class.getSimpleName());
        MyApplication.requestQueue.add(request);
    }
}
