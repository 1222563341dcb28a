/*
 * Full-screen WebView page that loads the URL passed in the launch intent after
 * MyApplication.rewriteUrl. The intent's title is kept to decide how the back key works: on the
 * marketplace page, back walks the web history unless the current page is one of the top tab pages
 * or has an empty title. On any other page, back uses the default activity behaviour.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.Arrays;

import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.databinding.ActivityWebViewBinding;
import team.shu.scdm.sgc.R;

public class WebViewActivity extends StatusBarActivity {
    public ActivityWebViewBinding binding;
    public String title;

    public WebViewActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        //获取标题和URL
        Intent intent = getIntent();
        // Only compared with the marketplace string in onKeyDown; it is not shown on screen here.
        title = intent.getStringExtra("intent_put_title");
        Button backBtn = findViewById(R.id.back_button_id);
        backBtn.setText("");
        backBtn.setOnClickListener(new ActivityClickListener(5, this));
        String url = intent.getStringExtra("intent_web_view_url");
        Log.i("WebViewActivity", "onCreate: " + url);
        WebSettings webSettings = binding.webView.getSettings();
        System.out.println("打开web页面");
        // Replaced by the plain WebViewClient set a few lines below; only the last client set on a
        // WebView is used.
        binding.webView.setWebViewClient(new LoadInPlaceWebViewClient(2));
        binding.webView.setWebChromeClient(new WebProgressChromeClient(this, 2));
        // Blocks insecure content inside secure pages; JavaScript and DOM storage are switched on
        // for the web pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //支持启用javascript
        webSettings.setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient());
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        //加载后网页自适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        // The URL is passed through rewriteUrl before loading; a null extra is passed in as it
        // stands.
        binding.webView.loadUrl(MyApplication.rewriteUrl(url));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the marketplace page changes how back works; for every other title, the default
            // behaviour at the end runs.
            if (getResources().getString(R.string.marketplace).equals(title)) {
                //banned some pages to back
                String currentTitle = binding.webView.getTitle();
                // On a top tab page, or a page whose title is empty, back skips the web history
                // and closes the activity through the default handler.
                if (Arrays.asList(new String[]{"首页", "分类", "购物车", "我的", ""}).contains(currentTitle)) {
                    return super.onKeyDown(keyCode, event);
                }
                // With no earlier page in the history, the default handler runs and the activity
                // closes.
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
