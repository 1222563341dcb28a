/*
 * Serves several Volley requests of NewOfflineOrderActivity, plus tab taps, and the constructor's
 * kind picks the branch. In onResponse, kind 0 loads street names, 1 handles the order submit
 * reply and 3 builds the recyclables bottom sheet from the user's info. Kind 4 reads the unit fee,
 * and any other kind shows the appointment time picker. Each reply is parsed into BaseResponse,
 * and code 0 counts as success. On error, kind 2 re-enables the submit button and every other kind
 * posts a delayed DeferredActionRunnable. Branches write straight into the activity's fields,
 * lists and views.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.style.PickerOptions;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.OfflineRecyclableWithSizeOptions;
import team.shu.scdm.sgc.entity.OfflineStationDTO;
import team.shu.scdm.sgc.entity.OrderUserInfoDTO;
import team.shu.scdm.sgc.entity.SizePrice;
import team.shu.scdm.sgc.entity.TripleRecyclableWithOptions;
import team.shu.scdm.sgc.entity.UnitRateCash;
import team.shu.scdm.sgc.fragment.SelectRecyclableFragment;
import app.navigation.CommonUtils;

public final class NewOfflineOrderCallback implements Response.Listener<String>, Response.ErrorListener, SmartTabLayout.OnTabClickListener {
    /**
     * Picks the branch in onResponse and onErrorResponse. The kind 6 instance made in case 3 is
     * used only as the tab click listener.
     */
    public final int kind;
    public final NewOfflineOrderActivity activity;

    public NewOfflineOrderCallback(NewOfflineOrderActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        switch (kind) {
            case 0:
                // The reply goes to a fastjson JSONObject first, then is cast to BaseResponse with
                // the global parser config.
                BaseResponse baseResponse = TypeUtils.castToJavaBean(JSON.parseObject(response), BaseResponse.class, ParserConfig.getGlobalInstance());
                if (baseResponse.getCode() == 0) {
                    // Set as soon as the code is 0, even if no entry below matches.
                    activity.streetsLoaded = true;
                    activity.streetList.clear();
                    activity.districtList.clear();
                    activity.cityList.clear();
                    // cityList always holds just this one fixed entry. streetList and districtList
                    // are filled in pairs below, so index i of one matches index i of the other.
                    activity.cityList.add("上海市");

                    // Gson reads the data as a list of single-key maps: district name to a list of
                    // single-key maps, each from a street name to a list of strings. Those string
                    // lists are never read.
                    List<Map<String, List<Map<String, List<String>>>>> provinceList = (List<Map<String, List<Map<String, List<String>>>>>) activity.gson.fromJson(baseResponse.getData().toString(), new RegionTypeToken().getType());
                    for (Map<String, List<Map<String, List<String>>>> data : provinceList) {
                        // Only the first entry of each map is used, and an empty map is skipped.
                        if (data.entrySet().iterator().hasNext()){
                            Map.Entry<String, List<Map<String, List<String>>>> district = data.entrySet().iterator().next();
                            // Only the "普陀区" entry is kept. For example, data
                            // [{"普陀区":[{"A":[]},{"B":[]}]},{"X区":[]}] gives districtList [["普陀区"]]
                            // and streetList [[["A","B"]]]. If that key came twice, two pairs
                            // would be added.
                            if ("普陀区".equals(district.getKey())){
                                ArrayList<String> districtNames = new ArrayList<>();
                                ArrayList<List<String>> streetLists = new ArrayList<>();
                                districtNames.add(district.getKey());

                                ArrayList<String> streetNames = new ArrayList<>();
                                for (Map<String, List<String>> streetMap : district.getValue()) {
                                    if (streetMap.entrySet().iterator().hasNext()){
                                        Map.Entry<String, List<String>> streetEntry = streetMap.entrySet().iterator().next();
                                        String streetName = streetEntry.getKey();
                                        streetNames.add(streetName);
                                    }
                                }
                                // Street names are wrapped in one more list, so each streetList
                                // entry has one inner list per district name.
                                streetLists.add(streetNames);

                                activity.streetList.add(streetLists);
                                activity.districtList.add(districtNames);
                            }
                        }

                    }
                }
                break;

            case 1:
                Log.d("NewOfflineOrderActivity", "onResponse: " + response);
                // Re-enabled before the code is checked, so the user can submit again after a
                // rejected order.
                activity.binding.orderSubmit.setEnabled(true);
                BaseResponse submitResponse = TypeUtils.castToJavaBean(JSON.parseObject(response), BaseResponse.class, ParserConfig.getGlobalInstance());
                if (submitResponse.getCode() == 0) {
                    CommonUtils.showLongToast(activity.getApplicationContext(), "预约成功，请等待回收人员的联系");
                    activity.finish();
                } else {
                    CommonUtils.showShortToast(activity.getApplicationContext(), submitResponse.getMsg());
                }
                break;

            case 3:
                Log.i("NewOfflineOrderActivity", "requestGetUserCompanyInfo onResponse: " + response);
                // OrderedField keeps the JSON key order inside the data object. When its string is
                // read back into LinkedHashMaps, categories and items keep the server's order, and
                // so do the tabs built from them.
                BaseResponse userInfoResponse = TypeUtils.castToJavaBean(JSON.parseObject(response, Feature.OrderedField), BaseResponse.class, ParserConfig.getGlobalInstance());
                if (userInfoResponse.getCode() == 0 && userInfoResponse.getData() != null) {

                    OrderUserInfoDTO userInfoDTO = activity.gson.fromJson(userInfoResponse.getData().toString(), OrderUserInfoDTO.class);
                    if (userInfoDTO != null) {
                        // The address text changes only when a station is assigned and its city,
                        // district and street are all non-null and non-empty; otherwise the old
                        // text stays.
                        OfflineStationDTO stationDTO = userInfoDTO.getStation();
                        // The address text changes only when the station and all three parts are
                        // non-empty, for example "上海市-普陀区-X街道". Otherwise the old text stays.
                        if (stationDTO != null && stationDTO.getAddrCity() != null && !"".equals(stationDTO.getAddrCity())
                                && stationDTO.getAddrDistrict() != null && !"".equals(stationDTO.getAddrDistrict())
                                && stationDTO.getAddrStreet() != null && !"".equals(stationDTO.getAddrStreet())) {
                            activity.binding.addressChoiceText.setText(stationDTO.getAddrCity() + "-" +
                                    stationDTO.getAddrDistrict() + "-" + stationDTO.getAddrStreet());
                        }

                        // Nesting is category name, then item name, then size name, then
                        // UnitRateCash.
                        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, UnitRateCash>>> garbage = userInfoDTO.getGarbage();
                        if (garbage != null) {
                            //方便放到BottomSheet中 垃圾种类：垃圾大小，单价
                            LinkedHashMap<String, List<TripleRecyclableWithOptions>> recyclableMap = new LinkedHashMap<>();
                            for (Map.Entry<String, LinkedHashMap<String, LinkedHashMap<String, UnitRateCash>>> recyclable : garbage.entrySet()) {
                                String recyclableType = recyclable.getKey();
                                //由各个垃圾所含垃圾种类的map
                                LinkedHashMap<String, LinkedHashMap<String, UnitRateCash>> recyclableItems = recyclable.getValue();
                                //存放垃圾种类转换的数组
                                ArrayList<OfflineRecyclableWithSizeOptions> recyclableOptions = new ArrayList<>();
                                //存放三个组成一行的垃圾种类转换的数组
                                List<TripleRecyclableWithOptions> recyclableTriples = new ArrayList<>();
                                //对各个种类的垃圾进行遍历
                                for (Map.Entry<String, LinkedHashMap<String, UnitRateCash>> items : recyclableItems.entrySet()) {
                                    // 垃圾单位价格
                                    ArrayList<SizePrice> options = new ArrayList<>();
                                    LinkedHashMap<String, UnitRateCash> item = items.getValue();
                                    for (Map.Entry<String, UnitRateCash> unitRate : item.entrySet()) {
                                        UnitRateCash unitPrice = unitRate.getValue();
                                        String price=CommonUtils.trimTrailingZeros(unitPrice.getRate().toString());
                                        // Each size becomes a label of price, then 海洋之星 if the
                                        // rate is cash or 贝壳积分 if not, then "/" and the unit. For
                                        // example, price "2", cash and unit "kg" give "2海洋之星/kg".
                                        options.add(new SizePrice(unitRate.getKey(),
                                                    price+(unitPrice.getIsCash()?"海洋之星":"贝壳积分")+"/"+unitPrice.getUnit())
                                        );
                                    }
                                    OfflineRecyclableWithSizeOptions recyclableWithSize = new OfflineRecyclableWithSizeOptions(items.getKey(), options);
                                    recyclableOptions.add(recyclableWithSize);
                                }

                                // Items are grouped into rows of three. With 7 items, 7 / 3 = 2
                                // full rows hold items 0–2 and 3–5.
                                for (int i = 0; i < recyclableOptions.size() / 3; i++) {
                                    recyclableTriples.add(new TripleRecyclableWithOptions(recyclableOptions.get(i * 3),
                                            recyclableOptions.get(i * 3 + 1),
                                            recyclableOptions.get(i * 3 + 2)));
                                }

                                // A leftover of one item or two items fills a last row padded with
                                // nulls. With 7 items, item 6 gets a row (6, null, null). With 5,
                                // it is (3, 4, null). Zero items give an empty list.
                                if (recyclableOptions.size() % 3 == 1) {
                                    recyclableTriples.add(new TripleRecyclableWithOptions(recyclableOptions.get(recyclableOptions.size() / 3 * 3),
                                            null,
                                            null));
                                } else if (recyclableOptions.size() % 3 == 2) {
                                    recyclableTriples.add(new TripleRecyclableWithOptions(recyclableOptions.get(recyclableOptions.size() / 3 * 3),
                                            recyclableOptions.get(recyclableOptions.size() / 3 * 3 + 1),
                                            null));
                                }

                                recyclableMap.put(recyclableType, recyclableTriples);
                            }

                            // Inflated with no parent, so the view is only kept in sheetView here
                            // and is not attached to any layout.
                            @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.offline_order_part_2, null);
                            activity.sheetView = view;
                            TextView submitOrderBtn = view.findViewById(R.id.submit_order_btn);
                            // Both submit_order_btn and submit_btn send their clicks to the
                            // activity's own click handler.
                            submitOrderBtn.setOnClickListener(activity);
                            activity.priceText = view.findViewById(R.id.pick_price);
                            activity.priceText.getPaint().setFakeBoldText(true);
                            activity.pointsText = view.findViewById(R.id.pick_points);
                            activity.submitButton = view.findViewById(R.id.submit_btn);
                            activity.submitButton.setOnClickListener(activity);
                            activity.submitButton.getPaint().setFakeBoldText(true);
                            activity.photoPager = view.findViewById(R.id.view_pager);
                            FragmentPagerItems pagerItems = new FragmentPagerItems(activity);
                            // For each category in map order, recyclableCache gets its rows and
                            // recyclables gets a null slot. Index i of both lists then matches tab
                            // i, which onTabClicked relies on.
                            for (Map.Entry<String, List<TripleRecyclableWithOptions>> recyclableItem : recyclableMap.entrySet()) {
                                activity.recyclableCache.add(recyclableItem.getValue());
                                activity.recyclables.add(null);
                                Bundle bundle = new Bundle();
                                // Each tab gets an empty Bundle, so a SelectRecyclableFragment
                                // gets no category data from its arguments.
                                pagerItems.add(FragmentPagerItem.of(
                                        recyclableItem.getKey(),
                                        SelectRecyclableFragment.class,
                                        bundle));
                            }
                            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(activity.getSupportFragmentManager(), pagerItems);
                            activity.photoPager.setAdapter(adapter);
                            activity.tabLayout = view.findViewById(R.id.viewpagertab);
                            activity.tabLayout.setViewPager(activity.photoPager);

                            //添加tablayout点击事件
                            activity.tabLayout.setOnTabClickListener(new NewOfflineOrderCallback(activity, 6));

                            Log.d("NewOfflineOrderActivity", "initBottomSheet: " + activity.binding.root.getMaxSheetTranslation());

                            activity.binding.root.addOnSheetDismissedListener(new OfflineOrderListener(activity));
                            activity.binding.root.addOnSheetStateChangeListener(new OfflineOrderSheetListener(activity));

                            // Set only when the reply has a garbage map. A reply with no garbage
                            // leaves the flag and the sheet unchanged.
                            activity.recyclablesLoaded = true;
                        }
                    }

                } else if (userInfoResponse.getCode() == -100) {
                    CommonUtils.showShortToast(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.login_expire) + ", 请重新登录");
                } else if (userInfoResponse.getCode() == -500) {
                    CommonUtils.showShortToast(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.login_abnormal));
                } else {
                    CommonUtils.showShortToast(activity.getApplicationContext(),
                            userInfoResponse.getMsg());
                }
                break;
            case 4:
                Log.d("NewOfflineOrderActivity", "onResponse: " + response);
                BaseResponse feeResponse = TypeUtils.castToJavaBean(JSON.parseObject(response, Feature.OrderedField), BaseResponse.class, ParserConfig.getGlobalInstance());
                if (feeResponse.getCode() == 0 && feeResponse.getData() != null){
                    // The data must be a plain decimal string, or the BigDecimal constructor
                    // throws NumberFormatException.
                    activity.acUnitFee = new BigDecimal(feeResponse.getData().toString());
                    String price = activity.acUnitFee.toString();
                    price= CommonUtils.trimTrailingZeros(price);
                    activity.binding.noticeText.setText("拆机费："+price+"海洋之星/台");
                    // Set only when the fee was read. A failed reply just shows its message.
                    activity.orderDataLoaded = true;

                } else {
                    CommonUtils.showShortToast(activity.getApplicationContext(),
                            feeResponse.getMsg());
                }
                break;
            default:
                // Re-enabled before parsing, so a failed or empty reply leaves the time slot
                // control usable.
                activity.binding.timeSlotText.setEnabled(true);
                Log.d("NewOfflineOrderActivity", "onResponse: " + response);
                BaseResponse hoursResponse = TypeUtils.castToJavaBean(JSON.parseObject(response), BaseResponse.class, ParserConfig.getGlobalInstance());
                if (hoursResponse.getCode() == 0) {
                    ArrayList<String> appointmentDates = (ArrayList<String>) JSON.parseArray(hoursResponse.getData().toString(), String.class);
                    // A null or empty list shows the "all slots full" toast instead of a picker.
                    if (appointmentDates != null && appointmentDates.size() != 0) {
                        // BindResponseListener kind 3 gets the same date list, so a picked index
                        // can be mapped back to its text.
                        BindResponseListener appointmentListener = new BindResponseListener(this, 3, appointmentDates);
                        PickerOptions pickerOptions = new PickerOptions();
                        pickerOptions.contentTextSize = 18;
                        pickerOptions.centerTextColor = 0xFF2A2A2A;
                        pickerOptions.dividerColor = 0xFFD5D5D5;
                        pickerOptions.centerLabel = true;
                        pickerOptions.typeface = Typeface.MONOSPACE;
                        pickerOptions.visibleItemCount = 9;
                        pickerOptions.context = activity;
                        pickerOptions.selectListener = appointmentListener;
                        pickerOptions.outsideCancelable = true;
                        pickerOptions.title = "预约时段";
                        pickerOptions.centerLabel = false;
                        OptionsPickerView<String> picker = new OptionsPickerView<>(pickerOptions);
                        // Only the first column is filled. The second and third are null, so the
                        // picker has one level.
                        picker.setPicker(appointmentDates, null, null);
                        picker.show();
                    } else {
                        CommonUtils.showShortToast(activity.getApplicationContext(), "抱歉，预约太火爆，当日所有时段都已达到预约上限");
                    }
                } else {
                    CommonUtils.showShortToast(activity.getApplicationContext(),
                            hoursResponse.getMsg());
                }
                break;
        }
    }

    /**
     * Kind 6: a tab of the recyclables sheet was tapped. That tab becomes the selected one and its
     * prepared item's price is shown again.
     */
    @Override
    public void onTabClicked(int position) {
        activity.selectedIndex = position;
        // recyclables holds one slot per tab, so position is always in range. The slot may still
        // be the null set when the sheet was built.
        activity.setPreparedRecyclable(position, activity.recyclables.get(position));
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        switch (kind) {
            case 2:
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.net_exception));
                // For the submit request, a network error re-enables the button the same way a
                // reply does in kind 1.
                activity.binding.orderSubmit.setEnabled(true);
                break;
            default:
                // Every other kind posts DeferredActionRunnable with code 15 and this callback on
                // the activity's messageHandler after 1000 ms.
                activity.messageHandler.postDelayed(new DeferredActionRunnable(15, this), 1000L);
                break;
        }
    }
}
