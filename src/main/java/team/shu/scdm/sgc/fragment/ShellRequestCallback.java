/*
 * Serves as Volley success listener, Volley error listener and load-more listener for
 * BeautifulShellBillFragment, with the type choosing the behaviour. loadMore reads the two
 * dropdown tabs and queues either a plain page request or a filtered one, each with fresh
 * callbacks for its success and error sides. Responses are parsed as JSON. On success the page
 * number advances and a ShellBillListUpdater is posted; empty and error results post a
 * DelayedTask. All of these go through the fragment's Handler after 500 or 1000 ms.
 */
package team.shu.scdm.sgc.fragment;

import com.android.volley.toolbox.StringRequest;
import com.alibaba.fastjson.JSON;

import android.os.Handler;
import android.util.Log;

import java.util.List;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.BillItem;
import app.navigation.CommonUtils;

public final class ShellRequestCallback implements Response.Listener<String>, Response.ErrorListener, OnLoadMoreListener {
    /**
     * As a response listener, 0 is the next page, 1 the first page and any other value the
     * filtered next page. As an error listener, types 2, 3, 5 and the rest post DelayedTask 1, 3,
     * 5 and 8.
     */
    public final int type;
    public final BeautifulShellBillFragment fragment;

    public ShellRequestCallback(BeautifulShellBillFragment _fragment, int _type) {
        type = _type;
        fragment = _fragment;
    }

    @Override
    public void loadMore() {
        // Both tabs still at their default labels means no filter is set, so the plain endpoint is
        // used.
        if ("种类".equals(fragment.dropDownMenu.getTabText(1)) && "时间".equals(fragment.dropDownMenu.getTabText(0))) {
            StringRequest request = new PublicGoodBillRequest(fragment, new ShellRequestCallback(fragment, 0), new ShellRequestCallback(fragment, 2), 0);
            // The shared tag lets all these requests be cancelled together through
            // RequestQueue.cancelAll.
            request.setTag("FragmentBeautifulShell");
            MyApplication.requestQueue.add(request);
            return;
        }
        String month = "";
        String year = "";
        // An unset category tab becomes an empty string; a set one is sent as its tab text.
        String targetCate = "种类".equals(fragment.dropDownMenu.getTabText(1)) ? "" : fragment.dropDownMenu.getTabText(1);
        // the time tab holds "year-month" once a date has been picked
        if (!"时间".equals(fragment.dropDownMenu.getTabText(0))) {
            // Index 0 of the split is the year and index 1 the month; tab text without a hyphen
            // makes index 1 throw ArrayIndexOutOfBoundsException.
            year = fragment.dropDownMenu.getTabText(0).split("-")[0];
            month = fragment.dropDownMenu.getTabText(0).split("-")[1];
        }
        // Mode 1 only turns off nothing but the header branch choice in the request; types 4 and 5
        // route success and failure to the default response and error branches.
        StringRequest request = new PublicGoodFilterRequest(fragment, new ShellRequestCallback(fragment, 4), new ShellRequestCallback(fragment, 5), targetCate, year, month, 1);
        request.setTag("FragmentBeautifulShell");
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onResponse(String body) {
        switch (type) {
        case 0: {
            Handler handler = fragment.handler;
            Log.i("FragmentBeautifulShell", ("onResponse: " + body));
            BaseResponse response = JSON.parseObject(body, new NextBillPageResponseType());
            // Code 0 carries data, -1 means no more records, and -100 means an expired login; any
            // other code does nothing here.
            if (response.getCode() == 0) {
                List itemList = JSON.parseArray(response.getData().toString(), BillItem.class);
                // Advancing pageNum before the next send makes the following request ask for the
                // next page, e.g. 2 after page 1 succeeds.
                fragment.pageNum++;
                handler.postDelayed(new ShellBillListUpdater(fragment, itemList, 1), 500);
            } else if (response.getCode() == -1) {
                handler.postDelayed(new DelayedTask(0, this), 500);
            } else if (response.getCode() == -100) {
                CommonUtils.showShortToast(fragment.getActivity(), "用户登录状态过期，请注销后重新登录");
                fragment.refreshLayout.finishLoadMore();
            }
            return;
        }
        case 1: {
            Handler handler = fragment.handler;
            Log.i("FragmentBeautifulShell", ("onResponse: " + body));
            BaseResponse response = JSON.parseObject(body, new FirstBillPageResponseType());
            if (response.getCode() == 0) {
                List itemList = JSON.parseArray(response.getData().toString(), BillItem.class);
                fragment.pageNum++;
                // First-page success ends the refresh at once and updates the list after 1000 ms
                // with updater mode 0, whereas the paging branches use mode 1 and 500 ms.
                fragment.refreshLayout.finishRefresh();
                handler.postDelayed(new ShellBillListUpdater(fragment, itemList, 0), 1000);
            } else if (response.getCode() == -1) {
                // Posts type 7, which shows the empty-records toast and ends the refresh.
                handler.postDelayed(new DelayedTask(7, this), 1000);
            } else if (response.getCode() == -100) {
                CommonUtils.showShortToast(fragment.getActivity(), "用户登录状态过期，请注销后重新登录");
                fragment.refreshLayout.finishRefresh();
            }
            return;
        }
        default: {
            Handler handler = fragment.handler;
            Log.i("FragmentBeautifulShell", ("onResponse: " + body));
            // This branch parses with BaseResponse.class directly rather than a response type
            // object.
            BaseResponse response = JSON.parseObject(body, BaseResponse.class);
            if (response.getCode() == 0) {
                List itemList = JSON.parseArray(response.getData().toString(), BillItem.class);
                fragment.pageNum++;
                handler.postDelayed(new ShellBillListUpdater(fragment, itemList, 1), 500);
            } else if (response.getCode() == -1) {
                handler.postDelayed(new DelayedTask(4, this), 500);
            } else if (response.getCode() == -100) {
                CommonUtils.showShortToast(fragment.getActivity(), "用户登录状态过期，请注销后重新登录");
                fragment.refreshLayout.finishLoadMore();
            }
            return;
        }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failures of paging requests (types 2 and 5) wait 500 ms; type 3 and the default wait
        // 1000 ms.
        switch (type) {
        case 2:
            fragment.handler.postDelayed(new DelayedTask(1, this), 500);
        return;
        case 3:
            fragment.handler.postDelayed(new DelayedTask(3, this), 1000);
        return;
        case 5:
            fragment.handler.postDelayed(new DelayedTask(5, this), 500);
        return;
        default:
            fragment.handler.postDelayed(new DelayedTask(8, this), 1000);
        return;
        }
    }
}
