// Stand-in for the AMap SDK (com.amap.api.maps.model.Marker), a renderer: a marker is the state
// it was added with; it is not drawn, so setIcon changes nothing.
package com.amap.api.maps.model;

/**
 * A marker on the map.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setIcon(BitmapDescriptor icon) {
    }
}
