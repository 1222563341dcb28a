/*
 * Holds one of several library helper objects in a single Object payload, and the int type tag
 * records which role the instance plays. The constructors set the tag. The Handler and ClipData
 * forms build the payload themselves, while the others take it ready-made or leave it null for
 * later assignment. Each method casts payload to the class it needs without checking, so a call
 * works only on an instance whose payload matches, and a payload of another class throws
 * ClassCastException. onCreateView and toString are the only methods that branch on the tag, and
 * obtain hands out one lazily built shared instance.
 */
package app.ui.widget;

import android.content.ClipData;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.gson.JsonIOException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import io.github.inflationx.viewpump.FallbackViewCreator;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Library internals in one class; no app code constructs it. Type 1 is
 * Volley's ExecutorDelivery, type 6 the platform ContentInfo.Builder, type 10 ViewPump's
 * name-and-attrs view creator; the rest are zxing's QR detector run measuring, material's
 * SwipeDismissBehavior dismiss action, RecyclerView's bounds-check callback, Glide's asset
 * stream factory and Gson's EnumSet constructor.
 */
public class WidgetHelper implements FallbackViewCreator, AssetUriLoader.AssetFetcherFactory<InputStream> {

    /**
     * Fixed at construction; only onCreateView (10 versus anything else) and toString (20) read
     * it.
     */
    public final int type;
    /**
     * Public and reassignable; every method reads it through an unchecked cast, so it must hold
     * the class that method expects before the call.
     */
    public Object payload;

    /**
     * Leaves payload null, so the caller must assign it before calling any method that casts it.
     */
    public WidgetHelper(int type) {
        this.type = type;
    }

    public WidgetHelper(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Type 1: the delivery wraps the Handler, so responses passed to deliverResponse are posted to
     * that Handler's thread.
     */
    public WidgetHelper(Handler delivery) {
        this(1);
        this.payload = new ExecutorDelivery(delivery);
    }

    /**
     * Type 6: the builder starts from the clip and flags and is finished later through build.
     */
    public WidgetHelper(ClipData clip, int flags) {
        this(6);
        this.payload = new ContentInfo.Builder(clip, flags);
    }

    public static volatile WidgetHelper sInstance;

    /**
     * The volatile field plus the second null check inside the lock make concurrent first calls
     * create exactly one instance; later calls return without locking.
     */
    public static WidgetHelper obtain() {
        if (sInstance == null) {
            synchronized (WidgetHelper.class) {
                if (sInstance == null) {
                    WidgetHelper helper = new WidgetHelper(0);
                    helper.payload = new SparseArray<>();
                    sInstance = helper;
                }
            }
        }
        return sInstance;
    }

    /**
     * Estimates one QR module's width from two finder pattern centres: a black-white-black run
     * measured from each centre along the line between them spans 7 modules. With runs of 70 and
     * 84 pixels the result is (70 + 84) / 14 = 11.
     */
    public float measureModuleSize(ResultPoint pattern1, ResultPoint pattern2) {
        int x1 = (int) pattern1.getX();
        int y1 = (int) pattern1.getY();
        int x2 = (int) pattern2.getX();
        int y2 = (int) pattern2.getY();

        float size1 = measureLineBothWays(x1, y1, x2, y2);
        // Measures from the second pattern back towards the first, giving an independent estimate.
        float size2 = measureLineBothWays((int) pattern2.getX(), y2, (int) pattern1.getX(), y1);

        // If one direction found no run, the other is used alone; if both are NaN the result is
        // NaN.
        if (Float.isNaN(size1)) {
            return size2 / 7.0f;
        }
        if (Float.isNaN(size2)) {
            return size1 / 7.0f;
        }

        return (size1 + size2) / 14.0f;
    }

    /**
     * Adds the run measured towards the end point to the run measured in the opposite direction,
     * with the mirrored end point pulled back inside the image. For example, from (10, 20) towards
     * (30, 40) the mirror is (-10, 0), and x is clipped to 0 with scale 0.5. The y target becomes
     * 20 - 20 * 0.5 = 10, so the second run goes to (0, 10).
     */
    public float measureLineBothWays(int x1, int y1, int x2, int y2) {
        BitMatrix image = (BitMatrix) this.payload;
        float size1 = measureLine(x1, y1, x2, y2);

        // Mirror the end point around the start point and clip it to the image
        int x3 = x1 - (x2 - x1);
        int y3 = 0;
        float scale;
        if (x3 < 0) {
            scale = (float) x1 / (x1 - x3);
            x3 = 0;
        } else {
            int width = image.getWidth();
            if (x3 >= width) {
                scale = (float) (width - 1 - x1) / (x3 - x1);
                x3 = width - 1;
            } else {
                scale = 1.0f;
            }
        }

        float fromY = y1;
        // y is shortened by the same scale as x so the mirrored line keeps its slope.
        int otherY = (int) (fromY - (y2 - y1) * scale);
        float scaleY;
        // Leaves y3 at 0 and rescales x by scaleY, so both coordinates stay on the clipped line.
        if (otherY < 0) {
            scaleY = fromY / (y1 - otherY);
        } else {
            int height = image.getHeight();
            if (otherY >= height) {
                scaleY = (float) (height - 1 - y1) / (otherY - y1);
                y3 = height - 1;
            } else {
                y3 = otherY;
                scaleY = 1.0f;
            }
        }

        // The start pixel lies in both runs, so one is subtracted.
        return measureLine(x1, y1, (int) ((x3 - x1) * scaleY + x1), y3) + size1 - 1.0F;
    }

    // Walks the line with Bresenham's algorithm and measures a black-white-black run
    public float measureLine(int x1, int y1, int x2, int y2) {
        // Swapping axes for steep lines lets the loop always advance one pixel along the longer
        // axis.
        boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
        int fromX, fromY, toX, toY;
        if (steep) {
            fromX = y1;
            fromY = x1;
            toX = y2;
            toY = x2;
        } else {
            fromX = x1;
            fromY = y1;
            toX = x2;
            toY = y2;
        }

        int xDiff = Math.abs(toX - fromX);
        int yDiff = toY - fromY;
        int yDiffAbs = Math.abs(yDiff);
        // Bresenham error term: it starts at minus half the major span, gains the minor span each
        // step, and steps y once it turns positive.
        int error = -xDiff / 2;

        int xstep = fromX < toX ? 1 : -1;
        int ystep = fromY < toY ? 1 : -1;
        int endX = toX + xstep;
        int currentX = fromX;
        int currentY = fromY;

        BitMatrix image = (BitMatrix) this.payload;
        int state = 0;
        while (currentX != endX) {
            int realX = steep ? currentY : currentX;
            int realY = steep ? currentX : currentY;

            // State 0 waits for the first white pixel after the black start, state 1 for the next
            // black, and state 2 for the white that ends it. Reaching that third change returns
            // the distance from the start.
            if (state == 1 == image.get(realX, realY)) {
                if (state == 2) {
                    int dx = currentX - fromX;
                    int dy = currentY - fromY;
                    return (float) Math.sqrt(dy * dy + dx * dx);
                }
                state++;
            }

            error += yDiffAbs;
            if (error > 0) {
                // Stops early rather than stepping y past its target.
                if (currentY == toY) {
                    break;
                }
                currentY += ystep;
                error -= xDiff;
            }
            currentX += xstep;
        }

        // With fewer than two changes there is no full run, and NaN tells the caller to ignore
        // this direction.
        if (state != 2) {
            return Float.NaN;
        }
        // A run still black at the line's end counts as reaching one past the end along x.
        int dx = endX - fromX;
        return (float) Math.sqrt(yDiff * yDiff + dx * dx);
    }

    // direction is the behavior's swipeDirection, which material keeps package-private.
    public boolean dismiss(View view, int direction) {
        SwipeDismissBehavior<View> behavior = (SwipeDismissBehavior<View>) payload;

        // If the behavior rejects the view, nothing moves and the listener is not told.
        if (behavior.canSwipeDismissView(view)) {
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            // Move the view out towards the dismiss side, taking the layout direction into account
            // Direction 0 under right-to-left layout, or 1 under left-to-right, moves the view one
            // width to the left. Every other case moves it one width to the right.
            view.offsetLeftAndRight(direction == 0 && rtl || direction == 1 && !rtl ? -view.getWidth() : view.getWidth());
            // Hides the view after moving it so it is not seen at its new offset.
            view.setAlpha(0.0F);
            SwipeDismissBehavior.OnDismissListener listener = behavior.getListener();
            if (listener != null) {
                listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Child start edge for bounds checks: top minus the item decoration above it and the top
     * margin.
     */
    public int getTopOffset(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return view.getTop() - ((RecyclerView.LayoutManager) payload).getTopDecorationHeight(view)
                - lp.topMargin;
    }

    /**
     * Child end edge: bottom plus the decoration below it and the bottom margin.
     */
    public int getBottomOffset(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return view.getBottom() + ((RecyclerView.LayoutManager) payload).getBottomDecorationHeight(view)
                + lp.bottomMargin;
    }

    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) payload).setExtras(extras);
    }

    /**
     * Requires a type 6 instance; the builder in payload can be changed further after this call.
     */
    public ContentInfo build() {
        ContentInfo contentInfo =
                ((ContentInfo.Builder) payload).build();

        return contentInfo;
    }

    /**
     * Stores the URI as the builder's link URI.
     */
    public void setIconUri(Uri iconUri) {
        ((ContentInfo.Builder) payload).setLinkUri(iconUri);
    }

    /**
     * Passes the int to the builder's setFlags, replacing the flags given at construction.
     */
    public void setIconResId(int iconResId) {
        ((ContentInfo.Builder) payload).setFlags(iconResId);
    }

    public Object createEnumSet() {
        final Type enumType =
                (Type) payload;

        // Only a parameterized type whose first argument is a concrete Class can produce an
        // EnumSet. Raw or wildcard types throw JsonIOException.
        if (enumType instanceof ParameterizedType) {
            // Only the first type argument matters; for EnumSet<Color> it is Color.class.
            Type paramType = ((ParameterizedType) enumType).getActualTypeArguments()[0];
            if (paramType instanceof Class) {
                // noneOf gives an empty set that Gson then fills with the parsed values.
                return EnumSet.noneOf((Class) paramType);
            }
        }
        throw new JsonIOException(
                "Invalid EnumSet type: " + enumType.toString());
    }

    /**
     * Returns the layout manager's top padding, the start edge children are checked against.
     */
    public int getItemCount() {
        return ((RecyclerView.LayoutManager) payload).getPaddingTop();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Type 10 treats payload as a LayoutInflater, and every other tag treats it as a
        // LayoutInflater.Factory2.
        switch (type) {
            case 10:
                LayoutInflater inflater = (LayoutInflater) payload;

                // Throws on a null name or context before any inflation is tried.
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(context, "context");

                View view = null;
                // A bare name such as "TextView" is tried as android.widget.TextView, then as
                // android.webkit.TextView.
                Iterator iterator = Arrays.asList("android.widget.", "android.webkit.").iterator();
                while (iterator.hasNext()) {
                    String prefix = (String) iterator.next();
                    try {
                        view = inflater.createView(name, prefix, attrs);
                        if (view != null) {
                            break;
                        }
                    } catch (ClassNotFoundException ignored) {
                        // try the next prefix
                    }
                }
                // When neither prefix finds the class, android.view. is tried last.
                return view == null ? createDefaultView(inflater, name, attrs) : view;
            default:
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(context, "context");
                // Passes the parent through, so the factory sees the same arguments as this
                // creator.
                return ((LayoutInflater.Factory2) payload).onCreateView(parent, name, context, attrs);
        }
    }

    // ViewPump's superOnCreateView: LayoutInflater's own onCreateView(name, attrs), which tries the
    // "android.view." prefix; a class that is not found gives null.
    private static View createDefaultView(LayoutInflater inflater, String name, AttributeSet attrs) {
        try {
            return inflater.createView(name, "android.view.", attrs);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Type 20 appends the Fragment held in payload; every other tag prints only the default
        // form.
        switch (type) {
            case 20:
                return super.toString() + "{fragment=" + (Fragment) payload + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The int is a child index within the layout manager, not a view id.
     */
    public View findViewById(int id) {
        return ((RecyclerView.LayoutManager) payload).getChildAt(id);
    }

    /**
     * End edge of the area children are checked against: the height minus the bottom padding.
     */
    public int getAvailableHeight() {
        RecyclerView.LayoutManager host = (RecyclerView.LayoutManager) payload;
        return host.getHeight() - host.getPaddingBottom();
    }

    /**
     * The factory argument is not used; this instance is passed as the fetcher factory, so the
     * loader calls buildFetcher for each asset it loads.
     */
    public ModelLoader<Uri, InputStream> createLoader(MultiModelLoaderFactory assets) {
        return new AssetUriLoader<>((AssetManager) payload, this);
    }

    @Override
    public DataFetcher<InputStream> buildFetcher(AssetManager asset, String fileName) {
        // Each call makes a new fetcher that opens the named asset as a stream.
        return new StreamAssetPathFetcher(asset, fileName);
    }

    /**
     * Requires a type 1 instance; the Runnable, when not null, runs after the response has been
     * delivered.
     */
    public void deliverResponse(Request<?> request, Response<?> response, Runnable runnable) {
        ((ExecutorDelivery) payload).postResponse(request, response, runnable);
    }
}
