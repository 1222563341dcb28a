// Stand-in for the AMap SDK (com.amap.api.maps.model.MarkerOptions), a renderer: a plain builder.
package com.amap.api.maps.model;

/**
 * What a new marker is made of.
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * The icon is dropped here, while the SDK's builder keeps it for the new marker.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
