/*
 * Starts the reload for whichever screen owns the pull-to-refresh layout. For the news screen it
 * resets pageNum and sends a GET for five items, answered by LatestNewsResponseHandler. For the
 * two bill fragments it reads the dropdown's tab texts. With no filter picked it resets pageNum
 * and sends the plain page-1 request; otherwise it turns the tab texts into a type and a date
 * range and calls the fragment's loadBills. Both bill paths then make sure load-more is on.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.fragment.BeautifulShellBillFragment;
import team.shu.scdm.sgc.fragment.CashBillRequest;
import team.shu.scdm.sgc.fragment.OceanStarBillCallback;
import team.shu.scdm.sgc.fragment.OceanStarBillFragment;
import team.shu.scdm.sgc.fragment.PublicGoodBillRequest;
import team.shu.scdm.sgc.fragment.ShellRequestCallback;

/**
 * Refresh handler shared by three screens. taskType decides what target is cast to: 0 for the news
 * activity, 1 for the shell bill fragment, anything else for the cash bill fragment. A target of
 * the wrong type throws ClassCastException.
 */
public final class PullRefreshHandler extends PtrDefaultHandler {
    /**
     * Fixed at construction; taskType and target must describe the same screen.
     */
    public final int taskType;
    public final Object target;

    public PullRefreshHandler(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        // Every case casts target first, so a mismatched pair fails on the first pull, before any
        // request is sent.
        switch (taskType) {
            case 0: {
                LatestNewsActivity activity = (LatestNewsActivity) target;
                // A refresh always restarts at page 1. The page is set before the URL is built, so
                // the query carries pageNum=1.
                activity.pageNum = 1;
                // The same handler class is built twice, once for the reply and once for the
                // error.
                StringRequest request = new StringRequest(Request.Method.GET, "https://app.example/sgc/news/bottom/get?pageNum=" + activity.pageNum + "&pageSize=5",
                        new LatestNewsResponseHandler(this), new LatestNewsResponseHandler(this));
                // This tag is what the activity's onDestroy cancels.
                request.setTag("LatestNewsActivity");
                MyApplication.requestQueue.add(request);
                break;
            }
            case 1:
                BeautifulShellBillFragment shellFragment = (BeautifulShellBillFragment) target;
                // "种类" and "时间" are the tab texts shown while nothing is picked. The plain page-1
                // request goes out only when both are still shown.
                if ("种类".equals(shellFragment.dropDownMenu.getTabText(1)) && "时间".equals(shellFragment.dropDownMenu.getTabText(0))) {
                    // 未选种类、未选时间
                    shellFragment.pageNum = 1;
                    StringRequest request = new PublicGoodBillRequest(shellFragment, new ShellRequestCallback(shellFragment, 1), new ShellRequestCallback(shellFragment, 7), 1);
                    request.setTag("FragmentBeautifulShell");
                    MyApplication.requestQueue.add(request);
                } else {
                    String shellName, startDate, endDate;
                    // Tab 1 holds the type and tab 0 the time. A null tab text fails the equals
                    // test and is then used as it is.
                    if ("种类".equals(shellFragment.dropDownMenu.getTabText(1))) {
                        // 未选种类
                        shellName = "";
                    } else {
                        // 已选择种类
                        shellName = shellFragment.dropDownMenu.getTabText(1);
                    }
                    if ("时间".equals(shellFragment.dropDownMenu.getTabText(0))) {
                        // 未选时间
                        startDate = "";
                        endDate = "";
                    } else {
                        // 已经选择时间
                        startDate = shellFragment.dropDownMenu.getTabText(0).split("-")[0];
                        endDate = shellFragment.dropDownMenu.getTabText(0).split("-")[1];
                    }
                    // An empty string stands for a filter that was not picked.
                    shellFragment.loadBills(1000, shellName, startDate, endDate);
                }
                // Load-more is switched back on after either path, so paging works again after a
                // refresh.
                if (!shellFragment.refreshLayout.loadMoreEnable) {
                    shellFragment.refreshLayout.setLoadMoreEnable(true);
                }
                break;
            default:
                // Same steps as case 1, but for the cash bill fragment with its own request,
                // callbacks and tag.
                OceanStarBillFragment cashFragment = (OceanStarBillFragment) target;
                if ("种类".equals(cashFragment.dropDownMenu.getTabText(1)) && "时间".equals(cashFragment.dropDownMenu.getTabText(0))) {
                    // 未选种类、未选时间
                    cashFragment.pageNum = 1;
                    // Uses OceanStarBillCallback kinds 1 and 7 in the same places where the shell
                    // path uses ShellRequestCallback.
                    StringRequest request = new CashBillRequest(cashFragment, new OceanStarBillCallback(cashFragment, 1), new OceanStarBillCallback(cashFragment, 7), 1);
                    request.setTag("FragmentOceanStarBill");
                    MyApplication.requestQueue.add(request);
                } else {
                    String cashType, startDate, endDate;
                    if ("种类".equals(cashFragment.dropDownMenu.getTabText(1))) {
                        // 未选种类
                        cashType = "";
                    } else {
                        // 已选择种类
                        cashType = cashFragment.dropDownMenu.getTabText(1);
                    }
                    if ("时间".equals(cashFragment.dropDownMenu.getTabText(0))) {
                        // 未选时间
                        startDate = "";
                        endDate = "";
                    } else {
                        // 已经选择时间
                        startDate = cashFragment.dropDownMenu.getTabText(0).split("-")[0];
                        endDate = cashFragment.dropDownMenu.getTabText(0).split("-")[1];
                    }
                    // pageNum is left unchanged here too; only the unfiltered branch resets it.
                    cashFragment.loadBills(1000, cashType, startDate, endDate);
                }
                if (!cashFragment.refreshLayout.loadMoreEnable) {
                    cashFragment.refreshLayout.setLoadMoreEnable(true);
                }
                break;
        }
    }
}
