/*
 * Shows an AMap centred on the user, asks the server for all box locations, and fills a bottom
 * sheet with a marker's details when showMarkerInfo is called for it. onCreate binds the views and
 * starts the map lifecycle. initMap wires the listeners and the location-dot style, and
 * onMapLoaded centres the camera and sends the request. The location client started in activate
 * keeps replacing myLocation, which the locate button, the list button and the sheet distance all
 * read. onPause tears the client down and onResume asks for it again, while requests carry TAG so
 * onDestroy can cancel them.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.deadline.statebutton.StateButton;
import com.lihang.ShadowLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import androidx.viewbinding.ViewBindings;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import team.shu.scdm.sgc.databinding.ActivityMySurroundingBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.GarbageBoxLocation;
import team.shu.scdm.sgc.view.BinStatView;
import team.shu.scdm.sgc.view.UnDraggableBottomSheetLayout;
import app.navigation.CommonUtils;

/**
 * 我的周边界面
 */
public class MySurroundingActivity extends StatusBarActivity implements View.OnClickListener, AMap.OnMapLoadedListener, LocationSource, AMapLocationListener, AMap.OnMapClickListener {

    /**
     * Also used as the request tag, so cancelAll in onDestroy drops the requests tagged with it.
     */
    private static final String TAG = "MySurroundingActivity";
    /**
     * Decimal places kept when showing a marker's distance; with 0 and HALF_UP, 123.5 is shown as
     * 124.
     */
    public static final int DISTANCE_SCALE = 0;

    public AMap aMap;
    public LatLng myLocation;
    /**
     * The marker last passed to showMarkerInfo, which has been given the clicked icon.
     */
    public Marker selectedMarker;

    /**
     * Box data that a marker's snippet id is matched against, and that the list button sends on
     * with distances filled in; while it is empty, both uses find nothing.
     */
    public final ArrayList<GarbageBoxLocation> locations = new ArrayList<>();

    public ActivityMySurroundingBinding binding;
    public ArrayList<Marker> markerList;
    public LinearLayout detailLayout;
    public View bottomSheetView;
    public TextView titleView;
    public TextView addressView;
    public TextView hoursView;
    public TextView distanceView;
    public BinStatView binStatView;

    /**
     * onMapLoaded moves the camera to myLocation only while this is false.
     */
    public boolean hasCentered = false;

    /**
     * All of its pending posts are removed in onDestroy.
     */
    public final Handler handler = new Handler();
    /**
     * Given by the map through activate; passing fixes to it moves the location dot.
     */
    public LocationSource.OnLocationChangedListener locationListener;
    public AMapLocationClient locationClient;
    /**
     * -100 when the intent carries no intent.center.bin extra.
     */
    public int centerBinId;

    public MySurroundingActivity() {
        super(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markerList = new ArrayList<>();
        centerBinId = getIntent().getIntExtra("intent.center.bin", -100);
        View layoutView = getLayoutInflater().inflate(R.layout.activity_my_surrounding, null, false);
        UnDraggableBottomSheetLayout sheetLayout = (UnDraggableBottomSheetLayout) layoutView;
        // missingId is advanced before each lookup, so if, say, locateButton is absent, the
        // exception names locateButton's resource; shadowLayout is checked for presence but not
        // kept.
        int missingId = R.id.listButton;
        Button listButton = (Button) ViewBindings.findChildViewById(layoutView, R.id.listButton);
        if (listButton != null) {
            missingId = R.id.locateButton;
            StateButton locateButton = (StateButton) ViewBindings.findChildViewById(layoutView, R.id.locateButton);
            if (locateButton != null) {
                missingId = R.id.surroundingTitle;
                View titleBar = ViewBindings.findChildViewById(layoutView, R.id.surroundingTitle);
                if (titleBar != null) {
                    missingId = R.id.shadowLayout;
                    if ((ShadowLayout) ViewBindings.findChildViewById(layoutView, R.id.shadowLayout) != null) {
                        missingId = R.id.mapView;
                        MapView mapView = (MapView) ViewBindings.findChildViewById(layoutView, R.id.mapView);
                        if (mapView != null) {
                            binding = new ActivityMySurroundingBinding(sheetLayout, listButton, locateButton, titleBar, mapView);
                            setContentView(sheetLayout);
                            StatusBarActivity.applyStatusBarPadding(this, findViewById(R.id.surroundingTitle));

                            Button backButton = findViewById(R.id.back_button);
                            TextView titleView = findViewById(R.id.titleTextView);
                            backButton.setText("");
                            titleView.setText("我的周边");

                            titleView.getPaint().setFakeBoldText(true);


                            // Inflated once here, and showMarkerInfo shows this same view each
                            // time it opens the sheet.
                            bottomSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_normal, null);
                            this.titleView = bottomSheetView.findViewById(R.id.surroundingName);
                            addressView = bottomSheetView.findViewById(R.id.surroundingAddress);
                            hoursView = bottomSheetView.findViewById(R.id.surroundingHours);
                            distanceView = bottomSheetView.findViewById(R.id.surroundingDistance);
                            detailLayout = bottomSheetView.findViewById(R.id.ll_detail_info);
                            binStatView = bottomSheetView.findViewById(R.id.binStatView);

                            binding.rootView.setShouldDimContentView(false);
                            binding.rootView.addOnSheetStateChangeListener(new SurroundingSheetCallback(this));

                            backButton.setOnClickListener(this);
                            binding.listButton.setOnClickListener(this);
                            binding.locateButton.setOnClickListener(this);

                            // AMap's MapView must receive the activity lifecycle calls; this one
                            // is matched by the forwards in onResume, onPause, onSaveInstanceState
                            // and onDestroy.
                            binding.mapView.onCreate(savedInstanceState);
                            // 获取传入的位置信息
                            myLocation = getIntent().getParcelableExtra("intent.me.location");
                            // myLocation has to be read first, because the camera centres on it
                            // once the map reports it has loaded.
                            initMap();
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = layoutView.getResources().getResourceName(missingId);
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void initMap() {
        Log.i(TAG, "initMap: ");
        // The map is fetched only once; a later call keeps the existing instance.
        if (aMap == null) {
            aMap = binding.mapView.getMap();
        }

        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapClickListener(this);

        // Makes this activity the map's location source, so enabling the location layer leads the
        // map to call activate, and turning it off calls deactivate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Shows the dot and rotates it without moving the camera, leaving the centring to
        // onMapLoaded and the locate button.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.strokeColor(getResources().getColor(R.color.captchaIconBackground));
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.locationRadiusFill));
        myLocationStyle.interval(2000);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(new MarkerClickListener(this));
        aMap.setOnMapClickListener(new MapClickListener(this));
        detailLayout.setOnClickListener(new ActivityClickListener(3, this));
    }


    @Override
    public final void onMapLoaded() {
        Log.i(TAG, "onMapLoaded: ");
        if (!hasCentered) {
            // Uses the position from the intent rather than waiting for the first fix from the
            // location client.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLocation));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
        // One SurroundingRequestCallback handles the success and another handles the error of this
        // request.
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://service.example/sgc/garbageStation/recycle/getAllLocationV2",
                new SurroundingRequestCallback(this)
                , new SurroundingRequestCallback(this));
        request.setTag(TAG);
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.locateButton:
                // A latitude of 0 is taken to mean there is no fix yet; the camera keeps its zoom
                // and tilt and resets its bearing to 0.
                if (aMap != null && myLocation.latitude != 0) {
                    CameraPosition cameraPosition = aMap.getCameraPosition();
                    aMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(myLocation,
                                    cameraPosition.zoom, cameraPosition.tilt, 0)));
                }
                break;
            case R.id.listButton:
                // Without a fix there is no position to measure distances from, so the user is
                // asked to wait instead.
                if (myLocation.latitude == 0) {
                    CommonUtils.showShortToast(getApplicationContext(),
                            "正在获取您的位置，请稍候...");
                    return;
                }
                Intent intent = new Intent(MySurroundingActivity.this, MySurroundingListActivity.class);

                // Each distance is the straight line from the current myLocation, stored
                // unrounded, and recomputed on every press because myLocation keeps changing.
                for (GarbageBoxLocation location : locations) {
                    location.setDistance(new BigDecimal(AMapUtils.calculateLineDistance(myLocation,
                            new LatLng(location.getLatitude(), location.getLongitude()))));
                }
                // Read back under the same key as a serializable extra in
                // MySurroundingListActivity.initViews.
                intent.putExtra("intent.bin.info.list", locations);
                intent.putExtra("intent.me.location", myLocation);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);

    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        binding.mapView.onResume();
        activate(locationListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
        binding.mapView.onPause();
        deactivate();
    }

    @Override
    public final void onDestroy() {
        // Dropping the posts keeps their runnables from running once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        //删除所有该请求
        MyApplication.requestQueue.cancelAll(TAG);
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    /**
     * Highlights the marker, fills the sheet from its title and snippet, and opens it. For the
     * snippet "A&&&8:00-18:00&&&42" the address is A, the hours read 开放时间: 8:00-18:00, and box
     * 42's stats are looked up in locations.
     */
    public final void showMarkerInfo(Marker marker) {
        selectedMarker = marker;
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.clicked_location_icon)));

        // snippet 格式: 地址&&&开放时间&&&编号
        this.titleView.setText(marker.getTitle());
        this.addressView.setText(marker.getSnippet().split("&&&")[0]);
        this.hoursView.setText("开放时间: "+ marker.getSnippet().split("&&&")[1]);

        // Measured from the latest myLocation each time the sheet opens.
        BigDecimal bigDecimal = new BigDecimal(AMapUtils.calculateLineDistance(myLocation,
                new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));
        bigDecimal = bigDecimal.setScale(DISTANCE_SCALE, RoundingMode.HALF_UP);
        this.distanceView.setText(CommonUtils.formatDistance(bigDecimal));

        int binId = Integer.parseInt(marker.getSnippet().split("&&&")[2]);
        // Each location with the matching id updates the stat view; if none matches, the view
        // keeps the previous box's stats.
        for (GarbageBoxLocation location : this.locations) {
            if (location.getId() == binId) {
                binStatView.updateBinStat(location);
            }
        }

        binding.rootView.showWithSheetView(bottomSheetView);
    }

    /**
     * 定位代理触发
     */
    @Override
    public final void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        Log.i(TAG, "activate: ");
        // A null argument leaves the stored listener as it is.
        if (onLocationChangedListener != null) {
            locationListener = onLocationChangedListener;
        }
        try {
            // The client is created only when absent; deactivate destroys it and sets it to null,
            // so after a pause this path builds a new one.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(this);
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                locationClient.setLocationListener(this);
                //设置定位模式为高精度模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // A fix every 2000 ms, the same interval as the location style.
                mLocationOption.setInterval(2000);
                //设置定位参数
                locationClient.setLocationOption(mLocationOption);
                //启动定位
                locationClient.startLocation();
            } else {
                locationClient.startLocation();
            }
        } catch (Exception e) {
            // A failure to start is only logged, and myLocation keeps its last value.
            Log.e(TAG, "startLocation: 定位失败", e);
        }
    }

    /**
     * 定位代理取消
     */
    @Override
    public final void deactivate() {
        locationListener = null;
        Log.i(TAG, "deactivate: ");
        // Stops and destroys the client so that no updates arrive while paused; setting it to null
        // makes the next activate create a new one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        Log.i(TAG, "onLocationChanged: " + aMapLocation.toStr());

        // Replaced on each fix, so the locate button, the list and the sheet distance use the
        // newest position.
        myLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // deactivate in onPause drops the listener, and onResume's activate may pass that null on.
        if (locationListener != null) {
            locationListener.onLocationChanged(aMapLocation);
        }
    }

    @Override
    public final boolean useStatusBarColor() {
        return false;
    }

    @Override
    public final boolean isLightStatusBar() {
        return true;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
    }
}
