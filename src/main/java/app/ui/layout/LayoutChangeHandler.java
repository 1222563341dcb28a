/*
 * Reacts to layout changes of a view according to kind. For kind 1 it runs once: it detaches
 * itself and re-applies the target ShadowLayout's own selected state.
 */
package app.ui.layout;

import android.view.View;

import com.lihang.ShadowLayout;

// 当 View 大小/位置变化时的监听器
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0: {
                throw new NullPointerException();
            }
            case 1: {
                ShadowLayout shadow = (ShadowLayout) target;
                // Removing the listener first makes this one-shot, even if setSelected causes
                // another layout pass. Unlisted kinds do nothing.
                shadow.removeOnLayoutChangeListener(this);
                shadow.setSelected(shadow.isSelected());
                return;
            }
        }
    }
}
