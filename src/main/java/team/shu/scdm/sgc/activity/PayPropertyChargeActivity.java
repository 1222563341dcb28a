/*
 * Builds the property-fee payment screen, a header plus four region spinners for province,
 * district, road and community. The views are looked up by hand and wrapped in a binding. All
 * spinners start disabled with a single placeholder item, and a GET request for payment
 * communities in Shanghai is queued, with its response handled by PayPropertyChargeCallback.
 * Touches outside the focused edit field hide the keyboard.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;

import team.shu.scdm.sgc.databinding.ActivityPayPropertyChargeBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import androidx.viewbinding.ViewBindings;
import app.navigation.CommonUtils;

public class PayPropertyChargeActivity extends StatusBarActivity {
    public final Gson gson = new Gson();
    public ActivityPayPropertyChargeBinding binding;
    public ArrayList regionList;

    public PayPropertyChargeActivity() {
        super(0);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial ACTION_DOWN is checked, so a drag or lift does not hide the keyboard a
        // second time.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommonUtils.isOutsideEditText(v, ev)) {
                CommonUtils.hideKeyboard(PayPropertyChargeActivity.this, v);
            }
        }
        // The event is always passed on, so hiding the keyboard does not swallow the touch.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 手动绑定布局中的控件, 缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_pay_property_charge, null, false);
        // missingId follows each lookup, so the exception names the first spinner that is missing;
        // if only spinner_road is absent, it reports spinner_road.
        int missingId = R.id.spinner_province;
        MaterialSpinner firstSpinner = (MaterialSpinner) ViewBindings.findChildViewById(view, R.id.spinner_province);
        if (firstSpinner != null) {
            missingId = R.id.spinner_district;
            MaterialSpinner secondSpinner = (MaterialSpinner) ViewBindings.findChildViewById(view, R.id.spinner_district);
            if (secondSpinner != null) {
                missingId = R.id.spinner_road;
                MaterialSpinner thirdSpinner = (MaterialSpinner) ViewBindings.findChildViewById(view, R.id.spinner_road);
                if (thirdSpinner != null) {
                    missingId = R.id.spinner_community;
                    MaterialSpinner fourthSpinner = (MaterialSpinner) ViewBindings.findChildViewById(view, R.id.spinner_community);
                    if (fourthSpinner != null) {
                        LinearLayout root = (LinearLayout) view;
                        binding = new ActivityPayPropertyChargeBinding(root, firstSpinner, secondSpinner, thirdSpinner, fourthSpinner);
                        setContentView(root);
                        // The property-charge alert string is shown as a toast each time the
                        // screen is created.
                        CommonUtils.showShortToast(this.getApplicationContext(),getResources().getString(R.string.property_charge_alert));

                        Button backButton = findViewById(R.id.base_button);
                        TextView titleView = findViewById(R.id.base_tv1);
                        backButton.setText("");
                        titleView.setText("缴纳物业费");
                        titleView.getPaint().setFakeBoldText(true);
                        // The back button gets the shared ActivityClickListener with action code
                        // 4.
                        backButton.setOnClickListener(new ActivityClickListener(4, this));
                        // Each spinner stays disabled with the single "未选择" item until the request
                        // response is handled.
                        binding.districtSpinner.setEnabled(false);
                        binding.districtSpinner.setItems("未选择");
                        binding.provinceSpinner.setEnabled(false);
                        binding.provinceSpinner.setItems("未选择");
                        binding.roadSpinner.setEnabled(false);
                        binding.roadSpinner.setItems("未选择");
                        binding.communitySpinner.setEnabled(false);
                        binding.communitySpinner.setItems("未选择");
                        String url = "https://service.example/sgc/region/getCommunity/payment/shanghai";
                        // Plain GET with no body; one callback class serves as both the success
                        // and the error listener.
                        StringRequest request = new StringRequest(Request.Method.GET, url, new PayPropertyChargeCallback(this),
                                new PayPropertyChargeCallback(this));
                        // The tag lets requests from this screen be cancelled as a group through
                        // the shared queue.
                        request.setTag("PayPropertyCharge");
                        MyApplication.requestQueue.add(request);
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four spinner lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
