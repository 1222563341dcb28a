// Stand-in for EasyPhotos (com.github.HuanTanSheng:EasyPhotos, not served by Maven Central): the
// builder returned by EasyPhotos.createCamera / createAlbum; start() opens ui.EasyPhotosActivity.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

/**
 * One camera or album launch. The options live in the static Setting, which with() resets, so
 * they are set after with() and before start().
 */
public final class AlbumBuilder {
    public enum StartupType {
        CAMERA, ALBUM
    }

    public final Activity activity;
    public final StartupType startupType;

    private AlbumBuilder(Activity activity, StartupType startupType) {
        this.activity = activity;
        this.startupType = startupType;
    }

    public static AlbumBuilder with(Activity activity, StartupType startupType) {
        Setting.clear();
        return new AlbumBuilder(activity, startupType);
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_STARTUP_TYPE, startupType.name());
        activity.startActivityForResult(intent, requestCode);
    }
}
