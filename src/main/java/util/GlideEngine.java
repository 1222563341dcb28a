/*
 * Each method passes one load to Glide, scoped to the given context. loadPhoto, loadGifAsBitmap
 * and loadGif load into the ImageView asynchronously. getCacheBitmap waits on a Glide future, so
 * it blocks the calling thread until decoding ends and must run off the main thread; a failed load
 * surfaces as the exception from get().
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Glide image loader handed to EasyPhotos when the album is opened; one shared instance, created
 * on first use by NewOfflineOrderActivity.createAlbum.
 */
public final class GlideEngine implements ImageEngine {
    /**
     * Public static and not assigned anywhere in this class; whoever creates the shared instance
     * sets it.
     */
    public static GlideEngine instance;

    /**
     * The app creates it with kind 0 only; the kind selects nothing else.
     */
    public GlideEngine(int kind) {
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asGif().load(gifUri).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // submit(width, height) asks Glide for a bitmap sized to those bounds, and get() waits for
        // it.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }
}
