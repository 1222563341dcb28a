/*
 * Links the pull-to-refresh layout to the gift list request. Each pull resets the activity's
 * currentPage and sends one GET through the shared queue. CharityExchangeResponseListener handles
 * the reply and moves the page on.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

import team.shu.scdm.sgc.application.MyApplication;

/**
 * Pull-to-refresh of the gift list on CharityExchangeActivity: starts again from page 1 and asks
 * for the first ten offline gifts; CharityExchangeResponseListener replaces the rows.
 */
public final class CharityExchangeRefreshTask extends PtrDefaultHandler {
    public final CharityExchangeActivity activity;
    public final CharityCardAdapter adapter;

    public CharityExchangeRefreshTask(CharityExchangeActivity activity, CharityCardAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The page is reset before the URL is built, so the query carries pageNum=1.
        activity.currentPage = 1;
        // The same listener class serves as reply and error listener, and both are given this
        // task.
        StringRequest request = new StringRequest(Request.Method.GET, "https://service.example/sgc/gifts/offline/get?pageNum="
                + activity.currentPage + "&pageSize=10",
                new CharityExchangeResponseListener(this),
                new CharityExchangeResponseListener(this));
        // Tagged with the activity's name, so cancelAll with that tag drops it.
        request.setTag("CharityExchangeActivity");
        MyApplication.requestQueue.add(request);
    }
}
