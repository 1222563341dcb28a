/*
 * Static menu screen. onCreate inflates the layout, builds the view binding with fail-fast checks,
 * sets the title and version label, and registers this activity as click listener for each menu
 * entry. onClick maps the clicked id to WebViewActivity with a fixed URL and empty title, to a
 * dedicated activity, or to finishing.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import team.shu.scdm.sgc.databinding.ActivityWhaleTalkBinding;
import androidx.viewbinding.ViewBindings;
import team.shu.scdm.sgc.R;

public class WhaleTalkActivity extends StatusBarActivity implements View.OnClickListener {
    public ActivityWhaleTalkBinding binding;

    public WhaleTalkActivity() {
        super(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three web entries differ only in URL; each returns early after starting
        // WebViewActivity.
        if (id == R.id.question) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("intent_put_title", "");
            intent.putExtra("intent_web_view_url", "https://service.example/resources/html/instruction/Q&A.htm");
            this.startActivity(intent);
            return;
        }
        if (id == R.id.aboutUs) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("intent_put_title", "");
            intent.putExtra("intent_web_view_url", "https://service.example/resources/app/images/news/inc_intro.jpg");
            this.startActivity(intent);
            return;
        }
        if (id == R.id.instruction) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("intent_put_title", "");
            intent.putExtra("intent_web_view_url", "https://service.example/resources/html/instruction/app_instruction_v2.html");
            this.startActivity(intent);
            return;
        }
        // These checks do not return, but a view has one id, so at most one of them starts an
        // activity.
        if (id == R.id.latestNews) this.startActivity(new Intent(this, LatestNewsActivity.class));
        if (id == R.id.whaleNotice) this.startActivity(new Intent(this, WhaleNoticeActivity.class));
        if (id == R.id.toBeVolunteer) this.startActivity(new Intent(this, ToBeVolunteerActivity.class));
        if (id == R.id.garbageClassQuery) this.startActivity(new Intent(this, GarbageClassQueryActivity.class));
        if (id == R.id.payPropertyCharge) this.startActivity(new Intent(this, PayPropertyChargeActivity.class));
        if (id == R.id.back) {
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Left null if the package lookup fails; the label then reads 版本号：null, because
        // StringBuilder appends a null string as the text "null".
        String versionName = null;
        View view = this.getLayoutInflater().inflate(R.layout.activity_whale_talk, null, false);
        int id = R.id.titleView;
        // Each required child must exist; a missing one throws NullPointerException naming the
        // resource before setContentView is reached.
        View titleView = ViewBindings.findChildViewById(view, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.question;
        LinearLayout question = (LinearLayout)ViewBindings.findChildViewById(view, id);
        if (question == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.aboutUs;
        LinearLayout aboutUs = (LinearLayout)ViewBindings.findChildViewById(view, id);
        if (aboutUs == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.instruction;
        LinearLayout instruction = (LinearLayout)ViewBindings.findChildViewById(view, id);
        if (instruction == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.versionText;
        TextView versionText = (TextView)ViewBindings.findChildViewById(view, id);
        if (versionText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The binding wraps this same inflated tree that setContentView then shows, so its fields
        // are the visible views.
        binding = new ActivityWhaleTalkBinding(((LinearLayout)view), titleView, question, aboutUs, instruction, versionText);
        this.setContentView((LinearLayout)view);
        StatusBarActivity.applyStatusBarPadding(this, this.findViewById(R.id.titleView));
        // titleText and back are looked up outside the binding without a check; a missing id gives
        // null, which fails on the next call.
        TextView titleText = findViewById(R.id.titleText);
        TextView back = (Button) findViewById(R.id.back);
        titleText.setText("示例表白");
        titleText.getPaint().setFakeBoldText(true);
        back.setText("");
        StringBuilder builder = new StringBuilder("版本号：");
        PackageManager packageManager = this.getPackageManager();
        try {
            // Looks up this app's own package with no flags; versionName is the version string
            // from the manifest.
            versionName = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        binding.versionText.setText(builder.append(versionName).toString());
        ((Button)this.findViewById(R.id.back)).setOnClickListener(this);
        binding.aboutUs.setOnClickListener(this);
        binding.instruction.setOnClickListener(this);
        binding.question.setOnClickListener(this);
        // These five entries are not part of the binding and are found by id without a check, so a
        // missing one fails here with NullPointerException.
        findViewById(R.id.latestNews).setOnClickListener(this);
        findViewById(R.id.whaleNotice).setOnClickListener(this);
        findViewById(R.id.toBeVolunteer).setOnClickListener(this);
        findViewById(R.id.garbageClassQuery).setOnClickListener(this);
        findViewById(R.id.payPropertyCharge).setOnClickListener(this);
    }

    @Override
    public final boolean isLightStatusBar() {
        return true;
    }

    @Override
    public final boolean useStatusBarColor() {
        return false;
    }
}
