// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): keeps the
// interval between fixes.
package com.amap.api.location;

/**
 * Options of an AMapLocationClient.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        // Ignored here; in the SDK the mode selects the positioning sources.
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
