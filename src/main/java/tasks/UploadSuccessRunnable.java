/*
 * Carries one finished upload back to the screen behind ImageUploadCallback, and chains the batch
 * so that photos go out one at a time in list order.
 */
package tasks;

import java.util.ArrayList;

import team.shu.scdm.sgc.activity.ImageUploadCallback;

/**
 * Runs on the UI thread after one photo was uploaded and recorded: redraws the photo previews,
 * then uploads the next photo of the batch. uploadPhotos ends the batch (and dismisses the loading
 * dialog) once index passes the last photo.
 */
public final class UploadSuccessRunnable implements Runnable {
    public final ImageUploadCallback callback;
    public final ArrayList photos;
    public final int index;

    public UploadSuccessRunnable(ImageUploadCallback callback, ArrayList photos, int index) {
        this.callback = callback;
        this.photos = photos;
        this.index = index;
    }

    @Override
    public final void run() {
        callback.activity.refreshPhotoPreviews();
        // With three photos, finishing index 2 asks for index 3, which uploadPhotos treats as past
        // the last photo.
        callback.activity.uploadPhotos(photos, index + 1);
    }
}
