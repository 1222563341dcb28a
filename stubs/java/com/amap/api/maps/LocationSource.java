// Stand-in for the AMap SDK (com.amap.api.maps.LocationSource): the interface through which the
// map's my-location layer is fed fixes.
package com.amap.api.maps;

import android.location.Location;

/**
 * Source of the fixes shown by the my-location layer.
 */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /** Given to the source by the map; the source passes each fix to it. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
