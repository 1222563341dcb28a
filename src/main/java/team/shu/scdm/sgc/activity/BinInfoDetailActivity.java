/*
 * Shows the details of one garbage bin passed in through the intent extra "intent.bin.info".
 * onCreate inflates the layout and checks that each required child view exists. It then wraps
 * those views in the view binding and fills the status view and the name, detail, distance and
 * opening-hours texts from the bin. Taps on the map area and on the status-bar return button both
 * go to onClick, which either closes the screen or opens a map dialog at the bin's coordinates.
 */
package team.shu.scdm.sgc.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import team.shu.scdm.sgc.databinding.ActivityBinInfoDetailBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.GarbageBoxLocation;
import team.shu.scdm.sgc.view.BinStatView;
import app.navigation.CommonUtils;
import androidx.viewbinding.ViewBindings;

public class BinInfoDetailActivity extends StatusBarActivity implements View.OnClickListener {
    public ActivityBinInfoDetailBinding binding;
    /**
     * Read from the intent before the layout is built; onClick reads it again for the map dialog,
     * so it must stay set after onCreate.
     */
    public GarbageBoxLocation garbageBox;

    public BinInfoDetailActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传递的垃圾桶信息
        garbageBox = (GarbageBoxLocation) this.getIntent().getSerializableExtra("intent.bin.info");

        // Inflated without a parent; the root is later cast to LinearLayout, so the layout's top
        // element must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_bin_info_detail, null, false);
        // 依次查找布局中必需的子视图，缺少时抛出异常
        int missingId = R.id.binStatView;
        BinStatView statView = (BinStatView) ViewBindings.findChildViewById(view, R.id.binStatView);
        if (statView != null) {
            missingId = R.id.map_layout;
            LinearLayout mapLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.map_layout);
            if (mapLayout != null) {
                missingId = R.id.tv_bin_detail;
                TextView detailView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_bin_detail);
                if (detailView != null) {
                    missingId = R.id.tv_bin_name;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_bin_name);
                    if (titleView != null) {
                        missingId = R.id.tv_distance;
                        TextView distanceView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_distance);
                        if (distanceView != null) {
                            missingId = R.id.tv_open_time;
                            TextView openHoursView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_open_time);
                            if (openHoursView != null) {
                                LinearLayout root = (LinearLayout) view;
                                binding = new ActivityBinInfoDetailBinding(root, statView, mapLayout, detailView, titleView,
                                        distanceView, openHoursView);
                                setContentView(root);

                                // Any exception while filling the views, such as one from a null
                                // garbageBox, is only logged; control then falls through to set
                                // the title and listeners, so the screen still opens with whatever
                                // was filled.
                                try {
                                    // 更新垃圾桶状态
                                    BinStatView binStatView = binding.binStat;
                                    binStatView.updateBinStat(garbageBox);

                                    Log.i("BinInfoDetailActivity", "initData: " + garbageBox.getName());

                                    // 设置垃圾桶名称和位置
                                    TextView titleText = binding.titleText;
                                    // Joins location and name with full-width parentheses, e.g.
                                    // location "Gate 3" and name "Kitchen waste" give "Gate
                                    // 3（Kitchen waste）"; onClick builds the same label for the map
                                    // dialog.
                                    titleText.setText(garbageBox.getLocation() + "（" + garbageBox.getName() + "）");

                                    // 设置详细信息
                                    TextView detailText = binding.detailText;
                                    detailText.setText(garbageBox.getDetail());

                                    // 设置距离
                                    TextView distanceText = binding.distanceText;
                                    distanceText.setText(CommonUtils.formatDistance(garbageBox.getDistance()));

                                    // 设置开放时间
                                    TextView openHoursText = binding.openHoursText;
                                    openHoursText.setText(garbageBox.getOpenHours());
                                } catch (Exception e) {
                                    Log.i("BinInfoDetailActivity", "initData: " + e);
                                }

                                ((TextView)findViewById(R.id.status_bar_title)).setText("详细信息");
                                // 设置返回按钮监听器
                                findViewById(R.id.return_button).setOnClickListener(this);

                                binding.mapLayout.setOnClickListener(this);
                                // Returning here skips the exception below, which is reached only
                                // when one of the nested lookups returned null.
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onClick(View view) {
        // 按钮监听器实现
        switch (view.getId()) {
            case R.id.return_button:
                // 点击返回按钮，结束当前活动
                finish();
                break;
            case R.id.map_layout:
                // Builds a LatLng from the bin's latitude and longitude and passes it, with the
                // same location（name） label, to the map dialog.
                CommonUtils.showMapDialog(BinInfoDetailActivity.this, new LatLng(garbageBox.getLatitude(), garbageBox.getLongitude()), garbageBox.getLocation() + "（" + garbageBox.getName() + "）");
        }
    }
}
