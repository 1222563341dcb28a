// Stand-in for the AMap SDK (com.amap.api.maps.MapsInitializer): the privacy-consent calls. The
// stand-in draws no map, so it needs nothing from them.
package com.amap.api.maps;

import android.content.Context;

/**
 * SDK-wide settings.
 */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /**
     * Records nothing here, while the SDK needs this consent before its maps work.
     */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
