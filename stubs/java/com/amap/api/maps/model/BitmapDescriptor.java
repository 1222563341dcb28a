// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptor), a renderer: it only keeps
// the bitmap a marker is drawn with.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon.
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
