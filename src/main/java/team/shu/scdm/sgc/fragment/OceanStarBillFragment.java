/*
 * Builds the OceanStar bill screen: a four-tab drop-down menu above a pull-to-refresh list.
 * onCreateView sets up the category grid, the date tab handler and the unclickable tabs 2 and 3.
 * It binds OceanStarBillCallback in mode 6 as the load-more listener, which chooses a plain or
 * filtered request from the tab texts. loadBills resets pageNum to 1 and queues a
 * FilteredCashBillRequest in mode 0. The reply goes to SharedHelper and errors go to
 * OceanStarBillCallback mode 3. The request and callback classes read pageNum, handler,
 * refreshLayout and dropDownMenu through this fragment's public fields.
 */
package team.shu.scdm.sgc.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

import adapter.SelectableListAdapter;
import app.navigation.ActionClickListener;
import app.util.SharedHelper;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.activity.PullRefreshHandler;
import team.shu.scdm.sgc.activity.RecordListAdapter;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.view.DropDownMenu;

public class OceanStarBillFragment extends Fragment {

    /**
     * Tag for every request this fragment or its callbacks queue, so they can be cancelled as a
     * group.
     */
    private static final String TAG = "FragmentOceanStarBill";
    /**
     * Created with the fragment and bound to that thread's looper; callbacks post their delayed
     * updates here.
     */
    public final Handler handler = new Handler();

    public DropDownMenu dropDownMenu;

    public PtrClassicFrameLayout refreshLayout;

    public ListView listView;

    public RecordListAdapter adapter;
    /**
     * Read by the request classes at send time and advanced by OceanStarBillCallback after each
     * successful page.
     */
    public int pageNum = 1;

    public SelectableListAdapter categoryAdapter;

    /**
     * Titles 0 and 1 double as the "no filter" markers loadMore compares tab text against.
     */
    public final String[] tabTitles = new String[]{"时间", "种类", "", ""};
    public final ArrayList popupViews = new ArrayList();
    /**
     * The grid shows these entries in this order, so a grid position indexes this array.
     */
    public final String[] categories = new String[]{"全部", "线上提现","线下兑换","投放垃圾","线下回收", "捐赠", "缴费","蓝鲸商城"}; // 筛选选项
    public int selectedCategory = 0;   // 选中的筛选选项

    // 筛选请求
    public final void loadBills(int delay, String category, String year, String month){
        // Restarts paging for the new filter; later load-mores continue from the pageNum that
        // replies advance.
        pageNum = 1;
        // SharedHelper receives the delay, the number 10 and this fragment, and serves as the
        // response listener.
        SharedHelper responseListener = new SharedHelper(delay, 10, this);
        OceanStarBillCallback errorListener = new OceanStarBillCallback(this, 3);
        // Mode 0 of FilteredCashBillRequest; the filter values are fixed here, while pageNum is
        // read when the request is sent.
        FilteredCashBillRequest request = new FilteredCashBillRequest(this, responseListener, errorListener, category, year, month, 0);
        request.setTag(TAG);
        MyApplication.requestQueue.add(request);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.activity_bill, container, false);
        dropDownMenu = v.findViewById(R.id.dropDownMenu);

        // 下拉菜单 类型选择
        View packageTypeView = inflater.inflate(R.layout.menu_package_type, null);
        GridView packageTypeGridView = packageTypeView.findViewById(R.id.gridview);
        categoryAdapter = new SelectableListAdapter(getActivity(), Arrays.asList(categories));
        packageTypeGridView.setAdapter(categoryAdapter);

        TextView tvPackageType = packageTypeView.findViewById(R.id.tv_package_select);
        // Mode 6 picks how ActionClickListener handles this fragment's category popup text tap.
        tvPackageType.setOnClickListener(new ActionClickListener(6, this));

        View dateView = new View(getActivity());
        // The order of popupViews must match tabTitles: date, category, then two placeholders. A
        // view made again starts from an empty list.
        popupViews.clear();
        popupViews.add(dateView);
        popupViews.add(packageTypeView);
        // Mode 0 handles category grid picks; mode 1 of the same class handles list row taps
        // below.
        packageTypeGridView.setOnItemClickListener(new OceanStarBillItemClickListener(this, 0));

        popupViews.add(new View(getActivity()));      // 第3、4个标签不可点击，只放空视图
        popupViews.add(new View(getActivity()));
        //初始化contentView
        View listLayout = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview, null);
        refreshLayout = listLayout.findViewById(R.id.refreshLayout);
        listView = listLayout.findViewById(R.id.listView);
        // popupViews must hold exactly four views in tab order before this call.
        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), popupViews, listLayout);
        // 时间标签点击响应
        dropDownMenu.setTabOnClickListener(new DatePickerClickListener(this, 1), 0);
        dropDownMenu.setTabClickable(2, false);
        dropDownMenu.setTabClickable(3, false);
        dropDownMenu.removeTabIcon(2);
        dropDownMenu.removeTabIcon(3);

        // Mode 3 selects this bill type's row handling in RecordListAdapter.
        adapter = new RecordListAdapter(getActivity(), 3);
        listView.setAdapter(adapter);

        //下拉刷新 绑定刷新监听器
        refreshLayout.postDelayed(new DelayedTask(15, this), 150);
        // Mode 2 ties the pull-to-refresh handler to this fragment.
        refreshLayout.setPtrHandler(new PullRefreshHandler(2, this));
        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new OceanStarBillCallback(this, 6));
        // 绑定流水记录点击事件监听器
        OceanStarBillItemClickListener listener = new OceanStarBillItemClickListener(this, 1);
        // Taps on bill rows go to the same listener class as the grid, in mode 1.
        listView.setOnItemClickListener(listener);

        return v;
    }
}
