/*
 * Runs the loading and saving of the user-profile screen as chained Volley callbacks, keeping all
 * state on the activity. The region tree request is queued only after the district-list response
 * returns code 0, so a failed first stage never reaches the form-filling step. Error handling
 * depends on mode: modes 1 and 3 show a long toast, dismiss the loading dialog and close the
 * screen, and any other mode shows only a short toast and leaves the screen open.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.R;

/**
 * One listener serves several request stages, chosen by mode. On a response, mode 0 parses the
 * province/city/district tree and fills the form. Mode 2 keeps the "普陀区" district list and then
 * queues the mode-0 request. Any other mode treats code 0 as a finished update and closes the
 * screen.
 */
public final class ModifyUserInfoListener implements Response.Listener<String>, Response.ErrorListener {
    public final ModifyUserInfoActivity activity;
    /**
     * Responses are handled by modes 0 and 2, errors by modes 1 and 3. Any other value takes the
     * default branch of each method.
     */
    public final int mode;

    public ModifyUserInfoListener(ModifyUserInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        switch (mode) {
            case 0:
                Log.i("ModifyUserInfoActivity", "onResponse: " + response);
                // OrderedField keeps object keys in document order, so getData().toString() below
                // writes the tree back out in server order for Gson.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(response, Feature.OrderedField);
                // Data stays a fastjson structure here; its string form is handed to Gson for the
                // typed parse.
                BaseResponse baseResponse = TypeUtils.castToJavaBean(jsonObject, BaseResponse.class, ParserConfig.getGlobalInstance());
                if (baseResponse.getCode() == 0) {
                    // The data is a list of single-key maps nested three deep: province, then its
                    // cities, then their districts. Only the first key of each map is read, and
                    // extra keys at any level are ignored.
                    List<LinkedHashMap<String, ArrayList<LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>>>>> responseData = (List<LinkedHashMap<String, ArrayList<LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>>>>>) activity.gson.fromJson(baseResponse.getData().toString(), new TypeToken<List<LinkedHashMap<String, ArrayList<LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>>>>>>() {
                    }.getType());
                    // Example: [{"上海市":[{"上海市":[{"普陀区":...}]}]}] adds 上海市 to provinceNames, [上海市]
                    // to cityNames and [[普陀区]] to districtNames.
                    for (LinkedHashMap<String, ArrayList<LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>>>> provinceData : responseData) {
                        // The province name is the first key of the map, and that key's value is
                        // the list of its cities.
                        String province = provinceData.keySet().iterator().next();
                        // A null key skips the province before anything is appended, so the three
                        // activity lists stay aligned.
                        if (province == null)
                            continue;
                        // provinceNames, cityNames and districtNames stay index-aligned: each
                        // province appends exactly one entry to all three lists.
                        activity.provinceNames.add(province);
                        ArrayList<String> cities = new ArrayList<>();
                        ArrayList<List<String>> cityDistricts = new ArrayList<>();
                        for (LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>> cityData : provinceData.get(province)) {
                            String cityName = cityData.keySet().iterator().next();
                            // A null city key drops that city from both cities and cityDistricts,
                            // so those two lists stay aligned.
                            if (cityName == null)
                                continue;
                            cities.add(cityName);
                            ArrayList<String> districts = new ArrayList<>();
                            for (LinkedHashMap<String, Object> districtData : cityData.get(cityName)) {
                                String districtName = districtData.keySet().iterator().next();
                                if (districtName == null)
                                    continue;
                                districts.add(districtName);
                            }
                            // A city with no districts still adds an empty list, so cityDistricts
                            // stays aligned with cities.
                            cityDistricts.add(districts);
                        }
                        activity.cityNames.add(cities);
                        activity.districtNames.add(cityDistricts);
                    }
                    // The loading dialog is dismissed only after the whole tree has been parsed.
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    // Each field is copied only when it is non-null, so a null leaves whatever the
                    // input already holds.
                    if (activity.userInfo.getMyNickname() != null)
                        activity.binding.nicknameInput.setText(activity.userInfo.getMyNickname());
                    activity.updateGenderIcons();
                    if (activity.userInfo.getRealname() != null)
                        activity.binding.realNameInput.setText(activity.userInfo.getRealname());
                    if (activity.userInfo.getAddrDetail() != null)
                        activity.binding.addressDetailInput.setText(activity.userInfo.getAddrDetail());
                    if (activity.userInfo.getAddrStreet() != null) {
                        activity.binding.streetInput.setText(activity.userInfo.getAddrStreet());
                    }
                    if (activity.userInfo.getAddrCommunity() != null) {
                        activity.binding.communityInput.setText(activity.userInfo.getAddrCommunity());
                    }
                    if (activity.userInfo.getIdIdcard() != null) {
                        activity.binding.idCardInput.setText(activity.userInfo.getIdIdcard());
                    }
                    // The region text needs all three parts non-blank. For example, 上海市, 上海市 and
                    // 普陀区 become 上海市-上海市-普陀区.
                    if (!CommonUtils.isBlank(activity.userInfo.getAddrProvince()) &&
                            !CommonUtils.isBlank(activity.userInfo.getAddrCity()) &&
                            !CommonUtils.isBlank(activity.userInfo.getAddrDistrict())) {
                        activity.binding.regionInput.setText(activity.userInfo.getAddrProvince() + "-"
                                + activity.userInfo.getAddrCity() + "-" + activity.userInfo.getAddrDistrict());
                        // Road suggestions are added only when the joined text matches this region
                        // exactly.
                        if ("上海市-上海市-普陀区".equals(activity.binding.regionInput.getText().toString())) {
                            activity.roadAdapter.addAll(activity.getRoadNames());
                        }
                    }
                }
                break;
            case 2:
                // This stage parses with Gson, and the cast below expects data to be a list of
                // maps from a district name to a list of strings.
                baseResponse = activity.gson.fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    // Only the first map with the 普陀区 key is used, and regionData is replaced
                    // rather than appended to.
                    for (Map<String, List<String>> regions : (List<Map<String, List<String>>>) baseResponse.getData()) {
                        if (regions.containsKey("普陀区")) {
                            activity.regionData = new ArrayList<>();
                            activity.regionData.addAll(regions.get("普陀区"));
                            break;
                        }
                    }
                    Log.i("ModifyUserInfoActivity", "onResponse: " + activity.regionData.size());
                    // The error side of the tree request uses mode 1, which closes the screen on
                    // failure.
                    StringRequest addressRequest = new StringRequest(Request.Method.GET, "https://service.example/sgc/region/getThree/", new ModifyUserInfoListener(activity, 0), new ModifyUserInfoListener(activity, 1));
                    addressRequest.setTag("ModifyUserInfoActivity");
                    MyApplication.requestQueue.add(addressRequest);
                }
                break;
            default:
                // Any non-zero code leaves the screen open with no message.
                if (com.alibaba.fastjson.JSON.parseObject(response, BaseResponse.class).getCode() == 0) {
                    CommonUtils.showShortToast(activity.getApplicationContext(), "更新成功！");
                    activity.finish();
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            // Mode 1 is the failure of the region tree request: the form cannot be filled, so the
            // screen is closed.
            case 1:
                CommonUtils.showLongToast(activity.getApplicationContext(), activity.getResources().getString(R.string.request_error_retry));
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.finish();
                break;
            case 3:
                CommonUtils.showLongToast(activity.getApplicationContext(), activity.getResources().getString(R.string.request_error_retry));
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.finish();
                break;
            // Other modes, including the save request, keep the screen open so the user can try
            // again.
            default:
                Log.i("ModifyUserInfoActivity", "onErrorResponse: " + error);
                CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.request_error_retry));
                break;
        }
    }
}
