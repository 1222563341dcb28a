// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptorFactory), a renderer.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker icons.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor();
    }
}
