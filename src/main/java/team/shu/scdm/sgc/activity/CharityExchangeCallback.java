/*
 * Handles the response and the error of the gift-list request for CharityExchangeActivity, reached
 * through the host of the owning BindResponseListener. Each handled outcome schedules its
 * follow-up on the host's handler 500 ms later.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.JSON;

import android.util.Log;

import java.util.List;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import team.shu.scdm.sgc.entity.BaseResponse;

// 公益兑换页面列表请求的响应与错误回调
public final class CharityExchangeCallback implements Response.Listener<String>, Response.ErrorListener {
    public final BindResponseListener owner;

    public CharityExchangeCallback(BindResponseListener self) {
        this.owner = self;
    }

    @Override
    public void onResponse(String response) {
        final CharityExchangeActivity host = (CharityExchangeActivity) owner.host;
        Log.i("CharityExchangeActivity", "onResponse: " + response);
        BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
        // Code 0 advances the page counter and parses the data into a list for the delayed task;
        // code -1 posts a different task; any other code does nothing.
        if (baseResponse.getCode() == 0) {
            host.currentPage++;
            final List list = (List) host.gson.fromJson(baseResponse.getData().toString(), new GiftListTypeToken().getType());
            host.handler.postDelayed(new DelayedLatestNewsTask(this, 1, list), 500L);
        } else if (baseResponse.getCode() == -1) {
            host.handler.postDelayed(new DeferredActionRunnable(4, this), 500L);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((CharityExchangeActivity) owner.host).handler.postDelayed(new DeferredActionRunnable(5, this), 500L);
    }
}
