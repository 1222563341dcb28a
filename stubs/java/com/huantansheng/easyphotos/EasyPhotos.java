// Stand-in for EasyPhotos (com.github.HuanTanSheng:EasyPhotos, not served by Maven Central): the
// two entry points the app calls, opening the camera or the album. The work is done by the system
// camera and picker through ui.EasyPhotosActivity.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.setting.Setting;

/**
 * Entry points of the photo picker; the result reaches the caller's onActivityResult with the
 * request code given to AlbumBuilder.start.
 */
public final class EasyPhotos {
    /** Result extra: ArrayList of models.album.entity.Photo. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    /** Result extra: whether "original" was ticked (always false here). */
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";

    private EasyPhotos() {
    }

    public static AlbumBuilder createCamera(Activity activity) {
        return AlbumBuilder.with(activity, AlbumBuilder.StartupType.CAMERA);
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        if (Setting.imageEngine != imageEngine) {
            Setting.imageEngine = imageEngine;
        }
        return AlbumBuilder.with(activity, AlbumBuilder.StartupType.ALBUM);
    }
}
