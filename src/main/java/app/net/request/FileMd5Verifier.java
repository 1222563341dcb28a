/*
 * Checks a file's content against an expected MD5 hex string and reports a match. The file is read
 * through the content resolver when scoped storage is in force, and read directly otherwise. Any
 * read failure ends in a mismatch, not an exception.
 */
package app.net.request;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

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

    /**
     * An empty or null expected value skips the check and passes. A null or missing file leaves
     * actualMd5 as "", so any real expected value fails.
     */
    public static boolean verifyFileMd5(final File file, final String expectedMd5) {
        if (TextUtils.isEmpty(expectedMd5)) {
            return true;
        }
        String actualMd5 = "";
        if (file != null && file.exists()) {
            InputStream inputStream = null;
            try {
                final MessageDigest digest = MessageDigest.getInstance("MD5");
                // The resolver path calls HttpRequestBuilder.getApplication(). That call throws an
                // Error when no application has been stored, and catch(Exception) does not catch
                // an Error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                    inputStream = HttpRequestBuilder.getApplication().getContentResolver().openInputStream(Uri.fromFile(file));
                }
                else {
                    inputStream = new FileInputStream(file);
                }
                byte[] buf = new byte[8192];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    digest.update(buf, 0, len);
                }
                // BigInteger drops leading zero bytes, so a digest starting 0x0f would print only
                // 31 digits; %032x pads it back to 32.
                actualMd5 = String.format("%032x", new BigInteger(1, digest.digest()));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (inputStream != null) try { inputStream.close(); } catch (IOException ignored) { }
            }
        }
        // The comparison ignores case, so an uppercase expected hash still matches the lowercase
        // output.
        final boolean verifyResult = expectedMd5.equalsIgnoreCase(actualMd5);
        if (!verifyResult) {
            Log.d("XUpdate", "File verification failed! Target encrypt value is: " + expectedMd5 + ", but file encrypt value is: " + actualMd5);
        }
        return verifyResult;
    }

}
