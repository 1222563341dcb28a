package app.order;

import android.util.Log;

import app.navigation.CommonUtils;
import util.JsonHelper;

import net.ErrorListener;
import net.ResponseListener;
import net.VolleyError;

import java.util.List;

import team.shu.scdm.sgc.OfflineOrderHistoryActivity;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.OrderHistory;

import parser.ParserConfig;

/**
 * One instance serves as both success and error listener. loadMore picks which refresh-layout
 * calls run on each outcome.
 */
public final class OrderHistoryCallback implements ResponseListener<String>, ErrorListener {
    public final OfflineOrderHistoryActivity activity;
    public final boolean loadMore;

    public OrderHistoryCallback(OfflineOrderHistoryActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(String response) {
        List<OrderHistory> data;
        Log.d("OrderHistoryActivity", "onResponse: " + response);
        BaseResponse baseResponse = (BaseResponse) JsonHelper.castToBean(com.alibaba.fastjson.a_2.d(response), BaseResponse.class, ParserConfig.defaultConfig);
        // Code 0 is success. Any other code shows the server message and ends the pending refresh
        // or load.
        if (baseResponse.getCode() == 0) {
            data = com.alibaba.fastjson.a_2.c(OrderHistory.class, baseResponse.getData().toString());
            if (this.loadMore) {
                // When loadMore is set, the list is replaced with this page, so the next fetch
                // asks for page 2.
                this.activity.pageNum = 2;
                this.activity.adapter.clear();
                // Null and empty results take the same branch, differing from a non-empty page
                // only in the flags passed.
                if (data == null || data.size() <= 0) {
                    this.activity.refreshLayout.p(0, true, (Boolean) true);
                    this.activity.refreshLayout.w(true);
                } else {
                    this.activity.refreshLayout.p(0, true, (Boolean) false);
                    this.activity.refreshLayout.w(false);
                }
            } else if (data == null || data.size() <= 0) {
                this.activity.refreshLayout.n(0, true, true);
            } else {
                // pageNum advances only after a non-empty page, so an empty reply leaves the next
                // request on the same page.
                this.activity.pageNum++;
                this.activity.refreshLayout.n(0, true, false);
            }
            // Null data skips the adapter. An empty list is still added and notifyDataSetChanged
            // still runs.
            if (data != null) {
                this.activity.adapter.addAll(data);
                this.activity.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        CommonUtils.showShortToast(this.activity.getApplicationContext(), baseResponse.getMsg());
        if (this.loadMore) {
            this.activity.refreshLayout.p(0, false, null);
        } else {
            this.activity.refreshLayout.o();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network errors show a fixed string resource instead of a server message.
        CommonUtils.showShortToast(this.activity.getApplicationContext(), this.activity.getResources().getString(2131820783));
        if (this.loadMore) {
            this.activity.refreshLayout.p(0, false, null);
        } else {
            this.activity.refreshLayout.o();
        }
    }
}
