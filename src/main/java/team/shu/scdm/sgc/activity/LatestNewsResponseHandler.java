package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import java.util.ArrayList;

import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.LatestNews;

/**
 * LatestNewsResponseHandler: 用于处理获取最新资讯列表响应的类
 */
public final class LatestNewsResponseHandler implements E0.p_2, E0.o_2 {

    public final ActivityRefreshTask task;

    public LatestNewsResponseHandler(ActivityRefreshTask task) {
        this.task = task;
    }

    @Override
    public void c(String s) {
        BaseResponse baseResponse = (BaseResponse) com.alibaba.fastjson.a_2.g(s, new TypeReference<BaseResponse>() {
        });
        // pageNum advances only on code 0, so a failed load leaves it unchanged. Other codes do
        // nothing.
        if (baseResponse.getCode() == 0) { // 请求成功

            LatestNewsActivity activity = (LatestNewsActivity) task.target;
            activity.pageNum += 1;
            ((PtrClassicFrameLayout) activity.binding.refreshLayout).h();

            // 解析dataList
            ArrayList newsEntities = com.alibaba.fastjson.a_2.c(LatestNews.class, baseResponse.getData().toString());
            // 更新数据
            activity.handler.postDelayed(new MainThreadResponseTask(this, 2, newsEntities), 1000);

            // The list update above waits 1000 ms, but load-more is switched on straight away.
            PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) activity.binding.refreshLayout;
            if (!refreshLayout.v) {
                refreshLayout.setLoadMoreEnable(true);
            }
        }
    }

    /**
     * On a request error, a task is likewise posted after 1000 ms, and pageNum stays as it was.
     */
    @Override
    public void k(E0.q_2 volleyError) {
        ((LatestNewsActivity) task.target).handler.postDelayed(new DeferredActionRunnable(7, this), 1000);
    }
}
