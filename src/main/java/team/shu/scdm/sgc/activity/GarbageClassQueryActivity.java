/*
 * Shows an external waste-classification query page in a WebView under the app's title bar. The
 * view binding is inflated, the back button gets ActivityClickListener kind 0, and the WebView
 * gets its clients and settings before the page load starts.
 */
package team.shu.scdm.sgc.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import team.shu.scdm.sgc.databinding.ActivityGarbageClassQueryBinding;

import team.shu.scdm.sgc.R;

public class GarbageClassQueryActivity extends StatusBarActivity {
    public ActivityGarbageClassQueryBinding binding;

    public GarbageClassQueryActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        binding = ActivityGarbageClassQueryBinding.inflate(this.getLayoutInflater());
        setContentView(binding.root);

        TextView textView = findViewById(R.id.textview_title);
        textView.setText("查询分类");
        textView.getPaint().setFakeBoldText(true);
        Button backButton = findViewById(R.id.checkbox_checked);
        backButton.setText("");
        backButton.setOnClickListener(new ActivityClickListener(0, this));
        WebSettings settings = binding.webView.getSettings();
        // Both clients are built with kind 1, the chrome client also with this activity.
        binding.webView.setWebViewClient(new LoadInPlaceWebViewClient(1));
        binding.webView.setWebChromeClient(new WebProgressChromeClient(this, 1));
        // JavaScript and no-cache mode are set before loadUrl, so the first load already uses
        // them; LOAD_NO_CACHE fetches from the network instead of the cache.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.webView.loadUrl("https://trash.lhsr.cn/sites/feiguan/trashTypes_3/TrashQuery.aspx");
    }
}
