/*
 * Holds final references to the map screen's views, stored unchecked by the constructor. The
 * MapView is AMap's, and the owning activity must forward its lifecycle calls to it.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.Button;

import com.amap.api.maps.MapView;
import com.deadline.statebutton.StateButton;

import team.shu.scdm.sgc.view.UnDraggableBottomSheetLayout;

/**
 * The views of the bins map layout (activity_my_surrounding) that MySurroundingActivity uses: the
 * root, which is also the bottom-sheet layout, the list and locate buttons, the status-bar spacer
 * of the title and the map.
 */
public final class ActivityMySurroundingBinding {
    public final UnDraggableBottomSheetLayout rootView;
    public final Button listButton;
    public final StateButton locateButton;
    /**
     * Typed as View, so only View methods are usable on it without a cast.
     */
    public final View surroundingTitle;
    public final MapView mapView;

    public ActivityMySurroundingBinding(UnDraggableBottomSheetLayout rootView, Button listButton,
                                        StateButton locateButton, View surroundingTitle, MapView mapView) {
        this.rootView = rootView;
        this.listButton = listButton;
        this.locateButton = locateButton;
        this.surroundingTitle = surroundingTitle;
        this.mapView = mapView;
    }
}
