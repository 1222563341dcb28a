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
    // PayPropertyChargeCallback's name for roadSpinner.
    public final MaterialSpinner streetSpinner;
    // PayPropertyChargeActivity's names: first to fourth are province, district, road, community.
    public final MaterialSpinner firstSpinner;
    public final MaterialSpinner secondSpinner;
    public final MaterialSpinner thirdSpinner;
    public final MaterialSpinner fourthSpinner;

    public ActivityPayPropertyChargeBinding(LinearLayout rootView, MaterialSpinner provinceSpinner,
            MaterialSpinner districtSpinner, MaterialSpinner roadSpinner, MaterialSpinner communitySpinner) {
        this.rootView = rootView;
        this.provinceSpinner = provinceSpinner;
        this.districtSpinner = districtSpinner;
        this.roadSpinner = roadSpinner;
        this.communitySpinner = communitySpinner;
        this.streetSpinner = roadSpinner;
        this.firstSpinner = provinceSpinner;
        this.secondSpinner = districtSpinner;
        this.thirdSpinner = roadSpinner;
        this.fourthSpinner = communitySpinner;
    }
}
