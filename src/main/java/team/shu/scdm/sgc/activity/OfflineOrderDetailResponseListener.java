/*
 * Handles the detail reply for OfflineOrderDetailActivity. The data part is parsed a second time
 * into a HandsetBillDetailDTO, and fill sets up each of the two sections with a new adapter. The
 * new adapters are stored on the activity, replacing any from an earlier reply. Codes other than 0
 * change nothing.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.HandsetBillDetailDTO;
import team.shu.scdm.sgc.entity.OfflineRecycleRecordDTO;
import team.shu.scdm.sgc.R;

/**
 * Answer to OfflineOrderDetailActivity's detail request (category 线下回收), as success and error
 * listener. Code 0 reads a HandsetBillDetailDTO and fills the first list (ListView R.id.lv_first_list)
 * with its sellList and the second (R.id.lv_second_list) with its restoreList, each through a
 * CharityCardAdapter of viewType 1; a section (R.id.ll_first_list / R.id.ll_second_list) whose list is empty is
 * hidden. A network error shows "网络错误".
 */
public final class OfflineOrderDetailResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final OfflineOrderDetailActivity activity;

    public OfflineOrderDetailResponseListener(OfflineOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.i("OfflineOrderDetail", "onResponse: " + response);
        BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
        if (baseResponse.getCode() == 0) {
            HandsetBillDetailDTO detail = JSON.parseObject(baseResponse.getData().toString(), HandsetBillDetailDTO.class);
            activity.firstListAdapter = new CharityCardAdapter(activity, activity);
            activity.secondListAdapter = new CharityCardAdapter(activity, activity);
            // ll_first_list is the section hidden when sellList is empty; the second pair works
            // the same way for restoreList.
            fill((ListView) activity.findViewById(R.id.lv_first_list), activity.findViewById(R.id.ll_first_list),
                    activity.firstListAdapter, detail.getSellList());
            fill((ListView) activity.findViewById(R.id.lv_second_list), activity.findViewById(R.id.ll_second_list),
                    activity.secondListAdapter, detail.getRestoreList());
        }
    }

    /**
     * Sets the adapter before checking the records, so even a hidden list has one. A null or empty
     * list hides the whole section; otherwise the records are appended and the list is redrawn.
     */
    private static void fill(ListView listView, View section, CharityCardAdapter adapter, List<OfflineRecycleRecordDTO> records) {
        listView.setAdapter(adapter);
        if (records == null || records.isEmpty()) {
            section.setVisibility(View.GONE);
            return;
        }
        // The adapter is new, so after addAll it holds exactly these records.
        adapter.addAll(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only a toast is shown; the sections stay as they were.
        CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
        Log.i("OfflineOrderDetail", "volley error: " + error.toString());
    }
}
