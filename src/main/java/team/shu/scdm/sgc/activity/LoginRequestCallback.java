/*
 * OkHttp callback for requests started from LoginToWeChatActivity. It does no work on the network
 * thread and only posts a runnable to the activity's UI thread. Any failure posts
 * DeferredActionRunnable with code 11, whatever the kind. A response posts DelayedLatestNewsTask
 * carrying the Response, with code 4 for kind 0 and 5 for every other kind.
 */
package team.shu.scdm.sgc.activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class LoginRequestCallback implements Callback {

    public LoginRequestCallback(LoginToWeChatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Every kind shows the failure on the UI thread: this callback runs on OkHttp's thread.
        switch (this.kind) {
        case 0: {
            activity.runOnUiThread(new DeferredActionRunnable(11, this));
            break;
        }
        default: {
            activity.runOnUiThread(new DeferredActionRunnable(11, this));
        }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
        case 0: {
            activity.runOnUiThread(new DelayedLatestNewsTask(this, 4, response));
            break;
        }
        default: {
            activity.runOnUiThread(new DelayedLatestNewsTask(this, 5, response));
        }
        }
    }

    public final LoginToWeChatActivity activity;
    /**
     * Picks the success handler code only; failures ignore it.
     */
    public final int kind;
}
