// Stand-in for the AMap SDK (com.amap.api.maps.MapsInitializer): the privacy-consent calls. The
// stand-in only records them.
package com.amap.api.maps;

import android.content.Context;

/**
 * SDK-wide settings.
 */
public final class MapsInitializer {
    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** True once the notice was reported both contained and shown. */
    public static boolean isPrivacyShown() {
        return privacyContained && privacyShown;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }
}
