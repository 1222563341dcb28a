// Stand-in for the AMap SDK (com.amap.api.maps.model.MyLocationStyle), a renderer: it draws no
// my-location dot, so it keeps none of its style values.
package com.amap.api.maps.model;

/**
 * Style of the my-location layer.
 */
public final class MyLocationStyle {
    /** Locate continuously, rotate with the device, do not move the camera to the fix. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }
}
