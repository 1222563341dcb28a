/*
 * Screen listing gift cards in a pull-to-refresh list. onCreate binds the layout and attaches a
 * CharityCardAdapter in gift mode. It then wires the refresh layout with a DeferredActionRunnable
 * posted after 150 ms, a CharityExchangeRefreshTask as refresh handler and a BindResponseListener
 * for load-more, all sharing that one adapter. The detail button opens a WebViewActivity, and
 * onDestroy cancels queued requests tagged with this activity's name.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.Gson;
import androidx.viewbinding.ViewBindings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import team.shu.scdm.sgc.databinding.ActivityCharityExchangeBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;

public class CharityExchangeActivity extends StatusBarActivity implements View.OnClickListener {
    public final Handler handler = new Handler();

    public ActivityCharityExchangeBinding binding;
    /**
     * Page number starting at 1; this class only initialises it.
     */
    public int currentPage = 1;
    public final Gson gson = new Gson();

    public CharityExchangeActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_charity_exchange, null, false);
        // id of the first required view that is missing from the layout
        int missingId = R.id.see_detail2;
        // Same missing-view pattern: any null lookup skips to the throw that names the view held
        // in missingId.
        ImageView seeDetailButton = (ImageView) ViewBindings.findChildViewById(view, R.id.see_detail2);
        if (seeDetailButton != null) {
            missingId = R.id.lv_gift_cards;
            ListView listView = (ListView) ViewBindings.findChildViewById(view, R.id.lv_gift_cards);
            if (listView != null) {
                missingId = R.id.ptr_gift_cards;
                PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) ViewBindings.findChildViewById(view, R.id.ptr_gift_cards);
                if (refreshLayout != null) {
                    missingId = R.id.tv_gift_notice;
                    TextView noticeText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_gift_notice);
                    if (noticeText != null) {
                        // The layout root must be a RelativeLayout, otherwise this cast throws.
                        RelativeLayout root = (RelativeLayout) view;
                        binding = new ActivityCharityExchangeBinding(root, seeDetailButton, listView, refreshLayout, noticeText);
                        setContentView(root);

                        binding.noticeText.setText("（目前仅限于线下兑换，具体兑换时间和地点请关注海鸥智能箱及海鸥APP公告）");
                        CharityCardAdapter adapter = new CharityCardAdapter(this, this);
                        binding.listView.setAdapter(adapter);

                        Button leftButton = findViewById(R.id.back_button);
                        leftButton.setText("");

                        TextView title = findViewById(R.id.top_title);
                        title.setText("贝壳积分兑换");
                        title.getPaint().setFakeBoldText(true);

                        // Posted on the refresh layout's queue, so the runnable runs only after
                        // onCreate has returned, with a 150 ms delay.
                        binding.refreshLayout.postDelayed(new DeferredActionRunnable(1, this), 150L);
                        // The refresh and load-more handlers receive the same adapter instance
                        // that the list is bound to.
                        binding.refreshLayout.setPtrHandler(new CharityExchangeRefreshTask(this, adapter));
                        binding.refreshLayout.setOnLoadMoreListener(new BindResponseListener(this, 2, adapter));

                        leftButton.setOnClickListener(this);
                        binding.seeDetailButton.setOnClickListener(this);
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                finish();
                break;
            }
            case R.id.see_detail2: {
                Intent i = new Intent(this, WebViewActivity.class);
                // The page title comes from a string resource; the page address carries query
                // parameters that set the status and navigation bar heights to zero.
                i.putExtra("intent_put_title", getResources().getString(R.string.cha_rity_gift_exchange));
                i.putExtra("intent_web_view_url", "http://203.0.113.10:891/#/home/?StatusNav_Height=0&" +
                        "Status_Height=0&Screen_Height=android");
                startActivity(i);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // The tag must match the one set on requests queued for this screen; cancelling before
        // super.onDestroy keeps their responses from being delivered to a destroyed activity.
        MyApplication.requestQueue.cancelAll("CharityExchangeActivity");
        super.onDestroy();
    }
}
