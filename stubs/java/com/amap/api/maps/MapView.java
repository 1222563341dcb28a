// Stand-in for the AMap SDK (com.amap.api.maps.MapView), a renderer: an empty FrameLayout that
// holds one AMap, passes the lifecycle calls to it and fires its map-loaded event once after
// onCreate (posted to the main thread, as a first frame would be).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A map view.
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * savedInstanceState is ignored here, while the SDK's view restores its saved map state from
     * it.
     */
    public void onCreate(Bundle savedInstanceState) {
        handler.post(map::fireMapLoaded);
    }

    public void onResume() {
        map.onResume();
    }

    public void onPause() {
        map.onPause();
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        map.onPause();
    }

    /**
     * Writes nothing to outState, unlike the SDK's view, which saves its map state there.
     */
    public void onSaveInstanceState(Bundle outState) {
    }
}
