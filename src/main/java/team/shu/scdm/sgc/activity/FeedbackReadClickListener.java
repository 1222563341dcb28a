/*
 * Tied to one reply dialog and one feedback entry. A click dismisses the dialog first, then sends
 * a read request carrying the entry's id through the shared queue.
 */
package team.shu.scdm.sgc.activity;

import android.app.Dialog;
import android.view.View;

import app.navigation.MiscHelper;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.Feedback;

/**
 * The button of the feedback reply dialog: closes the dialog and tells the server the entry was
 * read. The read reply (FeedbackResponseCallback 1) drops the entry and shows the next one.
 */
public final class FeedbackReadClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;
    public final Dialog dialog;
    public final Feedback feedback;

    public FeedbackReadClickListener(FeedbackActivity activity, Dialog dialog, Feedback feedback) {
        this.activity = activity;
        this.dialog = dialog;
        this.feedback = feedback;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the request is built, so the dialog closes even if the request later
        // fails.
        dialog.dismiss();
        // The entry's id is the only entry data sent; the activity is passed as well.
        FeedbackReadRequest request = new FeedbackReadRequest(
                activity, new FeedbackResponseCallback(activity, 1), new MiscHelper(16), feedback.getId());
        // Same tag as the screen's other requests, so onDestroy cancels it too.
        request.setTag("FeedbackActivity");
        MyApplication.requestQueue.add(request);
    }
}
