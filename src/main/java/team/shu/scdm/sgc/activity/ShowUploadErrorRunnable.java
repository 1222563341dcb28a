package team.shu.scdm.sgc.activity;

import app.navigation.CommonUtils;

/**
 * This runs on the UI thread after an image upload fails. Kind 0 comes from onFailure and kind 1
 * from an empty body or a photo that does not decode; both branches do the same thing.
 */
public final class ShowUploadErrorRunnable implements Runnable {
    public final ImageUploadCallback uploadCallback;
    public final int kind;

    public ShowUploadErrorRunnable(final ImageUploadCallback imageUploadCallback, int kind){
        this.kind = kind;
        this.uploadCallback = imageUploadCallback;
    }

    @Override
    public final void run(){
        switch (kind) {
            case 0:{
                final NewOfflineOrderActivity activity = uploadCallback.activity;
                CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误，图片上传失败");
                // The loading dialog may be absent or already closed, so dismiss is called only
                // when it is present and showing.
                if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                break;
            }
            default: {
                final NewOfflineOrderActivity activity = uploadCallback.activity;
                CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误，图片上传失败");
                if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
            }
        }
    }


}
