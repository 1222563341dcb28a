/*
 * Acts as both the Volley listener for a region request and the province spinner's selection
 * listener for PayPropertyChargeActivity, and it writes into that activity's binding and
 * regionList. A successful response fills regionList, enables the province spinner and registers a
 * new instance of this class as its listener. Selecting a province then enables or resets the
 * lower spinners.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;
import app.navigation.CommonUtils;

public final class PayPropertyChargeCallback implements Response.Listener<String>, Response.ErrorListener, MaterialSpinner.OnItemSelectedListener {

    public final PayPropertyChargeActivity activity;

    public PayPropertyChargeCallback(PayPropertyChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, Object selectedItem) {
        // Choosing the placeholder disables and resets the district, road and community spinners
        // so no lower level stays selectable. Any other choice offers the single district and
        // hands its selection to ActivityCallback with code 7.
        if ("未选择".equals((String) selectedItem)) {
            this.activity.binding.districtSpinner.setEnabled(false);
            this.activity.binding.districtSpinner.setItems("未选择");
            this.activity.binding.roadSpinner.setEnabled(false);
            this.activity.binding.roadSpinner.setItems("未选择");
            this.activity.binding.communitySpinner.setEnabled(false);
            this.activity.binding.communitySpinner.setItems("未选择");
        } else {
            this.activity.binding.districtSpinner.setEnabled(true);
            this.activity.binding.districtSpinner.setItems("未选择", "普陀区");
            this.activity.binding.districtSpinner.setOnItemSelectedListener(new ActivityCallback(7, this));
        }
    }

    @Override
    public void onResponse(String response) {
        BaseResponse baseResponse = this.activity.gson.fromJson(response, BaseResponse.class);
        // Only code 0 is handled, and data must be a list of maps or the cast throws. The first
        // map holding the district key supplies regionList, and the loop then stops.
        if (baseResponse.getCode() == 0) {
            for (Map map : (List<Map>) baseResponse.getData()) {
                if (map.keySet().contains("普陀区")) {
                    this.activity.regionList = new ArrayList<>();
                    this.activity.regionList.addAll((Collection) map.get("普陀区"));
                    break;
                }
            }
            Log.i("PayPropertyCharge", "onResponse: " + this.activity.regionList.size());
            this.activity.binding.provinceSpinner.setEnabled(true);
            this.activity.binding.provinceSpinner.setItems("未选择", "上海市");
            this.activity.binding.provinceSpinner.setOnItemSelectedListener(new PayPropertyChargeCallback(this.activity));
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        CommonUtils.showLongToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.req_failed_hint));
    }
}
