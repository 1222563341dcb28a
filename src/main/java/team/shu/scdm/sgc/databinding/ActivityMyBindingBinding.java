/*
 * Unlike most bindings here, the fields are mutable and there is no constructor. MyBindingActivity
 * assigns each one, so each stays null until then.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the bindings hub layout (activity_my_binding), filled in by MyBindingActivity.
 */
public final class ActivityMyBindingBinding {
    // Spacer sized to the status bar.
    public View statusBarView;
    public LinearLayout alipayRow;
    public LinearLayout cardRow;
    public LinearLayout wechatRow;
    public TextView alipayStatusText;
    public TextView cardNumberText;
    public TextView wechatStatusText;
}
