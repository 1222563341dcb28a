/*
 * Runs one of five small actions, chosen by an integer code, so that one Runnable type can be
 * posted for each. The actions are: unregistering lifecycle callbacks from an Application,
 * stopping an activity through a reflective ActivityThread call, enqueuing a network Request onto
 * a blocking queue, delivering a Typeface to a font callback, and passing a value to a Consumer.
 * Both constructors fill the same three fields; run casts them to the types its case expects. Only
 * case 2 uses ReflectCache, whose handles are resolved once, when that nested class is first used.
 */
package app.mapview;

import android.app.Application;
import android.graphics.Typeface;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;

import com.android.volley.Request;

import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;

/**
 * One Runnable that dispatches on caseId. The types of target and payload depend on the case, so a
 * mismatched pair fails with ClassCastException only when run. A caseId other than 1 to 5 does
 * nothing.
 */
public final class MapActionTask implements Runnable {
    public final int caseId;
    public final Object target;
    public final Object payload;

    public MapActionTask(int caseId, Object target, Object payload, boolean unused) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Same fields as the other constructor, with payload first; neither constructor checks that
     * caseId falls in the handled range.
     */
    public MapActionTask(Object payload, int caseId, Object target) {
        this.caseId = caseId;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void run() {
        switch (caseId) {
            case 1:
                Application application = (Application) target;
                application.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) payload);
                return;
            case 2:
                Object thisActivity = payload;
                Object activity = target;
                try {
                    // Prefers the overload that also takes a reason string, and falls back to the
                    // two-argument one only when the first was not found.
                    Method performStopWithReason = ReflectCache.performStopWithReason;
                    if (performStopWithReason != null) {
                        performStopWithReason.invoke(activity, thisActivity, false, "AppCompat recreation");
                    } else {
                        ReflectCache.performStop.invoke(activity, thisActivity, false);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException, not a subclass, whose message starts with
                    // "Unable to stop" reaches the caller; every other RuntimeException,
                    // subclasses included, ends here.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e2) {
                    // Other reflection failures, including the InvocationTargetException that
                    // wraps an exception thrown inside the stop call, are logged and not rethrown.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e2);
                }
                return;
            case 3:
                BlockingQueue<Request<?>> queue = (BlockingQueue<Request<?>>) target;
                try {
                    // put waits for room when the queue is bounded and full, so this case can
                    // block the thread running the task.
                    queue.put((Request<?>) payload);
                } catch (InterruptedException e) {
                    // On interruption the request is not enqueued; the interrupt flag is restored
                    // so later code on this thread can still see it.
                    Thread.currentThread().interrupt();
                }
                return;
            case 4:
                Typeface typeface = (Typeface) target;
                ResourcesCompat.FontCallback callback = (ResourcesCompat.FontCallback) payload;
                // A null callback is allowed, and the typeface is then discarded.
                if (callback != null) {
                    callback.onFontRetrieved(typeface);
                }
                return;
            case 5:
                ((Consumer) payload).accept(target);
                return;
        }
    }

    /**
     * The ActivityThread.performStopActivity handles that case 2 invokes, looked up the way
     * AndroidX's ActivityRecreator does (its own copies are not public). Null where missing.
     */
    static final class ReflectCache {
        /**
         * Both lookups run once, during class initialization; either stays null if the class or
         * that overload cannot be found at runtime.
         */
        static final Method performStopWithReason = find(IBinder.class, boolean.class, String.class);
        static final Method performStop = find(IBinder.class, boolean.class);

        private static Method find(Class<?>... parameterTypes) {
            try {
                // getDeclaredMethod needs the exact parameter list, so each overload needs its own
                // lookup; setAccessible lets the non-public method be invoked.
                Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (Throwable t) {
                return null;
            }
        }
    }
}
