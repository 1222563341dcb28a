/*
 * Lists the boxes handed over by the map screen in a ListView, sorted, with item taps going to
 * BinItemClickListener and the back button closing the screen. initListeners inflates the layout
 * and creates binding and adapter, so it must run before initViews, which reads the intent extras
 * into the adapter, and before initData, whose findViewById needs the content view.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

import androidx.viewbinding.ViewBindings;

import team.shu.scdm.sgc.databinding.ActivityMySurroundingListBinding;
import team.shu.scdm.sgc.R;

public class MySurroundingListActivity extends BaseLayoutActivity implements View.OnClickListener {

    public LatLng myLocation;

    public GarbageBoxAdapter adapter;
    /**
     * Holds the list extra; the sort uses the elements' own ordering, so the row order depends on
     * GarbageBoxLocation.
     */
    public ArrayList binInfoList;
    public ActivityMySurroundingListBinding binding;

    public MySurroundingListActivity() {
        super(0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_my_surrounding_list;
    }

    @Override
    public final void initViews() {
        myLocation = getIntent().getParcelableExtra("intent.me.location");
        binInfoList = (ArrayList) getIntent().getSerializableExtra("intent.bin.info.list");
        // Sorted in place before any item reaches the adapter.
        Collections.sort(binInfoList);
        Log.i("MySurListActivity", "initData: " + binInfoList.size());
        if (binInfoList != null) {
            // adapter must already exist from initListeners.
            adapter.addAll(binInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void initData() {
        ((Button) findViewById(R.id.back_button)).setOnClickListener(this);
    }

    @Override
    public final void initListeners() {
        View layoutView = getLayoutInflater().inflate(getLayoutId(), null, false);
        // Only listView is looked up; if it is absent, the exception names its resource.
        ListView listView = (ListView) ViewBindings.findChildViewById(layoutView, R.id.listView);
        if (listView == null) {
            String resourceName = layoutView.getResources().getResourceName(R.id.listView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout rootLayout = (LinearLayout) layoutView;
        binding = new ActivityMySurroundingListBinding(rootLayout, listView);
        setContentView(rootLayout);
        // Created after setContentView and before initViews adds the items.
        adapter = new GarbageBoxAdapter(this);
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText("我的周边");
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(new BinItemClickListener(this));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }
}
