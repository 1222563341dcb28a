/*
 * Shows the details of one score bill whose category, id, score and type arrive as intent extras.
 * The layout's views are looked up one by one and wrapped in a binding. The title, icon and score
 * colour are set at once from the extras, and a detail request is then posted, with its response
 * handled by OfflineOrderDetailResponseListener. The header button only closes the screen.
 */
package team.shu.scdm.sgc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import team.shu.scdm.sgc.databinding.ActivityOfflineOrderDetailBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;

public class OfflineOrderDetailActivity extends StatusBarActivity implements View.OnClickListener {
    public final Gson gson = new Gson();
    public ActivityOfflineOrderDetailBinding binding;
    public String token;
    public String billScore; // 积分分值, 以+开头时按增加显示
    public String billType; // 积分来源, 海洋之星是sea
    public String billCategory; // 具体积分渠道
    public String billId; // 积分订单号码
    public CharityCardAdapter firstListAdapter;
    public CharityCardAdapter secondListAdapter;

    public OfflineOrderDetailActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All five extras are read before the layout is built; any of them may be null, and each
        // use below handles that separately.
        token = getIntent().getStringExtra("intent_token");
        billCategory = getIntent().getStringExtra("bill_cate");
        billId = getIntent().getStringExtra("bill_id");
        billScore = getIntent().getStringExtra("bill_score");
        billType = getIntent().getStringExtra("bill_type");
        // 手动绑定布局中的控件, 缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_offline_order_detail, null, false);
        // missingId is updated before each lookup, so when a lookup returns null it names that
        // view. For example, if iv_bill_result is found but ll_first_list is not, the exception
        // reports ll_first_list.
        int missingId = R.id.iv_bill_result;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_bill_result);
        if (icon != null) {
            missingId = R.id.ll_first_list;
            LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_first_list);
            if (firstLayout != null) {
                missingId = R.id.ll_second_list;
                LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_second_list);
                if (secondLayout != null) {
                    missingId = R.id.lv_first_list;
                    ListView firstList = (ListView) ViewBindings.findChildViewById(view, R.id.lv_first_list);
                    if (firstList != null) {
                        missingId = R.id.lv_second_list;
                        ListView secondList = (ListView) ViewBindings.findChildViewById(view, R.id.lv_second_list);
                        if (secondList != null) {
                            missingId = R.id.tv_bill_title;
                            TextView billTitleText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_bill_title);
                            if (billTitleText != null) {
                                missingId = R.id.tv_pay_cate;
                                TextView payCate = (TextView) ViewBindings.findChildViewById(view, R.id.tv_pay_cate);
                                if (payCate != null) {
                                    missingId = R.id.tv_score_flag;
                                    TextView scoreFlag = (TextView) ViewBindings.findChildViewById(view, R.id.tv_score_flag);
                                    if (scoreFlag != null) {
                                        LinearLayout root = (LinearLayout) view;
                                        // The binding is made only after all eight child views are
                                        // found; a layout without one of them ends in the
                                        // exception below.
                                        binding = new ActivityOfflineOrderDetailBinding(root, icon, firstLayout, secondLayout,
                                                firstList, secondList, billTitleText, payCate, scoreFlag);
                                        setContentView(root);
                                        ((Button) findViewById(R.id.base_button)).setText("");
                                        // Only the exact type "sea" gets the sea-star title and
                                        // icons; any other type, null included, is shown as a
                                        // shell-points bill.
                                        if ("sea".equals(billType)) {
                                            binding.billTitleText.setText("海洋之星详情");
                                            binding.billTitleText.getPaint().setFakeBoldText(true);
                                            // A score starting with "+" counts as an increase and
                                            // shows the success icon. Any other score, or none,
                                            // shows the failed icon.
                                            if (billScore != null && billScore.startsWith("+")) {
                                                binding.resultIcon.setImageResource(R.drawable.order_success_sea);
                                            }
                                            else {
                                                binding.resultIcon.setImageResource(R.drawable.order_failed_sea);
                                            }
                                        }
                                        else {
                                            binding.billTitleText.setText("贝壳积分详情");
                                            binding.billTitleText.getPaint().setFakeBoldText(true);
                                            // Same rule as the sea branch: "+10" shows the success
                                            // icon, and "-10", "10" or null show the failed icon.
                                            if (billScore != null && billScore.startsWith("+")) {
                                                binding.resultIcon.setImageResource(R.drawable.order_success_bei);
                                            }
                                            else {
                                                binding.resultIcon.setImageResource(R.drawable.order_failed_bei);
                                            }
                                        }
                                        // With a null score the score view keeps its layout text
                                        // and colour.
                                        if (billScore != null) {
                                            binding.scoreFlag.setText(billScore);
                                            if (billScore.startsWith("+")) {
                                                // "+10" is drawn green; "-10" or "10" is drawn red.
                                                binding.scoreFlag.setTextColor(getResources().getColor(R.color.coloGreen));
                                            }
                                            else {
                                                binding.scoreFlag.setTextColor(getResources().getColor(R.color.coloRed));
                                            }
                                        }
                                        // setText(null) shows an empty text when the category
                                        // extra is missing.
                                        binding.payCate.setText(billCategory);
                                        String url;
                                        // The endpoint follows the same "sea" test as the title:
                                        // cash detail for sea, public-good detail for everything
                                        // else.
                                        if ("sea".equals(billType)){
                                             url = "https://service.example/sgc/scoreBill/cash/detail";
                                        }
                                        else {
                                            url = "https://service.example/sgc/scoreBill/publicgood/detail";
                                        }
                                        // One listener class handles both the response and the
                                        // error.
                                        StringRequest request = new ActivityPostRequest(this, url,
                                                new OfflineOrderDetailResponseListener(this),
                                                new OfflineOrderDetailResponseListener(this), 13);
                                        // The tag lets requests from this screen be cancelled as a
                                        // group through the shared queue.
                                        request.setTag("OfflineOrderDetail");
                                        MyApplication.requestQueue.add(request);

                                        Button baseButton = findViewById(R.id.base_button);
                                        // Registered last, after the request is queued; onClick
                                        // below finishes the activity.
                                        baseButton.setOnClickListener(this);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @Override
    public void onClick(View view) {
        // Only the header button is handled; clicks on other views do nothing.
        switch (view.getId()){
            case R.id.base_button:{
                finish();
                break;
            }
        }
    }
}
