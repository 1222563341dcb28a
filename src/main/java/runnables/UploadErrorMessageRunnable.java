/*
 * Holds the upload callback, a kind and the parsed refusal. run() shows the response's message
 * through the application context, then closes the activity's loading dialog. kind is stored but
 * never read.
 */
package runnables;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.activity.ImageUploadCallback;
import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Runs on the UI thread when the server refused a photo (code other than 0): shows the server's
 * message and closes the loading dialog; the rest of the batch is not uploaded. kind is 2, the
 * only kind the app builds.
 */
public final class UploadErrorMessageRunnable implements Runnable {
    public final ImageUploadCallback callback;
    public final int kind;
    public final BaseResponse response;

    public UploadErrorMessageRunnable(ImageUploadCallback callback, int kind, BaseResponse response) {
        this.callback = callback;
        this.kind = kind;
        this.response = response;
    }

    @Override
    public final void run() {
        CommonUtils.showShortToast(callback.activity.getApplicationContext(), response.getMsg());
        // The null and isShowing checks let this run safely when the dialog was never made or is
        // already closed.
        if (callback.activity.loadingDialog != null && callback.activity.loadingDialog.isShowing()) {
            callback.activity.loadingDialog.dismiss();
        }
    }
}
