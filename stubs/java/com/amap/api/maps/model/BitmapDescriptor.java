// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptor), a renderer: it draws no
// marker, so it keeps nothing of the bitmap.
package com.amap.api.maps.model;

/**
 * A marker icon.
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
