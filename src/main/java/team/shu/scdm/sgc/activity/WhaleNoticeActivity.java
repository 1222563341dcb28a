/*
 * Notice screen that shows a list loaded from the server. onCreate builds the binding by hand,
 * requiring the garbage_classify_list ListView, sets a bold fixed title and attaches an empty
 * RecordListAdapter. It then sends a tagged GET request whose reply goes to ActivityCallback, mode
 * 2, and whose error goes to MiscHelper, mode 17. The back button is the only click it handles and
 * it closes the screen.
 */
package team.shu.scdm.sgc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.navigation.MiscHelper;
import team.shu.scdm.sgc.databinding.WhaleNoticeLayoutBinding;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import androidx.viewbinding.ViewBindings;

public class WhaleNoticeActivity extends StatusBarActivity implements View.OnClickListener {
    public WhaleNoticeLayoutBinding binding;
    public RecordListAdapter adapter;

    public WhaleNoticeActivity() {
        super(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any id other than the back button is ignored.
        if (id != R.id.back_button_id) return;
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.whale_notice_layout, null, false);
        // Without this ListView the screen can't be shown, so a missing view throws and names the
        // id it looked for.
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, R.id.garbage_classify_list);
        if (listView == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.garbage_classify_list);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout layout = (LinearLayout) rootView;
        binding = new WhaleNoticeLayoutBinding(layout, listView);
        setContentView(layout);

        TextView titleView = (TextView) findViewById(R.id.title_center_view);
        Button backBtn = findViewById(R.id.back_button_id);
        titleView.setText("示例公告");

        titleView.getPaint().setFakeBoldText(true);

        backBtn.setText("");

        // The adapter starts empty; the list fills only once the request reply is handled.
        adapter = new RecordListAdapter(this);
        binding.listView.setAdapter(adapter);

        StringRequest request = new StringRequest(
                Request.Method.GET,
                "https://service.example/sgc/news/middle/get",
                new ActivityCallback(2, this),
                new MiscHelper(17)
        );
        // The tag lets queued requests for this screen be cancelled together by tag.
        request.setTag("WhaleNoticeActivity");
        MyApplication.requestQueue.add(request);

        //标题栏添加监听事件
        backBtn.setOnClickListener(this);
    }
}
