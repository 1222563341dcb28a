/*
 * Supplies the ViewGroup that refresh components receive through onStartAnimator and onFinish.
 */
package app.refresh;

import android.view.ViewGroup;

public interface LayoutProvider {
    ViewGroup getLayout();
}
