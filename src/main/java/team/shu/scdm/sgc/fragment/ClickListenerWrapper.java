/*
 * Pairs a click listener with an integer mode, both set once in the constructor and final.
 */
package team.shu.scdm.sgc.fragment;

import android.view.View;

public final class ClickListenerWrapper {
    public final int mode;
    public final View.OnClickListener listener;

    public ClickListenerWrapper(View.OnClickListener _listener, int _mode) {
        mode = _mode;
        listener = _listener;
    }
}
