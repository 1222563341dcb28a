/*
 * Volley listener for the latest-news list request, owned by a PullRefreshHandler whose target is
 * the LatestNewsActivity. A reply with code 0 advances the page counter, ends the refresh, parses
 * the news items and hands them to the activity's handler after one second, then turns load-more
 * on. Other codes are ignored. A network error also posts a delayed task on that handler.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import java.util.ArrayList;

import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.LatestNews;

/**
 * LatestNewsResponseHandler: 用于处理获取最新资讯列表响应的类
 */
public final class LatestNewsResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    public final PullRefreshHandler task;

    public LatestNewsResponseHandler(PullRefreshHandler task) {
        this.task = task;
    }

    @Override
    public void onResponse(String response) {
        BaseResponse baseResponse = JSON.parseObject(response, new TypeReference<BaseResponse>() {
        });
        if (baseResponse.getCode() == 0) { // 请求成功

            LatestNewsActivity activity = (LatestNewsActivity) task.target;
            activity.pageNum += 1;
            activity.binding.refreshLayout.refreshComplete();

            // 解析dataList
            ArrayList newsEntities = (ArrayList) JSON.parseArray(baseResponse.getData().toString(), LatestNews.class);
            // 更新数据
            activity.handler.postDelayed(new DelayedLatestNewsTask(this, 2, newsEntities), 1000);

            PtrClassicFrameLayout refreshLayout = activity.binding.refreshLayout;
            // Load-more is switched on only after a successful page, and only if it was off.
            if (!refreshLayout.isLoadMoreEnable()) {
                refreshLayout.setLoadMoreEnable(true);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ((LatestNewsActivity) task.target).handler.postDelayed(new DeferredActionRunnable(7, this), 1000);
    }
}
