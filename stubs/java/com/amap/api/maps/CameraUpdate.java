// Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdate), a renderer: a change of the camera
// state, applied by AMap.moveCamera / animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * A camera move.
 */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition from);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
