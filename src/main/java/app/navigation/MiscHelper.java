package app.navigation;

import app.image.ImageLoader;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.image.TransitionOptions;
import app.input.EmojiInputConnection;
import app.insets.InsetsControllerApi30;
import app.insets.InsetsControllerLegacy;
import app.lifecycle.Lifecycle;
import app.lifecycle.LifecycleListener;
import app.media.MediaInitializer;
import app.menu.MenuCallback;
import app.menu.MenuModel;
import app.network.ErrorListener;
import app.network.VolleyError;
import app.profile.DiagnosticsCallback;
import app.reflect.ObjectConstructor;
import app.transition.TransitionFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.emoji2.text.EmojiSpan;

import com.amap.api.col._3sl.E4;
import com.amap.api.col._3sl.L5;
import com.amap.api.col._3sl.P4;
import com.amap.api.col._3sl.g6;
import com.amap.api.col._3sl.h5;
import com.amap.api.col._3sl.l6;

import java.util.HashMap;
import java.util.TreeSet;

public final class MiscHelper implements MediaInitializer, Lifecycle, DiagnosticsCallback, ObjectConstructor, MenuCallback, ErrorListener {

    public final int kind;

    public MiscHelper(int kind) {
        this.kind = kind;
    }

    public static String postRequest(Context context, String url, HashMap params) {
        try {
            HashMap<String, String> headers = new HashMap<>(16);
            com.autonavi.aps.amapapi.trans.b_2 request = new com.autonavi.aps.amapapi.trans.b_2();
            headers.clear();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("Connection", "Keep-Alive");
            headers.put("User-Agent", "AMAP_Location_SDK_Android 6.4.9");
            String timestamp = h5.c();
            String scode = h5.e(context, timestamp, P4.k(params));
            params.put("ts", timestamp);
            params.put("scode", scode);
            request.b(params);
            request.a(headers);
            request.a(url);
            request.setProxy(l6.e(context));
            request.setConnectionTimeout(com.autonavi.aps.amapapi.utils.c_2.i);
            request.setSoTimeout(com.autonavi.aps.amapapi.utils.c_2.i);
            try {
                g6 response = L5.d(request);
                return new String(response.a, "utf-8");
            } catch (Throwable t) {
                com.autonavi.aps.amapapi.utils.c_2.a(t, "GeoFenceNetManager", "post");
                return null;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public static HashMap buildPoiParams(Context mContext, String type, String str, String city, String offset, String lat, String lng, String radius) {
        HashMap hashMap = new HashMap(16);
        hashMap.put("key", E4.A(mContext));
        if (!TextUtils.isEmpty(type)) {
            hashMap.put("keywords", type);
        }
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("types", str);
        }
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            hashMap.put("location", lng + "," + lat);
        }
        if (!TextUtils.isEmpty(city)) {
            hashMap.put("city", city);
        }
        if (!TextUtils.isEmpty(offset)) {
            hashMap.put("offset", offset);
        }
        if (!TextUtils.isEmpty(radius)) {
            hashMap.put("radius", radius);
        }
        return hashMap;
    }


    public static MiscHelper defaultInstance;
    public static MiscHelper secondaryInstance;


    public static boolean deleteEmojiAware(EmojiInputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Walk back by code points; an unpaired surrogate makes the range invalid
                    int remaining = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        if (selectionStart >= 0 && textLength >= selectionStart && remaining >= 0) {
                            invalidStart: while (true) {
                                boolean waitingForHigh = false;
                                while (true) {
                                    if (remaining == 0) {
                                        break findStart;
                                    }
                                    if (--selectionStart < 0) {
                                        if (waitingForHigh) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char c = editable.charAt(selectionStart);
                                    if (waitingForHigh) {
                                        if (!Character.isHighSurrogate(c)) {
                                            break invalidStart;
                                        }
                                        remaining--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(c)) {
                                        remaining--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(c)) {
                                        break invalidStart;
                                    }
                                    waitingForHigh = true;
                                }
                            }
                        }
                        selectionStart = -1;
                    }
                    // Walk forward by code points in the same way
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    findEnd: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                boolean waitingForLow = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    if (selectionEnd >= end) {
                                        if (waitingForLow) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char c = editable.charAt(selectionEnd);
                                    if (waitingForLow) {
                                        if (!Character.isLowSurrogate(c)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(c)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(c)) {
                                        break invalidEnd;
                                    }
                                    selectionEnd++;
                                    waitingForLow = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                EmojiSpan[] emojiSpans = editable.getSpans(selectionStart, end, EmojiSpan.class);
                if (emojiSpans != null && emojiSpans.length > 0) {
                    for (EmojiSpan emojiSpan : emojiSpans) {
                        int spanStart = editable.getSpanStart(emojiSpan);
                        int spanEnd = editable.getSpanEnd(emojiSpan);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int max = Math.max(selectionStart, 0);
                    int min = Math.min(end, editable.length());
                    inputConnection.beginBatchEdit();
                    editable.delete(max, min);
                    inputConnection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResultReceived(int resultCode, Object obj) {
        String str = "";
        switch (resultCode) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }


    public void loadDrawable(Context context, Uri uri, ImageView imageView) {
        ImageRequest requestBuilder = ImageLoader.with(context).as(Drawable.class);
        requestBuilder.model = uri;
        requestBuilder.modelSet = true;
        TransitionOptions transitionOptions = new TransitionOptions();
        transitionOptions.factory = new TransitionFactory(25);
        requestBuilder.transition = transitionOptions;
        requestBuilder.into(imageView);
    }


    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        return false;
    }


    public void loadBitmap(Context context, Uri uri, ImageView imageView) {
        ImageRequest requestBuilder = ImageLoader.with(context).as(Bitmap.class).apply(ImageLoader2.bitmapOptions);
        requestBuilder.model = uri;
        requestBuilder.modelSet = true;
        requestBuilder.into(imageView);
    }

    @Override
    public void initialize(MediaMetadataRetriever retriever, Object obj) {
        retriever.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (kind) {
            case 16: {
                Log.i("FeedbackActivity", "onErrorResponse: " + error);
                return;
            }
            default:
                return;
        }
    }

    private final void ignoreResponse(VolleyError error) {

    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {

    }

    public MiscHelper(View view) {
        kind = 2;
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerApi30 callback = new InsetsControllerApi30(view);
            callback.view = view;
        } else {
            new InsetsControllerLegacy(view);
        }
    }

    @Override
    public void removeListener(LifecycleListener listener) {

    }

    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    @Override
    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public Object construct() {
        return new TreeSet();
    }
}
