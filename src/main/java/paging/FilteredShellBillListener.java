/*
 * Volley success listener for one page of results. It parses the body with fastjson into a code
 * and a data payload, then branches on the code. On code 0 the data is parsed again into BillItem
 * rows, the fragment's page counter goes up, and a ShellBillListUpdater with mode 0 is posted on
 * the fragment's handler after delay ms. On code -1 a DelayedTask of kind 2 carrying this listener
 * is posted after the same delay. Any other code does nothing beyond the log line.
 */
package paging;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.List;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.BillItem;
import team.shu.scdm.sgc.fragment.BeautifulShellBillFragment;
import team.shu.scdm.sgc.fragment.ShellBillListUpdater;
import team.shu.scdm.sgc.fragment.DelayedTask;

/**
 * Takes a filtered page of BeautifulShellBillFragment's shell bills (the shell twin of
 * SharedHelper kind 10). Code 0 replaces the list after delay ms (delay 0 from the category OK or
 * the date pick, 1000 from a pull refresh, which is also ended then); code -1 ends the refresh and
 * empties the list with a "当前没有任何记录" toast; code -100 ends the refresh with the expired-login
 * toast.
 */
public final class FilteredShellBillListener implements Response.Listener<String> {
    public final int delay;
    public final BeautifulShellBillFragment fragment;

    public FilteredShellBillListener(int delay, BeautifulShellBillFragment fragment) {
        this.delay = delay;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Handler handler = fragment.handler;
        Log.i("FragmentBeautifulShell", "onResponse: " + response);
        BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
        if (baseResponse.getCode() == 0) {
            List<BillItem> billItems = JSON.parseArray(baseResponse.getData().toString(), BillItem.class);
            // The page counter goes up only for a successful page; codes -1 and -100 leave it
            // unchanged.
            fragment.pageNum++;
            // A delay of 0 marks a request made without a pull refresh, so only non-zero delays
            // end a refresh on success.
            if (delay != 0) {
                fragment.refreshLayout.refreshComplete();
            }
            handler.postDelayed(new ShellBillListUpdater(fragment, billItems, 0), delay);
        } else if (baseResponse.getCode() == -1) {
            fragment.refreshLayout.refreshComplete();
            handler.postDelayed(new DelayedTask(2, this), delay);
        } else if (baseResponse.getCode() == -100) {
            CommonUtils.showShortToast(fragment.getActivity(), "用户登录状态过期，请注销后重新登录");
            fragment.refreshLayout.refreshComplete();
        }
    }
}
