// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate, not on Maven Central): only getContext,
// which app.net.request.FileMd5Verifier calls. The global settings themselves (params, network
// service, application) are XUpdate's own code merged into app.net.request.HttpRequestBuilder
// (type 0), which MyApplication fills.
package com.xuexiang.xupdate;

import android.content.Context;

import app.net.request.HttpRequestBuilder;

/**
 * Entry point of the update checker.
 */
public final class XUpdate {

    private XUpdate() {
    }

    /**
     * The Application set by MyApplication; throws when it has not been set yet.
     */
    public static Context getContext() {
        return HttpRequestBuilder.getApplication();
    }
}
