package app.net.request;

import cache.FileCacheStrategy;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

import finder.ViewFinder;

public abstract class FileMd5Verifier {
    public static final ConcurrentHashMap runningTasks;
    public static final LruCache memoryCache;

    static {
        new ConcurrentHashMap<>();
        runningTasks = new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        memoryCache = new LruCache<>(4);
        new Handler(Looper.getMainLooper());
    }

    public static boolean verifyFileMd5(final File file, final String expectedMd5) {
        if ((FileCacheStrategy) HttpRequestBuilder.getInstance().headers == null) {
            HttpRequestBuilder.getInstance().headers = new FileCacheStrategy(2);
        }
        ((FileCacheStrategy)HttpRequestBuilder.getInstance().headers).getClass();
        if (TextUtils.isEmpty(expectedMd5)) {
            return true;
        }
        String actualMd5 = "";
        if (FileUtils.exists(file)) {
            InputStream inputStream = null;
            try {
                final MessageDigest digest = MessageDigest.getInstance("MD5");
                if (Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy()) {
                    inputStream = HttpRequestBuilder.getApplication().getContentResolver().openInputStream(FileUtils.toUri(file));
                }
                else {
                    inputStream = new FileInputStream(file);
                }
                byte[] buf = new byte[8192];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    digest.update(buf, 0, len);
                }
                actualMd5 = android.support.v4.media.session.a_2.a(digest.digest());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                FileUtils.closeQuietly(inputStream);
            }
        }
        final boolean verifyResult = expectedMd5.equalsIgnoreCase(actualMd5);
        if (!verifyResult) {
            ViewFinder.log("File verification failed! Target encrypt value is: " + expectedMd5 + ", but file encrypt value is: " + actualMd5);
        }
        return verifyResult;
    }

}
