// Stand-in for the AMap SDK (com.amap.api.maps.UiSettings), a renderer: it draws no controls.
package com.amap.api.maps;

/**
 * Map controls settings.
 */
public final class UiSettings {
    public void setLogoBottomMargin(int margin) {
    }
}
