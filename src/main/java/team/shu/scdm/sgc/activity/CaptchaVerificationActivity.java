/*
 * Hosts a web-based captcha check. onCreate reads the phone number and verification type from the
 * intent and builds the binding after checking that the progress bar and WebView exist. It then
 * sets the WebView up for JavaScript without caching, registers a CaptchaJsBridge as "jsBridge"
 * and loads the captcha page. Leaving through the return button, or through back when the WebView
 * has no history, ends the screen with result code 400. CaptchaResult holds the ticket and random
 * string from a captcha.
 */
package team.shu.scdm.sgc.activity;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import team.shu.scdm.sgc.databinding.ActivityCaptchaBinding;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;

public class CaptchaVerificationActivity extends StatusBarActivity implements View.OnClickListener {
    public String phoneNumber;
    public String verificationType;
    /**
     * Taken from the WebView so the settings below all apply to the same object.
     */
    public WebSettings webSettings;
    public ActivityCaptchaBinding binding;

    public CaptchaVerificationActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传递的手机号码和验证类型
        phoneNumber = this.getIntent().getStringExtra("phone_number");
        verificationType = this.getIntent().getStringExtra("verification_type");

        View view = getLayoutInflater().inflate(R.layout.activity_captcha, null, false);
        // 依次查找布局中必需的子视图，缺少时抛出异常
        int missingId = R.id.captcha_progress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.captcha_progress);
        if (progressBar != null) {
            missingId = R.id.captcha_webview;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.captcha_webview);
            if (webView != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new ActivityCaptchaBinding(root, progressBar, webView);
                setContentView(root);

                TextView statusBarTitle = (TextView) this.findViewById(R.id.status_bar_title);
                // 设置顶部文本
                statusBarTitle.setText("安全验证");
                statusBarTitle.getPaint().setFakeBoldText(true);  // 设置为粗体
                // 设置返回按钮为空，移除按钮文本
                Button returnButton = (Button) this.findViewById(R.id.return_button);
                returnButton.setText("");
                // 为返回按钮添加监听器
                this.findViewById(R.id.return_button).setOnClickListener(this);

                // 初始化WebView设置
                webSettings = binding.webView.getSettings();
                // Wide viewport together with overview mode lets the page lay out at its full
                // width and then scale down to fit the screen.
                webSettings.setUseWideViewPort(true);  // 启用宽视角
                webSettings.setLoadWithOverviewMode(true);  // 启用缩略模式以适应屏幕
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 禁用缓存
                webSettings.setJavaScriptEnabled(true);  // 启用JavaScript
                // 设置WebViewClient和WebChromeClient
                binding.webView.setWebViewClient(new LoadInPlaceWebViewClient(0));
                binding.webView.setWebChromeClient(new WebProgressChromeClient(this, 0));

                // 添加JavaScript接口
                binding.webView.addJavascriptInterface(new CaptchaJsBridge(this), "jsBridge");
                // 加载URL
                binding.webView.loadUrl(MyApplication.rewriteUrl("https://app-server.example/assets/captcha.html?appid=YOUR_CAPTCHA_APP_ID"));
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBackPressed() {
        // 处理返回事件
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();  // 如果WebView可以回退，则回退
        } else {
            setResult(400);
            super.onBackPressed();  // 调用父类的onBackPressed方法
        }
    }

    @Override
    public void onClick(View view) {
        // 处理返回按钮点击事件
        switch (view.getId()) {
            case R.id.return_button:
                setResult(400);  // 设置返回结果
                finish();  // 结束当前Activity
                break;
        }
    }

    // 内部类，保存验证码返回的票据和随机字符串
    public static class CaptchaResult {
        private String ticket;
        private String randstr;

        // 获取随机字符串
        public String getRandstr() {
            return randstr;
        }

        // 获取票据
        public String getTicket() {
            return ticket;
        }

        // 设置随机字符串
        public void setRandstr(String randstr) {
            this.randstr = randstr;
        }

        // 设置票据
        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
    }

    // Status-bar hooks of StatusBarActivity; mode 0 does not read them.
    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }
}
