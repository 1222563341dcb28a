/*
 * The fields are public, mutable and default to null. Nothing here sets them, so every field must
 * be assigned before it is read.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * View binding of activity_my_harbour, filled field by field by MyHarbourActivity.
 */
public final class ActivityMyHarbourBinding {
    public Button logoutButton;
    public View statusBarView;
    public TextView copyrightText;
    public TextView bindingText;
    public TextView cashScoreText;
    public TextView publicGoodScoreText;
    public TextView modifyInfoText;
    public TextView billText;
    public TextView passwordText;
    public TextView feedbackText;
    public TextView privacyText;
    public TextView nicknameText;
}
