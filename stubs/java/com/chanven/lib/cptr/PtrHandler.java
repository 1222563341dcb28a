// Stand-in for chanven CommonPullToRefresh (com.chanven.lib.cptr, not served by Maven Central):
// the refresh callback interface, with only the members the app calls.
package com.chanven.lib.cptr;

import android.view.View;

/**
 * Told by a PtrFrameLayout when a refresh may start and when it starts.
 */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
