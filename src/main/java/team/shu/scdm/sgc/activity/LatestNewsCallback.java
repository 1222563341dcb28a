package team.shu.scdm.sgc.activity;

import java.util.ArrayList;

import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.LatestNews;

/**
 * Handles both the success and the error of the latest-news request. owner.owner must be a
 * LatestNewsActivity, or the cast fails.
 */
public final class LatestNewsCallback implements E0.p_2, E0.o_2 {

    public final ActivityCallback owner;

    public LatestNewsCallback(ActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public void c(String s) {
        LatestNewsActivity activity = (LatestNewsActivity) owner.owner;
        BaseResponse bs = (BaseResponse) com.alibaba.fastjson.a_2.g(s, new LatestNewsActivity$3$1$1());
        // pageNum grows only on code 0. Code -1 posts a different task, and any other code is
        // ignored.
        if (bs.getCode() == 0) {
            activity.pageNum++;
            ArrayList<LatestNews> list = (ArrayList<LatestNews>) com.alibaba.fastjson.a_2.c(LatestNews.class, bs.getData().toString());
            // Results are posted after 500 ms, the same delay as errors.
            activity.handler.postDelayed(new MainThreadResponseTask(this, 3, list), 500);
        } else if (bs.getCode() == -1) {
            activity.handler.postDelayed(new DeferredActionRunnable(8, this), 500);
        }
    }

    @Override
    public void k(E0.q_2 volleyError) {
        LatestNewsActivity activity = (LatestNewsActivity) owner.owner;
        activity.handler.postDelayed(new DeferredActionRunnable(9, this), 500);
    }
}
