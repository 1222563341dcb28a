/*
 * Gathers small, unrelated callbacks and helpers. The static methods build AMap POI search
 * parameters and perform emoji-aware deletion around the caret. Instances act as a Glide
 * Lifecycle, a Gson ObjectConstructor, a menu presenter callback and a Volley error listener. The
 * kind field is consulted only by onErrorResponse, and every other instance method behaves the
 * same for any kind. Profile-installer results and diagnostics are logged under one shared tag,
 * and images are loaded through Glide into an ImageView.
 */
package app.navigation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.google.gson.internal.ObjectConstructor;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import androidx.emoji2.text.EmojiSpan;

import java.util.HashMap;
import java.util.TreeSet;

public final class MiscHelper implements Lifecycle, ObjectConstructor, MenuPresenter.Callback, Response.ErrorListener {

    /**
     * Affects only onErrorResponse: kind 16 logs the error, and every other value ignores it.
     */
    public final int kind;

    public MiscHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Only non-empty arguments become entries, so callers may pass null or "" for any filter they
     * don't use. The key entry is always present, but it is null when the manifest lookup fails.
     * For lat "31.2" and lng "121.4" the location entry is "121.4,31.2", longitude first, and it
     * is added only when both are given.
     */
    public static HashMap buildPoiParams(Context context, String keywords, String types, String city, String offset, String lat, String lng, String radius) {
        HashMap hashMap = new HashMap(16);
        hashMap.put("key", amapKey(context));
        if (!TextUtils.isEmpty(keywords)) {
            hashMap.put("keywords", keywords);
        }
        if (!TextUtils.isEmpty(types)) {
            hashMap.put("types", types);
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

    /** The AMap key the SDK reads from the manifest meta-data com.amap.api.v2.apikey, or null. */
    private static String amapKey(Context context) {
        // Any failure lands in the catch and yields null, including a package with no meta-data
        // bundle, where reading metaData throws.
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.amap.api.v2.apikey");
        } catch (Exception e) {
            return null;
        }
    }


    public static MiscHelper defaultInstance;
    public static MiscHelper secondaryInstance;


    /**
     * Returns true only after it has deleted text itself, widened to cover whole EmojiSpans; false
     * means nothing was deleted. It acts only for a collapsed caret and non-negative lengths.
     * beforeLength and afterLength count chars, or code points when inCodePoints is set.
     */
    public static boolean deleteEmojiAware(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Walk back by code points; an unpaired surrogate makes the range invalid
                    int remaining = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    // Trace: text "a" plus one surrogate pair has length 3; with caret 3 and
                    // beforeLength 1, index 2 is a low surrogate, so waitingForHigh is set. Index
                    // 1 is the matching high surrogate, so remaining drops to 0 and the start
                    // becomes 1, covering the whole pair.
                    findStart: {
                        if (selectionStart >= 0 && textLength >= selectionStart && remaining >= 0) {
                            invalidStart: while (true) {
                                // A low surrogate has just been passed and must be preceded by its
                                // high half; any other char, or running past index 0 first, marks
                                // the range invalid.
                                boolean waitingForHigh = false;
                                while (true) {
                                    if (remaining == 0) {
                                        break findStart;
                                    }
                                    if (--selectionStart < 0) {
                                        if (waitingForHigh) {
                                            break invalidStart;
                                        }
                                        // Running off the start with no half pair pending clamps
                                        // the start to 0 rather than failing.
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
                        // Reached only through an invalidStart break or an out-of-range caret; the
                        // -1 makes the method return false below.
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
                                    // Reaching the end with no half pair pending leaves end at the
                                    // text length, which clamps the range.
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
                                    // A high surrogate is stepped over and its low half is
                                    // required next; the code point is counted only once both
                                    // halves have been passed.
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
                    // Plain char counts are clamped to the text bounds: caret 2 with beforeLength
                    // 5 gives start 0.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // The range grows to the union of itself and every overlapping EmojiSpan, so a
                // partly covered emoji is deleted whole; with no spans, nothing is deleted and
                // false is returned.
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
                    // The batch edit lets the input connection report the deletion as one change.
                    inputConnection.beginBatchEdit();
                    editable.delete(max, min);
                    inputConnection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Codes 6, 7 and 8 log at error level with obj as the Throwable, so for them obj must be a
     * Throwable or null; unlisted codes such as 9 log an empty message.
     */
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
        // Drawables fade in through a cross-fade; loadBitmap below loads a Uri as a Bitmap with no
        // transition.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).as(Drawable.class).load(uri)
                .transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(imageView);
    }


    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        // Returning false reports that this callback did not handle the submenu.
        return false;
    }


    public void loadBitmap(Context context, Uri uri, ImageView imageView) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(uri);
        requestBuilder.into(imageView);
    }

    public void initialize(MediaMetadataRetriever retriever, Object obj) {
        // obj must be a ParcelFileDescriptor, and its file descriptor becomes the retriever's data
        // source.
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
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {

    }

    public MiscHelper(View view) {
        kind = 2;
        // The soft-keyboard controller this built (AndroidX SoftwareKeyboardControllerCompat's
        // private Impl30/Impl20) is not public API; only the kind remains.
    }

    @Override
    public void removeListener(LifecycleListener listener) {

    }

    @Override
    public void addListener(LifecycleListener listener) {
        // No listener is kept; each one gets onStart at once, so anything tied to this lifecycle
        // runs as already started, and removeListener has nothing to undo.
        listener.onStart();
    }

    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public Object construct() {
        // Each call returns a new, empty TreeSet for Gson to fill during deserialization, so its
        // elements come out in natural order.
        return new TreeSet();
    }
}
