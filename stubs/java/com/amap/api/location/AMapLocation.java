// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation), a device reading: a
// Location with the SDK's error code. A fix of (0, 0) is what the SDK reports when it has none.
package com.amap.api.location;

import android.location.Location;

/**
 * One fix.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** The SDK's code for "no fix could be made". */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode = LOCATION_SUCCESS;

    public AMapLocation(String provider) {
        super(provider);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Only three fields here; the SDK's toStr also lists address and other fields.
     */
    public String toStr() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#errorCode=" + errorCode;
    }
}
