/*
 * Final fields set once from views that were already found. After a failed token parse, the WeChat
 * callback shows bindButton and hides unbindButton.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the WeChat binding layout (activity_bind_wechat), looked up once by
 * LoginToWeChatActivity.
 */
public final class ActivityBindWechatBinding {
    public final LinearLayout root;
    public final Button bindButton;
    public final Button unbindButton;
    // Spacer sized to the status bar.
    public final View statusBar;
    // The WeChat avatar (id wechat_iv_back).
    public final ImageView avatarImage;
    public final TextView nicknameText;

    /**
     * Stores the arguments as given, without null checks.
     */
    public ActivityBindWechatBinding(LinearLayout root, Button bindButton, Button unbindButton, View statusBar,
                                     ImageView avatarImage, TextView nicknameText) {
        this.root = root;
        this.bindButton = bindButton;
        this.unbindButton = unbindButton;
        this.statusBar = statusBar;
        this.avatarImage = avatarImage;
        this.nicknameText = nicknameText;
    }
}
