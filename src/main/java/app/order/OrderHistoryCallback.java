/*
 * Handles the string reply to an order-history page request: it parses the body with fastjson into
 * a BaseResponse, and on code 0 turns the data field into OrderHistory items for the activity's
 * adapter while updating the activity's pageNum and refresh layout. A non-zero code shows the
 * server message and a network error shows a retry string; both only end the spinner and leave
 * pageNum alone, so the next attempt asks for the same page.
 */
package app.order;

import android.util.Log;

import app.navigation.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import team.shu.scdm.sgc.OfflineOrderHistoryActivity;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.OrderHistory;

import com.alibaba.fastjson.parser.ParserConfig;
import team.shu.scdm.sgc.R;

/**
 * One instance serves as both success and error listener. refresh picks which refresh-layout
 * calls run on each outcome: true is the answer to a refresh, false to a load-more. Empty data
 * means there is nothing more to load.
 */
public final class OrderHistoryCallback implements Response.Listener<String>, Response.ErrorListener {
    public final OfflineOrderHistoryActivity activity;
    public final boolean refresh;

    public OrderHistoryCallback(OfflineOrderHistoryActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(String response) {
        List<OrderHistory> data;
        Log.d("OrderHistoryActivity", "onResponse: " + response);
        BaseResponse baseResponse = TypeUtils.cast(JSON.parse(response), BaseResponse.class, ParserConfig.global);
        if (baseResponse.getCode() == 0) {
            data = JSON.parseArray(baseResponse.getData().toString(), OrderHistory.class);
            if (this.refresh) {
                // On a refresh the list is replaced with this page, so the next fetch
                // asks for page 2.
                this.activity.pageNum = 2;
                this.activity.adapter.clear();
                // An empty first page turns load-more off, since there is nothing after it.
                if (data == null || data.size() <= 0) {
                    this.activity.refreshLayout.refreshComplete();
                    this.activity.refreshLayout.setLoadMoreEnable(false);
                } else {
                    this.activity.refreshLayout.refreshComplete();
                    this.activity.refreshLayout.setLoadMoreEnable(true);
                }
            } else if (data == null || data.size() <= 0) {
                this.activity.refreshLayout.loadMoreComplete(false);
            } else {
                // Example: a refresh sets pageNum to 2, a full load-more sends 2 and moves it to
                // 3, and an empty one after that leaves it at 3.
                this.activity.pageNum++;
                this.activity.refreshLayout.loadMoreComplete(true);
            }
            // On a refresh the adapter was cleared above, so this adds the new first page; on a
            // load-more it appends.
            if (data != null) {
                this.activity.adapter.addAll(data);
                this.activity.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        CommonUtils.showShortToast(this.activity.getApplicationContext(), baseResponse.getMsg());
        if (this.refresh) {
            this.activity.refreshLayout.refreshComplete();
        } else {
            this.activity.refreshLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CommonUtils.showShortToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.request_error_retry));
        if (this.refresh) {
            this.activity.refreshLayout.refreshComplete();
        } else {
            this.activity.refreshLayout.loadMoreComplete(true);
        }
    }
}
