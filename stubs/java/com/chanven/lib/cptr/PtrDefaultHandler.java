// Stand-in for chanven CommonPullToRefresh (com.chanven.lib.cptr, not served by Maven Central):
// a PtrHandler that allows a refresh while the content is scrolled to its top.
package com.chanven.lib.cptr;

import android.view.View;

/**
 * Subclasses only write onRefreshBegin.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
