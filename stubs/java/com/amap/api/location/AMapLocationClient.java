// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient), a device: it
// reports the fixes a test or a setting gives. A test calls setFixes(...) (or setFix); otherwise
// the system property "amap.fix" ("lat,lng", e.g. -Damap.fix=31.3165,121.3931) gives the fix; with
// neither, every fix is (0, 0) with error code 12, which is how the SDK reports "no fix".
// While started, the client delivers one fix at once and then one every interval ms on the main
// thread, until stopLocation or onDestroy. Scripted fixes are used in order; the last one repeats.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client.
 */
public class AMapLocationClient {
    private static final List<double[]> scripted = new ArrayList<>();
    private static int nextFix;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = nextLocation();
            handler.postDelayed(this, option.getInterval());
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    /** The real SDK throws when its privacy consent is missing; the stand-in does not check it. */
    public AMapLocationClient(Context context) throws Exception {
    }

    /** Test/setting seam: the fixes to report from now on, each {latitude, longitude}. */
    public static synchronized void setFixes(double[]... fixes) {
        scripted.clear();
        for (double[] fix : fixes) {
            scripted.add(fix);
        }
        nextFix = 0;
    }

    /** Test/setting seam: one fix reported from now on. */
    public static void setFix(double latitude, double longitude) {
        setFixes(new double[]{latitude, longitude});
    }

    /**
     * Both consent calls record nothing here. In the SDK, a client can only be built after consent
     * has been shown and agreed through them.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    private static synchronized AMapLocation nextLocation() {
        double[] fix;
        if (!scripted.isEmpty()) {
            fix = scripted.get(Math.min(nextFix, scripted.size() - 1));
            nextFix++;
        } else {
            fix = fromSetting();
        }
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(fix[0]);
        location.setLongitude(fix[1]);
        location.setTime(System.currentTimeMillis());
        if (fix[0] == 0 && fix[1] == 0) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
        return location;
    }

    private static double[] fromSetting() {
        String value = System.getProperty("amap.fix");
        if (value != null) {
            String[] parts = value.split(",");
            try {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            } catch (RuntimeException ignored) {
                // A malformed setting reports no fix.
            }
        }
        return new double[]{0, 0};
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(tick);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
