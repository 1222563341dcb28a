/*
 * Turns the page-1 gift reply into changes on CharityExchangeActivity, reached through the refresh
 * task. Parsing and the page advance happen at once. The row change and the -1 and error messages
 * are posted to the activity's handler and run later.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import java.util.List;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Answer to the gift list refresh (page 1), as success and error listener. Code 0 advances
 * currentPage, ends the refresh, switches load-more on and replaces the rows 500 ms later. Code -1
 * shows "当前没有任何记录" and a network error shows network_error, both ending the refresh after
 * 500 ms. Any other code does nothing.
 */
public final class CharityExchangeResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final CharityExchangeRefreshTask refreshTask;

    public CharityExchangeResponseListener(CharityExchangeRefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void onResponse(String response) {
        CharityExchangeActivity host = refreshTask.activity;
        Log.i("CharityExchangeActivity", "onResponse: " + response);
        BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
        // The page moves from 1 to 2 only on success, so the next load-more asks for page 2.
        if (baseResponse.getCode() == 0) {
            host.currentPage++;
            // getData() is turned back into text and read again with Gson as a list of gifts.
            List list = host.gson.fromJson(baseResponse.getData().toString(), new GiftListTypeToken().getType());
            PtrClassicFrameLayout refreshLayout = host.binding.refreshLayout;
            refreshLayout.refreshComplete();
            // Checked first, so load-more is set only when it is off.
            if (!refreshLayout.isLoadMoreEnable()) {
                refreshLayout.setLoadMoreEnable(true);
            }
            host.handler.postDelayed(new DelayedLatestNewsTask(this, 0, list), 500L);
        } else if (baseResponse.getCode() == -1) {
            host.handler.postDelayed(new DeferredActionRunnable(2, this), 500L);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        refreshTask.activity.handler.postDelayed(new DeferredActionRunnable(3, this), 500L);
    }
}
