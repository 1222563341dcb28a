package team.shu.scdm.sgc.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.StringRequest;

import app.navigation.CommonUtils;
import databinding.RecoveryPriceBinding;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.fragment.RecordListFragment;

/**
 * Shows the price list in a RecordListFragment and requests the online data once in onCreate.
 */
public class RecoveryPriceActivity extends StatusBarActivity implements View.OnClickListener {
    public RecoveryPriceBinding binding;
    public RecordListFragment fragment;
    public FragmentTransaction transaction;

    public RecoveryPriceActivity() {
        super(0);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The back button closes the screen. The question text only shows a toast.
            case 2131361961: {
                this.finish();
                break;
            }
            case 2131362831: {
                CommonUtils.showShortToast(this.getApplicationContext(), this.getResources().getString(2131820871));
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle0) {
        super.onCreate(bundle0);
        View view = this.getLayoutInflater().inflate(2131558463, null, false);
        // missingId always holds the id being checked, so the exception names the first required
        // view that is absent.
        int missingId = 2131362123;
        if ((FrameLayout) ViewBindings.findChildViewById(view, 2131362123) != null) {
            missingId = 2131362830;
            if ((TextView) ViewBindings.findChildViewById(view, 2131362830) != null) {
                missingId = 2131362831;
                TextView questionText = (TextView) ViewBindings.findChildViewById(view, 2131362831);
                if (questionText != null) {
                    missingId = 2131362883;
                    View firstLine = ViewBindings.findChildViewById(view, 2131362883);
                    if (firstLine != null) {
                        missingId = 2131362884;
                        View secondLine = ViewBindings.findChildViewById(view, 2131362884);
                        if (secondLine != null) {
                            LinearLayout root = (LinearLayout) view;
                            this.binding = new RecoveryPriceBinding(root, questionText, firstLine, secondLine);
                            this.setContentView(root);
                            ((TextView)this.findViewById(2131362661)).setText("回收报价");
                            ((TextView)this.findViewById(2131362661)).getPaint().setFakeBoldText(true);
                            ((Button)this.findViewById(2131361961)).setText("");
                            // The content view is set before the fragment is added, so the
                            // container id is already in the view hierarchy when the transaction
                            // commits.
                            this.transaction = this.getFragmentManager().beginTransaction();
                            this.fragment = new RecordListFragment(0);
                            this.transaction.add(2131362123, this.fragment);
                            this.transaction.commit();
                            ((Button)this.findViewById(2131361961)).setOnClickListener(this);
                            ((TextView) this.binding.questionText).setOnClickListener(this);
                            // RecoveryPriceCallback serves as both the success and the error
                            // listener. The request is sent once per onCreate.
                            StringRequest request = new StringRequest(0, "https://api.example/sgc/garbage/online/get", new RecoveryPriceCallback(((RecoveryPriceActivity)this)), new RecoveryPriceCallback (((RecoveryPriceActivity)this)));
                            MyApplication.requestQueue.add(request);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
