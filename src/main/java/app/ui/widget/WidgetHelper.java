package app.ui.widget;

import request.ApiRequest;

import viewsupport.ContentBuilder;
import viewsupport.ContentPayload;
import viewsupport.InsetsListener;
import viewsupport.UserInfoListener;
import viewsupport.ViewHelper;

import accessibility.ViewCommand;

import fetch.AssetFileFetcher;
import fetch.Fetcher;

import presenter.CompositePresenter;
import presenter.Presenter;

import app.inflater.CustomLayoutInflater;

import loader.AssetDataLoader;
import loader.DataLoader;
import loader.FetcherFactory;
import loader.LoaderFactory;
import loader.PasswordWatcher;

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
import androidx.fragment.app.K_2;
import androidx.lifecycle.L_2;
import androidx.lifecycle.O_2;
import androidx.lifecycle.S_2;

import task.DelayedCallbackTask;

import com.amap.api.col._3sl.a0_2;
import com.contrarywind.view.WheelView;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import screen.BillListFragment;
import screen.DialogButtonListener;
import screen.HostFragment;

import recycler.InputWatcher;
import recycler.ItemLayoutParams;
import recycler.LayoutHost;

import menu.MenuCallback;
import menu.MenuModel;

import construct.ObjectFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import views.BindAliPayBinding;
import views.MenuItemClickListener;

import listener.WheelSelectionListener;

import factory.PresenterFactory;
import callbacks.CancelListener;
import photos.PhotoSelectionCallback;
import inflation.ViewFactory;
import buttons.ButtonBinder;

import tracking.DefaultTracker;
import tracking.NoOpTracker;
import tracking.Tracker;
import tracking.TrackerProvider;

import viewmodel.ModelExtras;
import viewmodel.ModelInitializer;

import content.ContentInfoHelper;

import adapter.MultiAdapter;

import json.JsonTypeException;

import detector.AlignmentMark;
import detector.PatternFinder;
import detector.PatternPoint;

import matrix.BitMatrix;

import scan.PatternNotFoundException;

import checks.NullChecks;

import holder.ValueHolder;

import delivery.ApiResponse;
import delivery.DeliveryRunnable;
import delivery.HandlerExecutor;

import app.util.GarbageClassQueryBinding;

import app.mapview.MapActionTask;

import click.ButtonClickListener;

public class WidgetHelper implements ViewCommand, PresenterFactory, CancelListener, ContentBuilder, PhotoSelectionCallback, ViewFactory, LoaderFactory, FetcherFactory, InsetsListener, S_2, ButtonBinder, BillListFragment, WheelSelectionListener, InputWatcher, TrackerProvider, ObjectFactory, MenuCallback, MenuItemClickListener {

    /**
     * Selects which kind of object payload holds. Each method casts payload to the type it
     * expects, so calling a method meant for another type code throws ClassCastException.
     */
    public final int type;
    public Object payload;

    public WidgetHelper(int type) {
        this.type = type;
    }

    public WidgetHelper(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public WidgetHelper(Handler delivery) {
        this(1);
        this.payload = new HandlerExecutor(delivery);
    }

    public WidgetHelper(EditText editText) {
        this(14);
        this.payload = new a0_2(editText);
    }

    public WidgetHelper(ClipData clip, int flags) {
        this(6);
        this.payload = ContentInfoHelper.createBuilder(clip, flags);
    }

    public WidgetHelper(ModelInitializer[] initializers) {
        this(18);
        NullChecks.checkNotNullValue("initializers", initializers);
        this.payload = initializers;
    }

    public static volatile WidgetHelper sInstance;

    /**
     * Double-checked locking. sInstance is volatile, so other threads never see a half-built
     * helper.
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
     * The measured run spans a 1:1:3:1:1 finder pattern, 7 modules wide, so each run is divided by
     * 7. Two runs averaged divide by 14. For example, 20 and 22 give 3.0. If only one run is NaN,
     * the other is used alone. If both are NaN, the result is NaN.
     */
    public float measureModuleSize(PatternPoint pattern1, PatternPoint pattern2) {
        int x1 = (int) pattern1.x;
        int y1 = (int) pattern1.y;
        int x2 = (int) pattern2.x;
        int y2 = (int) pattern2.y;

        float size1 = measureLineBothWays(x1, y1, x2, y2);
        float size2 = measureLineBothWays((int) pattern2.x, y2, (int) pattern1.x, y1);

        if (Float.isNaN(size1)) {
            return size2 / 7.0f;
        }
        if (Float.isNaN(size2)) {
            return size1 / 7.0f;
        }

        return (size1 + size2) / 14.0f;
    }

    public float measureLineBothWays(int x1, int y1, int x2, int y2) {
        BitMatrix image = (BitMatrix) this.payload;
        float size1 = measureLine(x1, y1, x2, y2);

        // Mirror the end point around the start point and clip it to the image
        int x3 = x1 - (x2 - x1);
        int y3 = 0;
        float scale;
        if (x3 < 0) {
            // Clipping scales the other axis by the same factor so the mirrored line keeps its
            // slope.
            scale = (float) x1 / (x1 - x3);
            x3 = 0;
        } else {
            int width = image.width;
            if (x3 >= width) {
                scale = (float) (width - 1 - x1) / (x3 - x1);
                x3 = width - 1;
            } else {
                scale = 1.0f;
            }
        }

        float fromY = y1;
        int otherY = (int) (fromY - (y2 - y1) * scale);
        float scaleY;
        if (otherY < 0) {
            scaleY = fromY / (y1 - otherY);
        } else {
            int height = image.height;
            if (otherY >= height) {
                scaleY = (float) (height - 1 - y1) / (otherY - y1);
                y3 = height - 1;
            } else {
                y3 = otherY;
                scaleY = 1.0f;
            }
        }

        return measureLine(x1, y1, (int) ((x3 - x1) * scaleY + x1), y3) + size1 - 1.0F;
    }

    // Walks the line with Bresenham's algorithm and measures a black-white-black run
    public float measureLine(int x1, int y1, int x2, int y2) {
        // Swapping coordinates on steep lines makes x the major axis, so every loop step advances
        // x by one and y at most by one.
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
        // Starting the error at -xDiff/2 rounds y to the nearest pixel instead of always rounding
        // down.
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

            // Runs are entered on a color change. States 0 and 2 wait for a white pixel and state
            // 1 waits for a black one. Leaving the second black run at state 2 returns the
            // distance walked so far.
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
                if (currentY == toY) {
                    break;
                }
                currentY += ystep;
                error -= xDiff;
            }
            currentX += xstep;
        }

        // A line that ends inside the second black run still counts. Its length runs to one step
        // past the end point. Any other end state gives NaN.
        if (state != 2) {
            return Float.NaN;
        }
        int dx = endX - fromX;
        return (float) Math.sqrt(yDiff * yDiff + dx * dx);
    }

    public AlignmentMark findFinderPattern(float startI, float startJ, int startX, int startY) throws PatternNotFoundException {
        int range = (int) (startJ * startI);
        int left = Math.max(0, startX - range);
        BitMatrix image = (BitMatrix) this.payload;
        int maxRight = Math.min(image.width - 1, startX + range);
        int width = maxRight - left;
        // The search window must be at least three times startI wide and tall. Otherwise no
        // pattern can fit and the search fails at once.
        if ((float) width < 3.0f * startI) {
            throw PatternNotFoundException.INSTANCE;
        }
        int top = Math.max(0, startY - range);
        int maxBottom = Math.min(image.height - 1, startY + range);
        int height = maxBottom - top;
        if ((float) height < 3.0f * startI) {
            throw PatternNotFoundException.INSTANCE;
        }

        BitMatrix image2 = (BitMatrix) this.payload;

        PatternFinder handler = new PatternFinder(image2, left, top, width, height, startI);

        int maxJ = handler.width + handler.startX;
        int middleI = handler.startY + (handler.height / 2);

        // Holds run lengths of white, black and white, indexed by currentState.
        int[] stateCount = new int[3];
        for (int iGen = 0; iGen < handler.height; iGen++) {
            // Search rows alternately below and above the middle
            int i = middleI + ((iGen & 0x01) == 0 ? ((iGen + 1) / 2) : -((iGen + 1) / 2));
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int j = handler.startX;

            // Leading white pixels are skipped so that counting starts on a black pixel. A partial
            // white run at the row start would skew the ratios.
            while (j < maxJ && !image2.get(j, i)) {
                j++;
            }
            int currentState = 0;
            while (j < maxJ) {
                if (image2.get(j, i)) {
                    if (currentState == 1) {
                        stateCount[currentState]++;
                    } else {
                        if (currentState == 2) {
                            if (handler.crossCheckRatio(stateCount)) {
                                AlignmentMark confirmed = handler.confirmCandidate(stateCount, i, j);
                                if (confirmed != null) {
                                    return confirmed;
                                }
                            }
                            // After a failed or unconfirmed candidate, the trailing white run
                            // becomes the leading one, and the current black pixel starts a new
                            // centre run. This lets overlapping patterns still be found.
                            stateCount[0] = stateCount[2];
                            stateCount[1] = 1;
                            stateCount[2] = 0;
                            currentState = 1;
                        } else {
                            stateCount[++currentState]++;
                        }
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
                j++;
            }
            // A pattern ending exactly at the window's right edge is checked here, using maxJ as
            // its end column.
            if (handler.crossCheckRatio(stateCount)) {
                AlignmentMark confirmed = handler.confirmCandidate(stateCount, i, maxJ);
                if (confirmed != null) {
                    return confirmed;
                }
            }
        }

        ArrayList candidates = handler.candidates;
        if (candidates.isEmpty()) {
            throw PatternNotFoundException.INSTANCE;
        }

        // If no row confirms a pattern, the first entry left in handler.candidates is returned.
        return (AlignmentMark) candidates.get(0);
    }

    @Override
    public void setMenuPresenter(MenuModel presenter) {
        ActionMenuView menuView = (ActionMenuView) payload;
        DialogButtonListener builder = menuView.mMenuBuilderCallback;
        if (builder != null) {
            builder.setMenuPresenter(presenter);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel view, MenuItem item) {
        ActionMenuView settings = (ActionMenuView) payload;

        MenuItemClickListener settingsListener = settings.mOnMenuItemClickListener;
        if (settingsListener != null) {
            WidgetHelper helper = (WidgetHelper) settingsListener;
            Toolbar toolbar = (Toolbar) helper.payload;

            // The list is copy-on-write, so iterating it is unaffected by providers added or
            // removed meanwhile. The first provider that handles the item stops the loop.
            for (K_2 r : (CopyOnWriteArrayList<K_2>) toolbar.mMenuHostHelper.mMenuProviders) {
                if (r.a.o(item)) return true;
            }
        }
        return false;
    }

    @Override
    public void onCancel() {
        EasyPhotosActivity activity = (EasyPhotosActivity) payload;
        int code = EasyPhotosActivity.b0;
        activity.y();
    }

    @Override
    public boolean dismiss(View view) {
        SwipeDismissBehavior<View> behavior = (SwipeDismissBehavior<View>) payload;

        if (behavior.canSwipeDismissView(view)) {
            WeakHashMap map = ViewHelper.viewMap;
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            // Move the view out towards the dismiss side, taking the layout direction into account
            int direction = behavior.swipeDirection;
            // Direction 0 under right-to-left layout, or 1 under left-to-right, moves the view one
            // width to the left. Every other case moves it one width to the right.
            view.offsetLeftAndRight(direction == 0 && rtl || direction == 1 && !rtl ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0F);
            MultiAdapter listener = behavior.listener;
            if (listener != null) {
                listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public void bindSecondButton() {
        EasyPhotosActivity activity = (EasyPhotosActivity) payload;
        activity.S.setText(2131820793);
        activity.R.setOnClickListener(new ButtonClickListener(this, 1));
    }

    @Override
    public int getTopOffset(View view) {
        ItemLayoutParams lp = (ItemLayoutParams) view.getLayoutParams();
        // Includes the decoration inset and margin, so the result is the top of the space the item
        // occupies.
        return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top
                - lp.topMargin;
    }

    @Override
    public int getBottomOffset(View view) {
        ItemLayoutParams lp = (ItemLayoutParams) view.getLayoutParams();
        // Includes the decoration inset and margin, so the result is the bottom of the space the
        // item occupies.
        return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom
                + lp.bottomMargin;
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) payload, extras);
    }

    @Override
    public O_2 create(Class cls, ModelExtras creationExtras) {
        ModelInitializer[] initializers =
                (ModelInitializer[]) payload;

        L_2 handler = null;
        // Every initializer is checked. A class with no matching initializer ends in
        // IllegalArgumentException.
        for (ModelInitializer initializer : initializers) {
            if (initializer.modelClass.equals(cls)) {
                handler = new L_2();
            }
        }
        if (handler != null) {
            return handler;
        } else {
            throw new IllegalArgumentException(
                    "No initializer set for given class " + cls.getName());
        }
    }

    @Override
    public ContentPayload build() {
        ContentInfo contentInfo =
                ((ContentInfo.Builder) payload).build();

        return new ContentPayload(
                new MultiAdapter(
                        contentInfo
                )
        );
    }

    @Override
    public void setIconUri(Uri iconUri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) payload, iconUri);
    }

    @Override
    public void setIconResId(int iconResId) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) payload, iconResId);
    }

    @Override
    public Object createEnumSet() {
        final Type enumType =
                (Type) payload;

        // Only a parameterized type whose first argument is a concrete Class can produce an
        // EnumSet. Raw or wildcard types throw JsonTypeException.
        if (enumType instanceof ParameterizedType) {
            Type paramType = ((ParameterizedType) enumType).getActualTypeArguments()[0];
            if (paramType instanceof Class) {
                return EnumSet.noneOf((Class) paramType);
            }
        }
        throw new JsonTypeException(
                "Invalid EnumSet type: " + enumType.toString());
    }

    @Override
    public Tracker getTracker(int trackerNamesCount) {
        // A count of 5 returns the no-op tracker and leaves payload untouched. Any other count
        // lazily creates a single DefaultTracker and reuses it.
        if (trackerNamesCount == 5) return NoOpTracker.INSTANCE;
        else if (((DefaultTracker) payload) == null) {
            payload = new DefaultTracker();
        }
        return (DefaultTracker) payload;
    }

    @Override
    public int getItemCount() {
        return ((LayoutHost) payload).getPaddingTop();
    }

    @Override
    public void onProvinceSelected(int provinceIndex) {
        BindAliPayBinding wheel = (BindAliPayBinding) payload;

        if ((List) wheel.cityItems != null) {
            int citySelectedIndex = ((WheelView) wheel.cityWheel).getCurrentItem();
            // Clamps the kept city index to the last index of the new province's list. For
            // example, index 5 with 3 cities becomes 2.
            citySelectedIndex = citySelectedIndex >= ((List) ((List) wheel.cityItems).get(provinceIndex)).size() - 1 ? ((List) ((List) wheel.cityItems).get(provinceIndex)).size() - 1 : citySelectedIndex;
            ((WheelView) wheel.cityWheel).setAdapter(new MultiAdapter(2, (List) ((List) wheel.cityItems).get(provinceIndex)));
            ((WheelView) wheel.cityWheel).setCurrentItem(citySelectedIndex);
            // The city listener is only notified when area items exist.
            if ((List) wheel.areaItems != null) {
                ((MultiAdapter) wheel.cityListener).onItemSelected(citySelectedIndex);
            }
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        switch (type) {
            case 10:
                CustomLayoutInflater inflater = (CustomLayoutInflater) payload;

                // Both the custom and the delegating path reject a null name or context before
                // creating anything.
                NullChecks.checkNotNullParameter("name", name);
                NullChecks.checkNotNullParameter("context", context);

                View view = null;
                Iterator iterator = CustomLayoutInflater.classPrefixes.iterator();
                while (iterator.hasNext()) {
                    String prefix = (String) iterator.next();
                    // A ClassNotFoundException only means this prefix did not match. If no prefix
                    // yields a view, the default creation path is used.
                    try {
                        view = inflater.createView(name, prefix, attrs);
                        if (view != null) {
                            break;
                        }
                    } catch (ClassNotFoundException ignored) {
                        // try the next prefix
                    }
                }
                return view == null ? CustomLayoutInflater.createDefaultView(inflater, name, attrs) : view;
            default:
                NullChecks.checkNotNullParameter("name", name);
                NullChecks.checkNotNullParameter("context", context);
                return ((LayoutInflater.Factory2) payload).onCreateView(parent, name, context, attrs);
        }
    }

    @Override
    public UserInfoListener onApplyWindowInsets(View view, UserInfoListener insets) {
        DelayedCallbackTask task = (DelayedCallbackTask) payload;

        // Only left, top and right insets are copied. The insets are returned unchanged to the
        // caller.
        task.insetLeft = insets.getInsetLeft();
        task.insetTop = insets.getInsetTop();
        task.insetRight = insets.getInsetRight();
        task.applyInsets();
        return insets;
    }

    @Override
    public String toString() {
        switch (type) {
            case 20:
                return super.toString() + "{fragment=" + (HostFragment) payload + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public View findViewById(int id) {
        return ((LayoutHost) payload).getChildAt(id);
    }

    @Override
    public void bindFirstButton() {
        EasyPhotosActivity activity = (EasyPhotosActivity) payload;

        activity.S.setText(2131820792);
        // Listener code 0 pairs with this first button. Code 1 is used by bindSecondButton.
        activity.R.setOnClickListener(new ButtonClickListener(this, 0));
    }

    @Override
    public int getAvailableHeight() {
        LayoutHost host = (LayoutHost) payload;
        return host.height - host.getPaddingBottom();
    }

    @Override
    public DataLoader createLoader(PasswordWatcher assets) {
        return new AssetDataLoader((AssetManager) payload, 0, this);
    }

    @Override
    public Fetcher createTypeface(AssetManager asset, String fileName) {
        return new AssetFileFetcher(asset, fileName, 1);
    }

    @Override
    public Object createPresenter() {
        ValueHolder holder = (ValueHolder) payload;
        return new CompositePresenter((Presenter) holder.first, (GarbageClassQueryBinding) holder.second);
    }

    public void deliverResponse(ApiRequest request, ApiResponse response, MapActionTask runnable) {
        // The delivered flag is set under the request's lock so other threads reading under that
        // lock see it before the response is posted.
        synchronized (request.lock) {
            request.responseDelivered = true;
        }
        request.addMarker("post-response");
        ((HandlerExecutor) payload).execute(new DeliveryRunnable(request, response, runnable, 0));
    }
}
