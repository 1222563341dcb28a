// Stand-in for the AMap SDK (com.amap.api.maps.UiSettings), a renderer: only keeps values.
package com.amap.api.maps;

/**
 * Map controls settings.
 */
public final class UiSettings {
    private int logoBottomMargin;

    public void setLogoBottomMargin(int margin) {
        this.logoBottomMargin = margin;
    }

    public int getLogoBottomMargin() {
        return logoBottomMargin;
    }
}
