/*
 * Screen for sending feedback and reading replies to earlier feedback. On creation it reads the
 * token from the intent, binds the layout and queues a fetch of the user's feedback list.
 * FeedbackResponseCallback kind 2 then fills unreadFeedbacks and opens the first reply dialog.
 * Submitting checks the two fields and posts them through FeedbackRequest mode 0. Both requests
 * queued here carry the tag "FeedbackActivity", so onDestroy can cancel any that are still
 * pending.
 */
package team.shu.scdm.sgc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import java.util.ArrayList;

import text.TextHelper;
import team.shu.scdm.sgc.databinding.ActivityFeedbackBinding;
import app.navigation.CommonUtils;
import app.navigation.MiscHelper;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.Feedback;
import androidx.viewbinding.ViewBindings;

public class FeedbackActivity extends StatusBarActivity implements View.OnClickListener {
    /**
     * Taken from the "intent_token" extra; each request built with this activity reads it for its
     * token header when Volley sends it.
     */
    public String token;
    public ActivityFeedbackBinding binding;
    /**
     * Replied but unread entries in the order the server listed them; index 0 is the reply on
     * screen, and a successful read result removes it.
     */
    public ArrayList unreadFeedbacks;
    public static final int NO_SELECTION = 0;

    public FeedbackActivity() {
        super(1);
    }

    // Shows a replied feedback entry that has not been read yet
    public static void showFeedbackDialog(FeedbackActivity activity, Feedback feedback) {
        // Inflated without a parent because the AlertDialog supplies the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback_reply, null, false);
        Dialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        Button button = (Button) view.findViewById(R.id.feedback_dialog_button);
        TextView titleView = (TextView) view.findViewById(R.id.feedback_dialog_title);
        TextView contentView = (TextView) view.findViewById(R.id.feedback_dialog_content);
        TextView replyView = (TextView) view.findViewById(R.id.feedback_dialog_reply);
        TextView timeCreateView = (TextView) view.findViewById(R.id.feedback_dialog_time_create);
        TextView timeReplyView = (TextView) view.findViewById(R.id.feedback_dialog_time_reply);
        // Each field is set only when its value is non-null, so a missing value leaves the
        // layout's own text in place.
        if (feedback.getTitle() != null) titleView.setText(feedback.getTitle());
        if (feedback.getContent() != null) contentView.setText(feedback.getContent());
        if (feedback.getReply() != null) replyView.setText(feedback.getReply());
        if (feedback.getTimeCreate() != null) timeCreateView.setText(feedback.getTimeCreate());
        if (feedback.getTimeReply() != null) timeReplyView.setText(feedback.getTimeReply());
        // The button's listener receives the activity, the dialog and the entry.
        button.setOnClickListener(new FeedbackReadClickListener(activity, dialog, feedback));
        dialog.show();
        // Called after show, this makes the dialog ignore back presses and outside touches, so the
        // button is the only way to close it.
        dialog.setCancelable(false);
    }

    @Override
    public final boolean isLightStatusBar() {
        return true;
    }

    @Override
    public final boolean useStatusBarColor() {
        return false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new press, when CommonUtils.isOutsideEditText reports the touch as outside the
        // focused field, the keyboard is hidden; the event is passed on either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (CommonUtils.isOutsideEditText(view, ev)) CommonUtils.hideKeyboard(this, view);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.button_login) {
            // Checks run in order and only the first failure is shown; e.g. a title with a
            // 9-character body gets the second toast and nothing is sent.
            if (TextHelper.textLength(binding.editTitle) == 0 || TextHelper.textLength(binding.editContent) == 0) {
                CommonUtils.showShortToast(getApplicationContext(), "标题或内容不能为空");
            } else if (TextHelper.textLength(binding.editContent) < 10) {
                CommonUtils.showShortToast(getApplicationContext(), "正文不能少于10个字");
            } else {
                // Success goes to callback kind 0; errors go to a kind 1 instance, whose
                // onErrorResponse shows the network error toast.
                FeedbackRequest request = new FeedbackRequest(
                        this, new FeedbackResponseCallback(this, 0),
                        new FeedbackResponseCallback(this, 1)
                );
                request.setTag("FeedbackActivity");
                // Timeout of 3000 ms and zero retries, so a slow server gives one error callback
                // instead of a resend.
                request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
                MyApplication.requestQueue.add(request);
            }

        } else if (id == R.id.checkbox_checked) finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        token = getIntent().getStringExtra("intent_token");
        unreadFeedbacks = new ArrayList<Feedback>();

        View view = getLayoutInflater().inflate(R.layout.activity_feedback, null, false);
        // id always holds the last looked-up id, so the exception names the first required view
        // that is missing; e.g. with edit_title absent it reports edit_title.
        int id = R.id.button_login;
        Button button = (Button) ViewBindings.findChildViewById(view, id);

        if (button != null) {
            id = R.id.edit_content;
            EditText editContent = (EditText) ViewBindings.findChildViewById(view, id);
            if (editContent != null) {
                id = R.id.edit_title;
                EditText editTitle = (EditText) ViewBindings.findChildViewById(view, id);
                if (editTitle != null) {
                    id = R.id.feedback_divider;
                    View divider = ViewBindings.findChildViewById(view, id);
                    if (divider != null) {
                        id = R.id.layout_title;
                        LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (titleLayout != null) {
                            // The title layout is only checked for presence; the binding keeps the
                            // root, button, two fields and divider.
                            binding = new ActivityFeedbackBinding((RelativeLayout) view, button, editContent, editTitle, divider);
                            setContentView((RelativeLayout) view);

                            TextView textView = findViewById(R.id.textview_title);
                            textView.setText(R.string.title_activity_feedback);
                            textView.getPaint().setFakeBoldText(true);
                            Button backButton = findViewById(R.id.checkbox_checked);
                            backButton.setText("");
                            StatusBarActivity.applyStatusBarPadding(this, findViewById(R.id.layout_title));
                            backButton.setOnClickListener(this);
                            binding.buttonSubmit.setOnClickListener(this);
                            // Fetches the feedback list; kind 2 turns the result into reply
                            // dialogs, and failures go to MiscHelper(15).
                            FeedbackRequest request = new FeedbackRequest(
                                    this, new FeedbackResponseCallback(this, 2), new MiscHelper(15)
                            );
                            request.setTag("FeedbackActivity");
                            MyApplication.requestQueue.add(request);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // Cancels every pending request tagged "FeedbackActivity", so their callbacks are not
        // delivered to a destroyed activity.
        MyApplication.requestQueue.cancelAll("FeedbackActivity");
        super.onDestroy();
    }
}
