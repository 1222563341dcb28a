/*
 * Clears the selection on the surroundings screen when the map is tapped away from a marker. A
 * selected marker gets the plain location icon back and the reference is cleared. The bottom sheet
 * is then dismissed whether or not a marker was selected.
 */
package team.shu.scdm.sgc.activity;

import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;

import team.shu.scdm.sgc.view.UnDraggableBottomSheetLayout;
import team.shu.scdm.sgc.R;

public final class MapClickListener implements AMap.OnMapClickListener {
    public final MySurroundingActivity activity;

    public MapClickListener(MySurroundingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        if (activity.selectedMarker != null) {
            activity.selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.location_icon)));
            activity.selectedMarker = null;
        }
        activity.binding.rootView.dismissSheet();
    }
}
