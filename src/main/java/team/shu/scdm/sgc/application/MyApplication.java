package team.shu.scdm.sgc.application;

import app.net.request.HttpRequestBuilder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import app.navigation.CommonUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.logs.UpdateLog;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

import team.shu.scdm.sgc.R;

/**
 * {@link Application} for this app
 * <p>
 * This class is basically used for initialization of app globals
 */
public class MyApplication extends Application {

    /**
     * The shared request queue. It stays null until onCreate has started its dispatcher threads.
     */
    public static RequestQueue requestQueue;

    /**
     * Screens that are open, by name. A screen leaves it by name when it finishes.
     */
    public static final ActivityRegistry activityRegistry = new ActivityRegistry();

    /**
     * Matches the server prefixes found in the code: every https host under ".example", the shop
     * address and the WeChat web API.
     */
    private static final Pattern SERVER_PREFIX = Pattern.compile(
            "^(https://[^/]+\\.example|http://203\\.0\\.113\\.10:891|https://api\\.weixin\\.qq\\.com)");

    /**
     * The setting R.string.server_url, read in onCreate. Null until then.
     */
    public static String serverUrl;

    /**
     * Points a request URL at the configured server: the scheme and host of a known server prefix
     * are replaced by serverUrl, the path and query stay. Other URLs are returned unchanged.
     */
    public static String rewriteUrl(String url) {
        if (url == null || serverUrl == null) {
            return url;
        }
        return SERVER_PREFIX.matcher(url).replaceFirst(Matcher.quoteReplacement(serverUrl));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // create a new request queue
        Context applicationContext = getApplicationContext();
        // The server address comes from the app setting; every request URL is rewritten to it.
        serverUrl = applicationContext.getString(R.string.server_url);
        // Responses are cached on disk under the "volley" folder of the app cache directory.
        BasicNetwork network = new BasicNetwork(new HurlStack(url -> rewriteUrl(url)));
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(applicationContext.getCacheDir(), "volley")), network);
        // What start() does, in order:
        // stop any running dispatchers before starting new ones
        // Setting quit and interrupting wakes a thread blocked on its queue so it exits. It then
        // cannot compete with the dispatchers started below.
        // The cache dispatcher is given both queues, and it shares the cache and delivery with the
        // network dispatchers.
        // One network thread is started per slot, so the array length set by the queue's
        // constructor fixes how many run at once.
        queue.start();
        // Published only after every dispatcher has started.
        requestQueue = queue;

        // initialize fonts
        List interceptors = new ArrayList<>();
        interceptors.add(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()));
        // Zero interceptors use the shared empty list, one goes through listOf, and more are
        // copied. With the single interceptor added above, the middle branch runs.
        int size = interceptors.size();
        List interceptorList = size != 0 ? size != 1 ? new ArrayList<>(interceptors)
                : CollectionsKt.listOf(interceptors.get(0)) : CollectionsKt.emptyList();
        ViewPump.Builder viewPumpBuilder = ViewPump.builder();
        for (Object interceptor : interceptorList) {
            viewPumpBuilder.addInterceptor((Interceptor) interceptor);
        }
        ViewPump.init(viewPumpBuilder.build());

        // initialize update checker
        HttpRequestBuilder httpRequestBuilder = HttpRequestBuilder.getInstance();
        // logging with the "[XUpdate]" tag
        if (!TextUtils.isEmpty("[XUpdate]")) {
            // Logging is configured here, before the log calls below, so those calls use the
            // "[XUpdate]" tag.
            UpdateLog.enabled = true;
            UpdateLog.level = 0;
            UpdateLog.tag = "[XUpdate]";
        } else {
            UpdateLog.enabled = false;
            UpdateLog.level = 10;
            UpdateLog.tag = "";
        }
        UpdateLog.d("\u8bbe\u7f6e\u5168\u5c40\u662f\u5426\u53ea\u5728wifi\u4e0b\u8fdb\u884c\u7248\u672c\u66f4\u65b0\u68c0\u67e5:false");
        UpdateLog.d("\u8bbe\u7f6e\u5168\u5c40\u662f\u5426\u4f7f\u7528\u7684\u662fGet\u8bf7\u6c42:true");
        UpdateLog.d("\u8bbe\u7f6e\u5168\u5c40\u662f\u5426\u662f\u81ea\u52a8\u7248\u672c\u66f4\u65b0\u6a21\u5f0f:false");
        // set other params
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // -1 is sent as versionCode when the package info lookup fails.
        httpRequestBuilder.addParam("versionCode", packageInfo != null ? packageInfo.versionCode : -1);
        // The package name is sent as the app key.
        httpRequestBuilder.addParam("appKey", this.getPackageName());
        // set the http service used for update requests
        httpRequestBuilder.httpService = new UpdateHttpService();
        UpdateLog.d("\u8bbe\u7f6e\u5168\u5c40\u66f4\u65b0\u7f51\u7edc\u8bf7\u6c42\u670d\u52a1:"
                + CommonUtils.class.getCanonicalName());
        httpRequestBuilder.url = this;
        // set the return error message prompt
        SparseArray<String> responseNotices = UpdateError.messages;
        // Keys are appended in ascending order, which SparseArray.append handles fastest. A key
        // out of order still works but costs an insert.
        responseNotices.append(2000, getString(R.string.xupdate_error_check_net_request));
        responseNotices.append(2001, getString(R.string.xupdate_error_check_no_wifi));
        responseNotices.append(2002, getString(R.string.xupdate_error_check_no_network));
        responseNotices.append(2003, getString(R.string.xupdate_error_check_updating));
        responseNotices.append(2004, getString(R.string.xupdate_error_check_no_new_version));
        responseNotices.append(2005, getString(R.string.xupdate_error_check_json_empty));
        responseNotices.append(2006, getString(R.string.xupdate_error_check_parse));
        responseNotices.append(2007, getString(R.string.xupdate_error_check_ignored_version));
        responseNotices.append(2008, getString(R.string.xupdate_error_check_apk_cache_dir_empty));
        responseNotices.append(3000, getString(R.string.xupdate_error_prompt_unknown));
        responseNotices.append(3001, getString(R.string.xupdate_error_prompt_activity_destroy));
        responseNotices.append(4000, getString(R.string.xupdate_error_download_failed));
        responseNotices.append(4001, getString(R.string.xupdate_error_download_permission_denied));
        responseNotices.append(5000, getString(R.string.xupdate_error_install_failed));
    }

    /**
     * Map of open screens by name, kept by MyApplication.
     */
    public static final class ActivityRegistry {
        private final Map<String, Activity> activities = new HashMap<>();

        public void removeActivity(String name) {
            activities.remove(name);
        }
    }
}
