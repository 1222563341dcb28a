/*
 * When the role popup closes, resets the role selector background to its normal drawable and turns
 * the arrow back through CommonUtils.rotateArrow.
 */
package team.shu.scdm.sgc.activity;

import android.widget.LinearLayout;
import android.widget.PopupWindow;

import team.shu.scdm.sgc.R;
import app.navigation.CommonUtils;

public final class PopupDismissListener
        implements PopupWindow.OnDismissListener {
    public final WhaleServiceActivity activity;

    public PopupDismissListener(WhaleServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.binding.roleSelector.setBackgroundResource(R.drawable.bg_normal);
        CommonUtils.rotateArrow(activity.binding.arrowView, true);
    }
}
