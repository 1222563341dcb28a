/*
 * Handles the Volley reply for one page of latest news on behalf of the LatestNewsActivity reached
 * through owner.owner. A reply with code 0 advances pageNum and, 500 ms later, hands the parsed
 * LatestNews list to a DelayedLatestNewsTask. Code -1 posts a DeferredActionRunnable with 8
 * instead, and a network error posts one with 9. Any other code does nothing.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.LatestNews;

public final class LatestNewsCallback implements Response.Listener<String>, Response.ErrorListener {

    public final ActivityCallback owner;

    public LatestNewsCallback(ActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        LatestNewsActivity activity = (LatestNewsActivity) owner.owner;
        BaseResponse baseResponse = JSON.parseObject(response, new LatestNewsResponseType());
        if (baseResponse.getCode() == 0) {
            // The page counter advances only on code 0, so a failed or rejected page leaves
            // pageNum where it was.
            activity.pageNum++;
            // The data field is turned back into text and parsed again, so LatestNews items come
            // out as typed objects.
            ArrayList<LatestNews> list = (ArrayList<LatestNews>) JSON.parseArray(baseResponse.getData().toString(), LatestNews.class);
            activity.handler.postDelayed(new DelayedLatestNewsTask(this, 3, list), 500);
        } else if (baseResponse.getCode() == -1) {
            activity.handler.postDelayed(new DeferredActionRunnable(8, this), 500);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LatestNewsActivity activity = (LatestNewsActivity) owner.owner;
        activity.handler.postDelayed(new DeferredActionRunnable(9, this), 500);
    }
}
