// Stand-in for chanven CommonPullToRefresh (com.chanven.lib.cptr, not served by Maven Central):
// the classic-header variant used in layouts; behaves as PtrFrameLayout.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh frame the app's layouts name.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    /**
     * Unlike the library's classic frame, these constructors add no classic header.
     */
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
