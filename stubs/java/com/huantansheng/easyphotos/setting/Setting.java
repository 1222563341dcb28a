// Stand-in for EasyPhotos (com.github.HuanTanSheng:EasyPhotos, not served by Maven Central): the
// static options of a launch, only those the app sets.
package com.huantansheng.easyphotos.setting;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Options of the current camera or album launch.
 */
public final class Setting {
    /** Most photos the album may return. */
    public static int count = 1;
    public static boolean showGif = false;
    /** Kept for the caller; the stand-in has no puzzle screen. */
    public static boolean showPuzzleMenu = true;
    /** FileProvider authority for the camera's output file. */
    public static String fileProviderAuthority = null;
    /** Kept for the caller; the system picker draws its own thumbnails. */
    public static ImageEngine imageEngine = null;

    private Setting() {
    }

    /** Back to the defaults; the image engine stays, as createAlbum sets it before with(). */
    public static void clear() {
        count = 1;
        showGif = false;
        showPuzzleMenu = true;
        fileProviderAuthority = null;
    }
}
