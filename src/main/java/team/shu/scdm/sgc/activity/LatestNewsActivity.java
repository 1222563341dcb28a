/*
 * Shows a news list screen: onCreate inflates the layout, confirms the list and pull-to-refresh
 * container exist, attaches an OrderListAdapter to the list, and gives the refresh, load-more,
 * back-button and delayed start-up callbacks this activity itself. The adapter, handler and
 * pageNum are public fields, next to the binding those callbacks can reach through the activity.
 * onDestroy cancels network requests tagged with the class name and clears the handler.
 */
package team.shu.scdm.sgc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import adapter.OrderListAdapter;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import androidx.viewbinding.ViewBindings;
import team.shu.scdm.sgc.databinding.ActivityLatestNewsBinding;

public class LatestNewsActivity extends StatusBarActivity {
    public final Handler handler = new Handler();
    public ActivityLatestNewsBinding binding;

    public OrderListAdapter adapter;
    /**
     * Page counter that starts at 1; nothing in this class changes it.
     */
    public int pageNum = 1;

    public LatestNewsActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_latest_news, null, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.LatestNewsList;
        ListView listView = (ListView) ViewBindings.findChildViewById(linearLayout, R.id.LatestNewsList);
        if (listView != null) {
            id = R.id.news_activity_refresh_view;
            PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) ViewBindings.findChildViewById(linearLayout, R.id.news_activity_refresh_view);
            if (ptrClassicFrameLayout != null) {
                binding = new ActivityLatestNewsBinding(linearLayout, listView, ptrClassicFrameLayout);
                setContentView(linearLayout);
                TextView textView = (TextView) findViewById(R.id.Activity_title);
                Button button = findViewById(R.id.Activity_backBtn);
                textView.setText("资讯园地");
                textView.getPaint() . setFakeBoldText(true);
                button.setText("");
                adapter = new OrderListAdapter(this);
                listView.setAdapter(adapter);
                // Runs the deferred action 150 ms later through the refresh layout's own message
                // queue, once the content view set above is attached.
                binding.refreshLayout.postDelayed(new DeferredActionRunnable(6, this), 150L);

                binding.refreshLayout.setPtrHandler(new PullRefreshHandler(0, this));
                binding.refreshLayout.setOnLoadMoreListener(new ActivityCallback(4, this));
                ((Button)findViewById(R.id.Activity_backBtn)).setOnClickListener(new ActivityClickListener(1, this));

                return;
            }
        }

        // Reached only when a lookup returned null; id holds the last id tried, so if the list
        // exists but the refresh view does not, the message names news_activity_refresh_view.
        throw new NullPointerException("Missing required view with ID: ".concat(linearLayout.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // Volley delivers no response for requests cancelled by tag, so no listener runs against
        // this destroyed screen.
        MyApplication.requestQueue.cancelAll("LatestNewsActivity");
        // A null token removes every pending callback and message on handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
