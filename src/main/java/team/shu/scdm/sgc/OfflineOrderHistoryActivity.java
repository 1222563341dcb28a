/*
 * Lists the user's pick-up orders in pages through a pull-to-refresh layout. Pulling down, or the
 * first automatic refresh, calls loadOrders(true); reaching the end of the list calls
 * loadOrders(false). Each call sends one OrderHistoryRequest through the shared request queue,
 * tagged with the screen name. OrderHistoryCallback handles both the reply and the error, and
 * works on the pageNum and adapter fields held here. Leaving the screen cancels every request
 * still queued under that tag.
 */
package team.shu.scdm.sgc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import adapter.OrderListAdapter;
import app.order.OrderHistoryCallback;
import app.order.OrderHistoryRequest;
import team.shu.scdm.sgc.application.MyApplication;

/**
 * 上门回收的历史订单: the user's pick-up orders, 5 per page, newest first as the server sends
 * them. Pull down reloads page 1 (OrderHistoryRequest with refresh), scrolling to the end loads
 * pageNum; OrderHistoryCallback fills the adapter and moves pageNum on. Orders whose time has
 * passed are drawn grey by OrderListAdapter (type 2). Opened from HomeRecyclingActivity with the
 * extra intent_token.
 */
public class OfflineOrderHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set from intent_token in onCreate, before any request can be built.
     */
    public String token;
    /** The page the next load-more asks for; a refresh sets it to 2. */
    public int pageNum = 1;
    public OrderListAdapter adapter;
    public PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("intent_token");
        setContentView(R.layout.activity_offline_order_history);
        TextView titleView = findViewById(R.id.title_text);
        titleView.setText("历史订单");
        titleView.getPaint().setFakeBoldText(true);
        Button backButton = findViewById(R.id.left_button);
        backButton.setText("");
        backButton.setOnClickListener(this);

        adapter = new OrderListAdapter(this);
        ListView listView = findViewById(R.id.order_history_list);
        listView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.order_history_refresh_view);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOrders(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadOrders(false);
            }
        });
        // Load-more is on from the start, so reaching the end of the list can trigger
        // loadOrders(false).
        refreshLayout.setLoadMoreEnable(true);
        // The first page is loaded as a refresh once the list is laid out.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150L);
    }

    /** Asks for page 1 (refresh, the list is replaced) or for pageNum (appended). */
    public void loadOrders(boolean refresh) {
        // The same callback class is built twice, once as reply listener and once as error
        // listener. Both carry refresh, so either path knows whether to replace the list or append
        // to it.
        OrderHistoryRequest request = new OrderHistoryRequest(this, new OrderHistoryCallback(this, refresh),
                new OrderHistoryCallback(this, refresh), refresh);
        // This tag is the one onDestroy cancels, so the two strings must stay equal.
        request.setTag("OfflineOrderHistoryActivity");
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_button) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Volley does not deliver replies for cancelled requests, so late answers never reach this
        // screen's views.
        MyApplication.requestQueue.cancelAll("OfflineOrderHistoryActivity");
        super.onDestroy();
    }
}
