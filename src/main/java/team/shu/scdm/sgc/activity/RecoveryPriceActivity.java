/*
 * Shows the recycling price screen: onCreate inflates the layout, confirms every required view
 * exists, binds them and sets the content view, titles the bar, places a RecordListFragment in the
 * price container, wires the back and question clicks, and queues a GET request whose success and
 * error both go to a RecoveryPriceCallback. A missing view stops creation with a
 * NullPointerException naming it.
 */
package team.shu.scdm.sgc.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.databinding.ActivityRecoveryPriceBinding;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.fragment.RecordListFragment;
import team.shu.scdm.sgc.R;

public class RecoveryPriceActivity extends StatusBarActivity implements View.OnClickListener {
    public ActivityRecoveryPriceBinding binding;
    public RecordListFragment fragment;
    /**
     * Kept after commit; the fragment is added only once, in onCreate.
     */
    public FragmentTransaction transaction;

    public RecoveryPriceActivity() {
        super(0);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the question text are registered with this listener, so other
        // ids fall through untouched.
        switch(v.getId()) {
            case R.id.back_button: {
                this.finish();
                break;
            }
            case R.id.tv_price_question: {
                CommonUtils.showShortToast(this.getApplicationContext(), this.getResources().getString(R.string.recovery_price_hint));
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(R.layout.activity_recovery_price, null, false);
        // missingId always holds the id being checked, so when the nested chain breaks the
        // exception names the first absent view. For example, if view_line1 is missing, the
        // message names R.id.view_line1.
        int missingId = R.id.fl_price_container;
        if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_price_container) != null) {
            missingId = R.id.tv_price_hint;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_price_hint) != null) {
                missingId = R.id.tv_price_question;
                TextView questionText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_price_question);
                if (questionText != null) {
                    missingId = R.id.view_line1;
                    View firstLine = ViewBindings.findChildViewById(view, R.id.view_line1);
                    if (firstLine != null) {
                        missingId = R.id.view_line2;
                        View secondLine = ViewBindings.findChildViewById(view, R.id.view_line2);
                        if (secondLine != null) {
                            LinearLayout root = (LinearLayout) view;
                            // The container and hint views are only checked for presence; the
                            // binding keeps the root, the question text and the two divider lines.
                            this.binding = new ActivityRecoveryPriceBinding(root, questionText, firstLine, secondLine);
                            this.setContentView(root);
                            ((TextView)this.findViewById(R.id.title_text)).setText("回收报价");
                            ((TextView)this.findViewById(R.id.title_text)).getPaint().setFakeBoldText(true);
                            ((Button)this.findViewById(R.id.back_button)).setText("");
                            // The fragment goes into fl_price_container, which exists in the
                            // hierarchy set as content just above.
                            this.transaction = this.getFragmentManager().beginTransaction();
                            this.fragment = new RecordListFragment(0);
                            this.transaction.add(R.id.fl_price_container, this.fragment);
                            this.transaction.commit();
                            ((Button)this.findViewById(R.id.back_button)).setOnClickListener(this);
                            this.binding.questionText.setOnClickListener(this);
                            // Two separate RecoveryPriceCallback instances act as response and
                            // error listener.
                            StringRequest request = new StringRequest(Request.Method.GET, "https://api.example/sgc/garbage/online/get", new RecoveryPriceCallback(this), new RecoveryPriceCallback (this));
                            MyApplication.requestQueue.add(request);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
