/*
 * Receives Volley replies for the OceanStar bill list and drives its paging through the shared
 * fragment. On code 0 a reply's data is parsed into BillItems, pageNum is advanced, and an
 * OceanStarBillListUpdater is posted on the fragment's handler. The first-page branch (mode 1)
 * uses updater mode 0 after 1000 ms and ends the refresh; the page branches use updater mode 1
 * after 500 ms. Code -1 and network errors post a DelayedTask holding this callback, and code -100
 * shows a login-expired toast and ends the pending refresh or load. loadMore runs as the
 * fragment's load-more listener and builds the next request from the two tab texts.
 */
package team.shu.scdm.sgc.fragment;

import com.alibaba.fastjson.JSON;

import android.os.Handler;
import android.util.Log;

import java.util.List;

import app.navigation.CommonUtils;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.BillItem;

/**
 * One class covers several roles, chosen by mode. onResponse handles modes 0, 1 and all others.
 * onErrorResponse handles modes 2, 3, 5 and all others. loadMore builds a request from the current tab
 * text.
 */
public final class OceanStarBillCallback implements Response.Listener<String>, Response.ErrorListener, OnLoadMoreListener {
    public final OceanStarBillFragment fragment;
    /**
     * Fixed per instance; loadMore creates new instances with modes 0, 2, 4 and 5 for the requests
     * it sends.
     */
    public final int mode;

    public OceanStarBillCallback(OceanStarBillFragment fragment, int mode) {
        this.mode=mode;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response){
        switch (mode) {
            case 0: {
                Handler handler = fragment.handler;
                Log.i("FragmentOceanStarBill", "onResponse: " + response);
                // The page branch parses with its own type object instead of BaseResponse.class.
                BaseResponse res = JSON.parseObject(response, new NextBillPageResponseType());
                if(res.getCode() == 0){
                    // The data field is parsed again as a JSON array of BillItem, so a code-0
                    // reply must carry non-null data.
                    List<BillItem> items = JSON.parseArray(res.getData().toString(), BillItem.class);
                    // pageNum advances only on success: after page 1 loads it becomes 2, and the
                    // next load-more asks for page 2. A failed page is asked for again.
                    ++fragment.pageNum;
                    // Updater mode 1 is the one the page branches use; the first-page branch uses
                    // mode 0.
                    handler.postDelayed(new OceanStarBillListUpdater(fragment, items, 1), 500);
                }else if(res.getCode() == -1){
                    handler.postDelayed(new DelayedTask(9, this), 500);
                }else if(res.getCode() == -100){
                    // Ends the waiting load-more footer so the list stops showing a load in
                    // progress. Any code other than 0, -1 or -100 falls through with no action.
                    CommonUtils.showShortToast(fragment.getActivity(), "用户登录状态过期，请注销后重新登录");
                    fragment.refreshLayout.loadMoreComplete(true);
                }
                break;
            }
            case 1: {
                Handler handler = fragment.handler;
                Log.i("FragmentOceanStarBill", "onResponse: " + response);
                BaseResponse res = JSON.parseObject(response, new FirstBillPageResponseType());
                if(res.getCode() == 0){
                    List<BillItem> items = JSON.parseArray(res.getData().toString(), BillItem.class);
                    ++fragment.pageNum;
                    // Ends the pull indicator at once, while the list is only updated when the
                    // updater runs 1000 ms later.
                    fragment.refreshLayout.refreshComplete();
                    handler.postDelayed(new OceanStarBillListUpdater(fragment, items, 0), 1000);
                }else if(res.getCode() == -1){
                    handler.postDelayed(new DelayedTask(16, this), 1000);
                }else if(res.getCode() == -100){
                    CommonUtils.showShortToast(fragment.getActivity(), "用户登录状态过期，请注销后重新登录");
                    fragment.refreshLayout.refreshComplete();
                }
                break;
            }
            default: {
                Handler handler = fragment.handler;
                Log.i("FragmentOceanStarBill", "onResponse: " + response);
                // The default branch serves mode 4, the filtered load-more sent by loadMore, and
                // parses straight into BaseResponse.
                BaseResponse res = JSON.parseObject(response, BaseResponse.class);
                if(res.getCode() == 0){
                    List<BillItem> items = JSON.parseArray(res.getData().toString(), BillItem.class);
                    ++fragment.pageNum;
                    handler.postDelayed(new OceanStarBillListUpdater(fragment, items, 1), 500);
                }else if(res.getCode() == -1){
                    handler.postDelayed(new DelayedTask(13, this), 500);
                }else if(res.getCode() == -100){
                    CommonUtils.showShortToast(fragment.getActivity(), "用户登录状态过期，请注销后重新登录");
                    fragment.refreshLayout.loadMoreComplete(true);
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mode 2 is the unfiltered load-more error from loadMore, 5 the filtered load-more error,
        // and 3 the loadBills filter error. Each posts a different DelayedTask code, with a 500 or
        // 1000 ms delay.
        switch (mode) {
            case 2:
                fragment.handler.postDelayed(new DelayedTask(10, this), 500);
                break;
            case 3:
                fragment.handler.postDelayed(new DelayedTask(12, this), 1000);
                break;
            case 5:
                fragment.handler.postDelayed(new DelayedTask(14, this), 500);
                break;
            default:
                fragment.handler.postDelayed(new DelayedTask(17, this), 1000);
                break;
        }
    }

    @Override
    public void loadMore() {
        // Both tabs still showing the default titles from the fragment's tabTitles means no filter
        // was chosen, so the plain paged request is used. The strings must match those titles
        // exactly.
        if("种类".equals(fragment.dropDownMenu.getTabText(1)) &&
                "时间".equals(fragment.dropDownMenu.getTabText(0))){
            CashBillRequest request = new CashBillRequest(fragment, new OceanStarBillCallback(fragment, 0),
                    new OceanStarBillCallback(fragment,2), 0);
            request.setTag("FragmentOceanStarBill");
            MyApplication.requestQueue.add(request);
        }else{
            // Unlike loadBills, this path keeps the current pageNum, so it continues the filtered
            // list instead of restarting it.
            String category = "种类".equals(fragment.dropDownMenu.getTabText(1))?"":fragment.dropDownMenu.getTabText(1);
            String year;
            String month;
            if("时间".equals(fragment.dropDownMenu.getTabText(0))) {
                year = "";
                month = "";
            }else{
                // A chosen date tab must contain '-'; otherwise index 1 of the split is missing
                // and an ArrayIndexOutOfBoundsException is thrown.
                year = fragment.dropDownMenu.getTabText(0).split("-")[0];
                month = fragment.dropDownMenu.getTabText(0).split("-")[1];
            }
            // Modes 4 and 5 route the reply to the default onResponse branch and the mode-5 error
            // branch.
            FilteredCashBillRequest request = new FilteredCashBillRequest(fragment, new OceanStarBillCallback(fragment, 4),
                    new OceanStarBillCallback(fragment, 5), category, year, month, 1);
            // Same tag as the fragment's TAG, so these requests can be cancelled together with the
            // fragment's other requests.
            request.setTag("FragmentOceanStarBill");
            MyApplication.requestQueue.add(request);
        }
    }
}
