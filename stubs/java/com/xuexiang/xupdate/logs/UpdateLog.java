// Stand-in for XUpdate's (com.github.xuexiangjys:XUpdate, not on Maven Central)
// com.xuexiang.xupdate.logs.UpdateLog: the log switch, priority and tag that MyApplication sets,
// and the debug log call that MyApplication and app.net.request.HttpRequestBuilder make.
package com.xuexiang.xupdate.logs;

import android.util.Log;

/**
 * Log of the update checker. Off until MyApplication turns it on.
 */
public final class UpdateLog {
    public static boolean enabled;
    /** Lowest priority logged (android.util.Log levels); 0 logs everything. */
    public static int level = 10;
    public static String tag = "";

    private UpdateLog() {
    }

    public static void d(String message) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }
}
