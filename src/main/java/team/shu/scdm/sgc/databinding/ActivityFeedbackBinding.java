/*
 * Keeps the feedback screen's views in final fields, set once by the constructor from views the
 * caller has already found.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * View binding of activity_feedback: the submit button, the content and title fields and the
 * divider between them.
 */
public final class ActivityFeedbackBinding {
    public final RelativeLayout root;
    public final Button buttonSubmit;
    public final EditText editContent;
    public final EditText editTitle;
    public final View divider;

    /**
     * editContent comes before editTitle in the parameter list; both are EditText, so a swap
     * compiles silently.
     */
    public ActivityFeedbackBinding(RelativeLayout root, Button buttonSubmit, EditText editContent, EditText editTitle, View divider) {
        this.root = root;
        this.buttonSubmit = buttonSubmit;
        this.editContent = editContent;
        this.editTitle = editTitle;
        this.divider = divider;
    }
}
