/*
 * Shows one points bill entry. onCreate reads the five intent extras into fields, draws the score
 * and category, and posts one ActivityPostRequest to a URL chosen by type. The request gets this
 * activity and mode 0. BillDetailCallback, built twice as reply and error listener, puts the
 * records into adapter. onDestroy cancels the request by its tag.
 */
package team.shu.scdm.sgc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;

/**
 * Detail of one points bill row (categories 投放垃圾 and 线下兑换), opened from the two bill lists
 * with intent_token, bill_cate, bill_id, bill_score and bill_type ("sea" for ocean stars, "shell"
 * for shell points). Shows the score and category and posts category and idDetail to the
 * matching detail endpoint; BillDetailCallback fills the record list.
 */
public class BillDetailActivity extends StatusBarActivity implements View.OnClickListener {
    public final Gson gson = new Gson();
    public RecordListAdapter adapter;
    public String token;
    /**
     * Each of these may be null when its extra is missing; only score and type are checked for
     * that here.
     */
    public String cate;
    public String billId;
    public String score;
    public String type;

    public BillDetailActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("intent_token");
        cate = getIntent().getStringExtra("bill_cate");
        billId = getIntent().getStringExtra("bill_id");
        score = getIntent().getStringExtra("bill_score");
        type = getIntent().getStringExtra("bill_type");
        setContentView(R.layout.activity_bill_detail);
        Button backButton = findViewById(R.id.base_button);
        backButton.setText("");
        backButton.setOnClickListener(this);
        TextView title = findViewById(R.id.base_tv1);
        // "sea" picks the ocean star title and endpoint; any other type, null included, is shell
        // points.
        title.setText("sea".equals(type) ? "海洋之星详情" : "贝壳积分详情");
        title.getPaint().setFakeBoldText(true);
        TextView scoreView = findViewById(R.id.bill_detail_score);
        // A null score leaves the view empty.
        scoreView.setText(score);
        // A "+" prefix is shown green, anything else red.
        if (score != null && score.startsWith("+")) {
            scoreView.setTextColor(getResources().getColor(R.color.g4_score_plus));
        } else {
            // Red also covers a null score and an unsigned score such as "5"; for example "+5" is
            // green and "-5" is red.
            scoreView.setTextColor(getResources().getColor(R.color.g4_score_minus));
        }
        ((TextView) findViewById(R.id.bill_detail_category)).setText(cate);
        // The adapter is set on the list before the request goes out, so BillDetailCallback has an
        // attached adapter to fill.
        adapter = new RecordListAdapter(this);
        ((ListView) findViewById(R.id.bill_detail_list)).setAdapter(adapter);

        String url;
        // Uses the same test as the title, so the title and the endpoint always agree.
        if ("sea".equals(type)) {
            url = "https://service.example/sgc/scoreBill/cash/detail";
        } else {
            url = "https://service.example/sgc/scoreBill/publicgood/detail";
        }
        // Mode 0 sends the token header and the category and idDetail form fields.
        StringRequest request = new ActivityPostRequest(this, url,
                new BillDetailCallback(this), new BillDetailCallback(this), 0);
        // Must match the tag cancelled in onDestroy.
        request.setTag("BillDetailActivity");
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_button) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels the detail request if it is still pending, so its callbacks do not run on a
        // finished screen.
        MyApplication.requestQueue.cancelAll("BillDetailActivity");
        super.onDestroy();
    }
}
