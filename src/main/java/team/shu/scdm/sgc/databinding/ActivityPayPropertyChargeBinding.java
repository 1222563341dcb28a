/*
 * Groups the root and the four region spinners of the property-fee screen into one object of final
 * fields, which are set only through the constructor.
 */
package team.shu.scdm.sgc.databinding;

import android.widget.LinearLayout;

import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * View binding of the property-fee layout: the four region spinners, province to community.
 */
public final class ActivityPayPropertyChargeBinding {
    public final LinearLayout rootView;
    public final MaterialSpinner provinceSpinner;
    public final MaterialSpinner districtSpinner;
    public final MaterialSpinner roadSpinner;
    public final MaterialSpinner communitySpinner;

    /**
     * Arguments are stored unchecked and in this order. Since all four share one type, a caller
     * that swaps two spinners still compiles but binds the wrong region level to a field.
     */
    public ActivityPayPropertyChargeBinding(LinearLayout rootView, MaterialSpinner provinceSpinner,
            MaterialSpinner districtSpinner, MaterialSpinner roadSpinner, MaterialSpinner communitySpinner) {
        this.rootView = rootView;
        this.provinceSpinner = provinceSpinner;
        this.districtSpinner = districtSpinner;
        this.roadSpinner = roadSpinner;
        this.communitySpinner = communitySpinner;
    }
}
