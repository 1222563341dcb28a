package team.shu.scdm.sgc.application;

import network.CacheDispatcher;
import network.NetworkDispatcher;
import network.ModifyUserInfoBinding;

import toolbox.HttpNetwork;
import toolbox.DiskCache;

import app.net.request.HttpRequestBuilder;

import inflation.InflationPump;

import collection.EmptyLists;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import app.navigation.CommonUtils;

import com.amap.api.col._3sl.c0_2;
import com.amap.api.col._3sl.k0_2;

import errors.UpdateErrors;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import delivery.ResponseDelivery;

import logging.ViewFinder;

/**
 * {@link Application} for this app
 * <p>
 * This class is basically used for initialization of app globals
 */
public class MyApplication extends Application {

    /**
     * The shared request queue. It stays null until onCreate has started its dispatcher threads.
     */
    public static ModifyUserInfoBinding requestQueue;

    @Override
    public final void onCreate() {
        super.onCreate();
        // create a new request queue
        Context applicationContext = getApplicationContext();
        // Responses are cached on disk under the "volley" folder of the app cache directory.
        HttpNetwork stack = new HttpNetwork(new c0_2(1));
        ModifyUserInfoBinding queue = new ModifyUserInfoBinding(new DiskCache(new File(applicationContext.getCacheDir(), "volley")), stack);
        // stop any running dispatchers before starting new ones
        CacheDispatcher oldCacheDispatcher = (CacheDispatcher) queue.cacheDispatcher;
        // Setting quit and interrupting wakes a thread blocked on its queue so it exits. It then
        // cannot compete with the dispatchers started below.
        if (oldCacheDispatcher != null) {
            oldCacheDispatcher.quit = true;
            oldCacheDispatcher.interrupt();
        }
        for (NetworkDispatcher oldDispatcher : (NetworkDispatcher[]) queue.networkDispatchers) {
            if (oldDispatcher != null) {
                oldDispatcher.quit = true;
                oldDispatcher.interrupt();
            }
        }
        // The cache dispatcher is given both queues, and it shares the cache and delivery with the
        // network dispatchers.
        Thread cacheDispatcher = new CacheDispatcher((PriorityBlockingQueue) queue.cacheQueue,
                (PriorityBlockingQueue) queue.networkQueue, (DiskCache) queue.cache, (ResponseDelivery) queue.delivery);
        queue.cacheDispatcher = cacheDispatcher;
        cacheDispatcher.start();
        // One network thread is started per slot, so the array length set by the queue's
        // constructor fixes how many run at once.
        for (int i = 0; i < ((NetworkDispatcher[]) queue.networkDispatchers).length; i++) {
            NetworkDispatcher dispatcher = new NetworkDispatcher((PriorityBlockingQueue) queue.networkQueue,
                    (HttpNetwork) queue.network, (DiskCache) queue.cache, (ResponseDelivery) queue.delivery);
            ((NetworkDispatcher[]) queue.networkDispatchers)[i] = dispatcher;
            dispatcher.start();
        }
        // Published only after every dispatcher has started.
        requestQueue = queue;

        // initialize fonts
        List interceptors = new ArrayList<>();
        interceptors.add(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(2130969286)
                .build()));
        // Zero interceptors use the shared empty list, one goes through a_2.l, and more are
        // copied. With the single interceptor added above, the middle branch runs.
        int size = interceptors.size();
        List interceptorList = size != 0 ? size != 1 ? new ArrayList<>(interceptors)
                : android.support.v4.media.session.a_2.l(interceptors.get(0)) : EmptyLists.empty;
        InflationPump.instance = new InflationPump(interceptorList);

        // initialize update checker
        HttpRequestBuilder httpRequestBuilder = HttpRequestBuilder.getInstance();
        // logging with the "[XUpdate]" tag
        if (!TextUtils.isEmpty("[XUpdate]")) {
            // Logging is configured here, before the log calls below, so those calls use the
            // "[XUpdate]" tag.
            ViewFinder.enabled = true;
            ViewFinder.level = 0;
            ViewFinder.tag = "[XUpdate]";
        } else {
            ViewFinder.enabled = false;
            ViewFinder.level = 10;
            ViewFinder.tag = "";
        }
        ViewFinder.log("\u8bbe\u7f6e\u5168\u5c40\u662f\u5426\u53ea\u5728wifi\u4e0b\u8fdb\u884c\u7248\u672c\u66f4\u65b0\u68c0\u67e5:false");
        ViewFinder.log("\u8bbe\u7f6e\u5168\u5c40\u662f\u5426\u4f7f\u7528\u7684\u662fGet\u8bf7\u6c42:true");
        ViewFinder.log("\u8bbe\u7f6e\u5168\u5c40\u662f\u5426\u662f\u81ea\u52a8\u7248\u672c\u66f4\u65b0\u6a21\u5f0f:false");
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
        httpRequestBuilder.httpService = new k0_2(17);
        ViewFinder.log("\u8bbe\u7f6e\u5168\u5c40\u66f4\u65b0\u7f51\u7edc\u8bf7\u6c42\u670d\u52a1:"
                + CommonUtils.class.getCanonicalName());
        httpRequestBuilder.application = this;
        // set the return error message prompt
        SparseArray<String> responseNotices = UpdateErrors.messages;
        // Keys are appended in ascending order, which SparseArray.append handles fastest. A key
        // out of order still works but costs an insert.
        responseNotices.append(2000, getString(2131820877));
        responseNotices.append(2001, getString(2131820880));
        responseNotices.append(2002, getString(2131820878));
        responseNotices.append(2003, getString(2131820882));
        responseNotices.append(2004, getString(2131820879));
        responseNotices.append(2005, getString(2131820876));
        responseNotices.append(2006, getString(2131820881));
        responseNotices.append(2007, getString(2131820875));
        responseNotices.append(2008, getString(2131820874));
        responseNotices.append(3000, getString(2131820887));
        responseNotices.append(3001, getString(2131820886));
        responseNotices.append(4000, getString(2131820883));
        responseNotices.append(4001, getString(2131820884));
        responseNotices.append(5000, getString(2131820885));
    }

}
