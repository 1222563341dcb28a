/*
 * Handles marker taps on the surroundings map. Only markers whose title contains both 箱 and 蓝宝
 * react: the previously selected marker is reset to the plain icon, and showMarkerInfo() takes
 * over the tapped one. Returning true consumes every tap, including those on ignored markers, so
 * the map's default marker handling never runs.
 */
package team.shu.scdm.sgc.activity;

import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import team.shu.scdm.sgc.R;

public final class MarkerClickListener implements AMap.OnMarkerClickListener {
    public final MySurroundingActivity activity;

    public MarkerClickListener(MySurroundingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (marker.getTitle() != null && marker.getTitle().contains("箱") && marker.getTitle().contains("蓝宝")) {
            if (activity.selectedMarker != null) {
                activity.selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.location_icon)));
            }
            activity.showMarkerInfo(marker);
        }
        return true;
    }
}
