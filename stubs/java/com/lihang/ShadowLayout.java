// Stand-in for the ShadowLayout library (com.lihang.ShadowLayout, not served by Maven Central): a
// plain FrameLayout; it draws no shadow. The app only places it in layouts.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that the real library draws a shadow around.
 */
public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        super(context);
    }

    /**
     * Shadow attributes given in attrs are passed to FrameLayout and never read. The library reads
     * them to draw its shadow.
     */
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
