package app.mapview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.col._3sl.B5;
import com.amap.api.col._3sl.C7;
import com.amap.api.col._3sl.E3_2;
import com.amap.api.col._3sl.E4;
import com.amap.api.col._3sl.L0_2;
import com.amap.api.col._3sl.L4;
import com.amap.api.col._3sl.M6;
import com.amap.api.col._3sl.O6;
import com.amap.api.col._3sl.P4;
import com.amap.api.col._3sl.g2_2;
import com.amap.api.col._3sl.h1_2;
import com.amap.api.col._3sl.i5;
import com.amap.api.col._3sl.i6;
import com.amap.api.col._3sl.j5;
import com.amap.api.col._3sl.j6;
import com.amap.api.col._3sl.n1_2;
import com.amap.api.col._3sl.n5;
import com.amap.api.services.nearby.UploadInfo;
import com.autonavi.base.ae.gmap.GLMapEngine;
import com.autonavi.base.ae.gmap.gloverlay.BaseMapOverlay;
import com.autonavi.base.ae.gmap.gloverlay.CrossVectorOverlay;
import com.autonavi.base.ae.gmap.gloverlay.GLOverlayBundle;
import com.autonavi.base.ae.gmap.gloverlay.RouteOverlayInner;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.MapConfig;
import com.huantansheng.easyphotos.models.puzzle.PuzzleView;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.huantansheng.easyphotos.ui.PuzzleActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Vector;

import clicks.ClickGuard;
import config.EasyPhotosConfig;
import fontload.FontRequestHolder;
import fonts.TypefaceCallback;
import functions.PostedTask;
import functions.ValueConsumer;
import photos.PhotoItem;
import pickerui.CaptureCallback;
import pickerui.ResultHandler;
import puzzle.MatrixHelper;
import puzzle.PuzzlePiece;
import requests.ApiRequest;
import saving.SaveJob;
import worker.PuzzleCallback;
import worker.RequestDispatcher;

/**
 * One Runnable that dispatches on caseId. The types of target and payload depend on the case, so a
 * mismatched pair fails with ClassCastException only when run. Any caseId outside 0 to 22 takes
 * the default branch.
 */
public final class MapActionTask implements Runnable {
    public final int caseId;
    public final Object target;
    public final Object payload;

    /**
     * The boolean only tells this overload apart from the other one; its value is ignored.
     */
    public MapActionTask(int caseId, Object target, Object payload, boolean unused) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Same fields as above, but payload comes first in the argument order.
     */
    public MapActionTask(Object payload, int caseId, Object target) {
        this.caseId = caseId;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void run() {
        switch (caseId) {
            case 0:
                LifecycleCallbackHolder holder = (LifecycleCallbackHolder) payload;
                holder.value = target;
                return;
            case 1:
                Application application = (Application) target;
                application.unregisterActivityLifecycleCallbacks((LifecycleCallbackHolder) payload);
                return;
            case 2:
                Object thisActivity = payload;
                Object activity = target;
                try {
                    Method performStopWithReason = ReflectCache.performStopWithReason;
                    if (performStopWithReason != null) {
                        // Uses the call with a reason when that method was resolved, otherwise the
                        // older performStop signature.
                        performStopWithReason.invoke(activity, thisActivity, false, "AppCompat recreation");
                    } else {
                        ReflectCache.performStop.invoke(activity, thisActivity, false);
                    }
                } catch (RuntimeException e) {
                    // Rethrows only a plain RuntimeException whose message starts with "Unable to
                    // stop". Other RuntimeExceptions are dropped without a log, while other
                    // throwables are logged.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e2) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e2);
                }
                return;
            case 3:
                RequestDispatcher dispatcher = (RequestDispatcher) target;
                try {
                    // put blocks until the queue has room. An interrupt restores the thread's
                    // interrupt flag and drops the request.
                    dispatcher.queue.put((ApiRequest) payload);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            case 4:
                FontRequestHolder fontRequest = (FontRequestHolder) payload;
                Typeface typeface = (Typeface) target;
                TypefaceCallback callback = (TypefaceCallback) fontRequest.callback;
                // With no callback registered, the loaded typeface is discarded.
                if (callback != null) {
                    callback.onTypefaceLoaded(typeface);
                }
                return;
            case 5:
                ((ValueConsumer) payload).accept(target);
                return;
            case 6:
                PuzzleView puzzleView = (PuzzleView) target;
                PuzzlePiece piece = puzzleView.i;
                if (piece != null) {
                    piece.setDrawable((BitmapDrawable) payload);
                    piece = puzzleView.i;
                    float[] values = MatrixHelper.tempValues;
                    // The matrix is recomputed from the piece's area and the new drawable, so the
                    // image is refitted rather than keeping the old transform.
                    Matrix matrix = MatrixHelper.createMatrix(piece.area, piece.drawable);
                    piece.matrix.set(matrix);
                    piece.refresh(null);
                    puzzleView.postInvalidate();
                    return;
                }
                // With no current piece, the drawable is discarded.
                return;
            case 7: {
                PhotoItem photo = (PhotoItem) payload;
                EasyPhotosActivity easyPhotosActivity = ((CaptureCallback) target).activity;
                // This is the only difference from case 8: the dialog W is dismissed first.
                easyPhotosActivity.W.dismiss();
                // The activity stays open and the photo goes to v only when finishAfterCapture is
                // off and the list is non-empty. Otherwise the photo is appended to B and returned
                // with result code -1.
                if (!EasyPhotosConfig.finishAfterCapture && !((ArrayList) easyPhotosActivity.y.a.b).isEmpty()) {
                    easyPhotosActivity.v(photo);
                    return;
                }
                Intent intent = new Intent();
                photo.selectedOriginal = false;
                easyPhotosActivity.B.add(photo);
                intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", easyPhotosActivity.B);
                intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", false);
                easyPhotosActivity.setResult(-1, intent);
                easyPhotosActivity.finish();
                return;
            }
            case 8: {
                PhotoItem photo2 = (PhotoItem) payload;
                EasyPhotosActivity easyPhotosActivity2 = ((CaptureCallback) target).activity;
                if (!EasyPhotosConfig.finishAfterCapture && !((ArrayList) easyPhotosActivity2.y.a.b).isEmpty()) {
                    easyPhotosActivity2.v(photo2);
                    return;
                }
                Intent intent = new Intent();
                photo2.selectedOriginal = false;
                easyPhotosActivity2.B.add(photo2);
                intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", easyPhotosActivity2.B);
                intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", false);
                easyPhotosActivity2.setResult(-1, intent);
                easyPhotosActivity2.finish();
                return;
            }
            case 9: {
                PuzzleCallback puzzleCallback = (PuzzleCallback) target;
                View view = ((PuzzleActivity) puzzleCallback.activity).B;
                Bitmap bitmap = (Bitmap) payload;
                // Fails fast with NullPointerException if the view is null.
                view.getClass();
                BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                // Hands the drawable to case 6 through the view's queue, so the piece is updated
                // on that view's thread.
                view.post(new MapActionTask(6, view, drawable, false));
                return;
            }
            case 10:
                E3_2 nearbySearch = (E3_2) target;
                try {
                    Message message = nearbySearch.d.obtainMessage();
                    message.arg1 = 10;
                    message.obj = nearbySearch.a;
                    UploadInfo uploadInfo = (UploadInfo) payload;
                    // When h is set, a is never called and 2200 is sent instead.
                    int what = nearbySearch.h ? 2200 : nearbySearch.a(uploadInfo);
                    message.what = what;
                    nearbySearch.d.sendMessage(message);
                } catch (Throwable t) {
                    // On failure no message is sent, so the handler gets no reply.
                    g2_2.g(t, "NearbySearch", "uploadNearbyInfoAsyn");
                }
                return;
            case 11:
                // Stores the payload, keyed by its digest, with a timestamp in the SDK's record store
                synchronized (j6.class) {
                    try {
                        String details = (String) payload;
                        byte[] bytes = P4.i(details);
                        String algorithm = P4.n("ETUQ1");

                        byte[] digest = null;
                        try {
                            MessageDigest instance = MessageDigest.getInstance(algorithm);
                            instance.update(bytes);
                            digest = instance.digest();
                        } catch (Throwable t) {
                            i5.a(t, "MD5", "gmb");
                        }
                        String hash = null;
                        try {
                            hash = P4.s(digest);
                        } catch (Throwable t) {
                            i5.a(t, "ut", "h2s");
                        }
                        i6 config = L4.a();
                        Vector vector = j5.b;
                        L4.f((Context) target, config, "j", 50, 102400, "10");
                        // The store's config object is created once and reused on later runs.
                        if (config.e == null) {
                            config.e = new B5(new B5(new B5(3), 4), 2);
                        }
                        String record = " \"timestamp\":\"" + P4.b(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "\",\"details\":" + details;
                        E4.n(hash, P4.i(record), config);
                    } catch (Throwable t) {
                        // Any failure returns without storing the record.
                        n5.w(t, "mam", "ap");
                        return;
                    }
                }
                return;
            case 12: {
                O6 mapDelegate = (O6) target;
                // When q is set, the whole step is skipped.
                if (!mapDelegate.q) {
                    try {
                        if (mapDelegate.u != null) {
                            mapDelegate.setIndoorBuildingInfo(mapDelegate.u);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    ((h1_2) payload).setVisibility(8);
                }
                return;
            }
            case 13: {
                try {
                    O6 mapDelegate = (O6) target;
                    mapDelegate.a0.setTrafficStyleWithTextureData(mapDelegate.o, (byte[]) payload);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return;
            }
            case 14: {
                O6 mapDelegate = (O6) target;
                GLMapEngine engine = mapDelegate.a0;
                // The add is skipped silently when the engine or its overlay bundle is not
                // available yet.
                if (engine != null) {
                    GLOverlayBundle overlayBundle = engine.getOverlayBundle(mapDelegate.o);
                    if (overlayBundle != null) {
                        overlayBundle.addOverlay((CrossVectorOverlay) payload);
                    }
                }
                return;
            }
            case 15: {
                O6 mapDelegate = (O6) target;
                GLMapEngine engine = mapDelegate.a0;
                if (engine != null) {
                    GLOverlayBundle overlayBundle = engine.getOverlayBundle(mapDelegate.o);
                    if (overlayBundle != null) {
                        overlayBundle.addOverlay((RouteOverlayInner) payload);
                    }
                }
                return;
            }
            case 16: {
                O6 mapDelegate = (O6) target;
                mapDelegate.a0.getOverlayBundle(mapDelegate.o).removeOverlay((BaseMapOverlay) payload);
                return;
            }
            case 17: {
                MotionEvent motionEvent = (MotionEvent) payload;
                try {
                    ((O6) target).a0.addGestureSingleTapMessage(motionEvent.getX(), motionEvent.getY());
                    return;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
            }
            case 18:
                M6 floorHandler = (M6) target;
                n1_2 floorView = (n1_2) payload;
                try {
                    floorView.b(floorHandler.a.u.floor_names);
                    String activeFloorName = floorHandler.a.u.activeFloorName;
                    if (floorView.d != null) {
                        if (floorView.d.size() != 0) {
                            int indexOf = floorView.d.indexOf(activeFloorName);
                            // Example: with 10 names, j = 2 and the active floor at index 3, size
                            // = 7, offset = 4 and l = 6. If the active name is missing, indexOf
                            // returns -1 and offset becomes size + 1.
                            int size = (floorView.d.size() - floorView.j) - 1;
                            int offset = size - indexOf;
                            floorView.l = offset + floorView.j;
                            floorView.post(new PostedTask(offset, 2, floorView));
                        }
                    }
                    int visibility = floorView.getVisibility() == 0 ? 1 : 0;
                    // Visibility is set only when the view currently reports a value other than 0.
                    if (visibility == 0) {
                        floorView.setVisibility(0);
                    }
                    return;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
            case 19:
                IAMapDelegate delegate = (IAMapDelegate) payload;
                if (delegate != null && delegate.getMapConfig() != null) {
                    MapConfig mapConfig = delegate.getMapConfig();
                    // Disables the pro-function authorization before checking whether the map was
                    // using it.
                    mapConfig.setProFunctionAuthEnable(false);
                    if (mapConfig.isUseProFunction()) {
                        delegate.setMapCustomEnable(mapConfig.isCustomStyleEnable(), true);
                        delegate.reloadMapCustomStyle();
                        Reference contextRef = (WeakReference) ((C7) target).g;
                        Context context = null;
                        if (contextRef != null) {
                            // context stays null when no reference was stored or the referent was
                            // collected.
                            context = (Context) contextRef.get();
                        }
                        L0_2.a(context, "鉴权失败，当前key没有自定义纹理的使用权限，自定义纹理相关内容，将不会呈现！");
                    }
                }
                return;
            case 20:
                SaveJob saveJob = (SaveJob) target;
                saveJob.resultHandler.onFileReady((File) payload);
                return;
            case 21: {
                ResultHandler handler = ((SaveJob) target).resultHandler;
                ((IOException) payload).printStackTrace();
                // The activity finishes with result -1 even though saving failed.
                handler.activity.setResult(-1);
                handler.activity.finish();
                return;
            }
            case 22: {
                // Same as case 21, but target and payload are swapped: the exception is the
                // target.
                ResultHandler handler = (ResultHandler) payload;
                ((IOException) target).printStackTrace();
                handler.activity.setResult(-1);
                handler.activity.finish();
                return;
            }
            default: {
                ClickGuard clickGuard = (ClickGuard) target;
                // pending is cleared before the listener runs, so another click can be queued
                // during or after it.
                clickGuard.pending = false;
                View view = (View) payload;
                View.OnClickListener listener = clickGuard.listener;
                if (listener != null) {
                    listener.onClick(view);
                    return;
                }
                return;
            }
        }
    }
}
