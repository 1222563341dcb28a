/*
 * Handles the Volley reply to BillDetailActivity's record request. The body is parsed into
 * BaseResponse, and on code 0 the activity's cate field picks which record type the data array
 * holds. Each record is wrapped in a BillDetailItem and added to the activity's adapter, with one
 * notifyDataSetChanged after the batch. A network failure shows a toast and is logged.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alibaba.fastjson.JSON;

import android.util.Log;

import java.lang.reflect.Type;
import java.util.List;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.BillDetailItem;
import team.shu.scdm.sgc.entity.DeliveryRecordInBox;
import team.shu.scdm.sgc.entity.ExchangeRecordOfflineBeautiShell;
import team.shu.scdm.sgc.entity.ExchangeRecordOfflineOceanStar;
import team.shu.scdm.sgc.entity.RecycleRecordOffline;

public final class BillDetailCallback implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Supplies cate, type, gson and the adapter. All of them are read when the response arrives,
     * not at construction.
     */
    public final BillDetailActivity activity;

    public BillDetailCallback(BillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.i("BillDetailActivity", "return: " + response);
        Type listType;
        BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
        // A non-zero code, or a cate matching none of the three branches, returns with no toast
        // and no change to the list.
        if (baseResponse.getCode() == 0) {
            String cate = activity.cate;
            if ("投放垃圾".equals(cate)) {
                listType = new DeliveryRecordListTypeToken().getType();
                // data is turned back into text and parsed again with a captured generic List
                // type, one TypeToken subclass per record type.
                List<DeliveryRecordInBox> list = (List) activity.gson.fromJson(baseResponse.getData().toString(), listType);
                String type = activity.type;
                for (DeliveryRecordInBox record : list) {
                    // Delivery records carry the activity's type into each item.
                    activity.adapter.add(new BillDetailItem(record, type));
                }
                // Items are appended, not replaced, so a second successful response adds its rows
                // after the existing ones.
                this.activity.adapter.notifyDataSetChanged();
                return;
            }
            if ("线下兑换".equals(this.activity.cate)) {
                String type = this.activity.type;
                // Only type "sea" selects ocean-star records. Any other type, including null, is
                // parsed as shell records.
                if ("sea".equals(type)) {
                    Type oceanStarListType = new OceanStarExchangeListTypeToken().getType();
                    List<ExchangeRecordOfflineOceanStar> oceanStarRecords = (List) activity.gson.fromJson(baseResponse.getData().toString(), oceanStarListType);
                    for (ExchangeRecordOfflineOceanStar oceanStar : oceanStarRecords) {
                        this.activity.adapter.add(new BillDetailItem(oceanStar));
                    }
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                }
                Type shellListType = new ShellExchangeListTypeToken().getType();
                List<ExchangeRecordOfflineBeautiShell> shellRecords = (List) activity.gson.fromJson(baseResponse.getData().toString(), shellListType);
                for (ExchangeRecordOfflineBeautiShell beautiShell : shellRecords) {
                    this.activity.adapter.add(new BillDetailItem(beautiShell));
                }
                this.activity.adapter.notifyDataSetChanged();
                return;
            }
            if ("线下回收".equals(this.activity.cate)) {
                String type = this.activity.type;
                Type recycleListType = new RecycleRecordListTypeToken().getType();
                List<RecycleRecordOffline> recycleList = (List) activity.gson.fromJson(baseResponse.getData().toString(), recycleListType);
                for (RecycleRecordOffline record : recycleList) {
                    // Like delivery records, recycle records keep the activity's type in each
                    // item.
                    this.activity.adapter.add(new BillDetailItem(record, type));
                }
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CommonUtils.showShortToast(this.activity.getApplicationContext(), "网络错误");
        Log.i("BillDetailActivity", "volley error: " + error.toString());
    }
}
