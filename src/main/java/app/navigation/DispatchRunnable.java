package app.navigation;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.activity.j_2;
import androidx.activity.l_2;
import androidx.emoji2.text.r_2;
import androidx.fragment.app.B_2;
import androidx.lifecycle.E_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.v_2;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

/**
 * type picks the branch in run(), and target must be the type that branch casts to, or a
 * ClassCastException follows. Any type outside 0 to 12 falls to the default branch.
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(final int type, final Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * 敏感信息关键词列表
     */
    private static final String[] PRIVACY_KEYWORDS = {
            "身份证号码", "身份证", "真实姓名",
            "位置信息", "地理位置", "精确位置",
            "设备信息", "设备标识",
            "相机", "摄像头", "相册", "照片",
            "手机号码", "电话号码", "通讯地址",
            "微信账号", "支付宝账号"
    };

    /**
     * 注入JavaScript对WebView内容中的敏感信息关键词进行高亮
     * 高亮样式：粗体 + 红色前景 + 浅黄底色
     */
    private void dispatchHighlightWebView(WebView webView) {
        // 构造关键词数组
        StringBuilder keywordsArray = new StringBuilder("[");
        // Keywords become a JS regex alternation inside single quotes, unescaped, so none may hold
        // quotes or regex metacharacters. Longer phrases come before their prefixes (身份证号码 before
        // 身份证) so the longer one wins.
        for (int i = 0; i < PRIVACY_KEYWORDS.length; i++) {
            if (i > 0) {
                keywordsArray.append(",");
            }
            keywordsArray.append("'").append(PRIVACY_KEYWORDS[i]).append("'");
        }
        keywordsArray.append("]");

        // Inserted into a single-quoted JS string and a double-quoted HTML attribute, so it must
        // contain neither quote.
        final String style = "font-weight:700;color:#d32f2f;background-color:#fff3cd;";
        // The window flag makes a second injection on the same page a no-op. Text is escaped
        // before innerHTML, so page text with < or & stays text. A successful test() on a g regex
        // leaves lastIndex set, so it is reset before the next node. Children are copied first
        // because replaceChild alters childNodes during the walk.
        String js = "(function(){"
                + "if(window.__sgcSensitiveInfoHighlighted){return;}"
                + "window.__sgcSensitiveInfoHighlighted=true;"
                + "var keywords=" + keywordsArray + ";"
                + "var style='" + style + "';"
                + "var reg=new RegExp('('+keywords.join('|')+')','g');"
                + "function esc(s){return s.replace(/[&<>]/g,function(c){return {'&':'&amp;','<':'&lt;','>':'&gt;'}[c];});}"
                + "function walk(node){"
                + "if(!node){return;}"
                + "if(node.nodeType===3){"
                + "var t=node.nodeValue;"
                + "if(reg.test(t)){reg.lastIndex=0;"
                + "var span=document.createElement('span');"
                + "span.innerHTML=esc(t).replace(reg,'<span style=\"'+style+'\">$1</span>');"
                + "node.parentNode.replaceChild(span,node);"
                + "}return;}"
                + "if(node.nodeType!==1){return;}"
                + "var tag=node.tagName;"
                + "if(tag==='SCRIPT'||tag==='STYLE'||tag==='NOSCRIPT'||tag==='TEXTAREA'||tag==='INPUT'){return;}"
                + "var children=Array.prototype.slice.call(node.childNodes);"
                + "for(var i=0;i<children.length;i++){walk(children[i]);}"
                + "}"
                + "walk(document.body);"
                + "})();";
        // evaluateJavascript must run on the UI thread, which postDelayed provides; the result is
        // ignored.
        webView.evaluateJavascript(js, null);
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                dispatchHighlightWebView((WebView) target);
                return;
            case 1: {
                Activity activity = (Activity) target;
                if (activity.isFinishing()) {
                    return;
                }
                Handler mainHandler = B.g.g;
                Method relaunchMethod = B.g.f;
                int sdkInt = Build.VERSION.SDK_INT;
                // From SDK 28 on, recreate() is called directly.
                if (sdkInt >= 28) {
                    activity.recreate();
                    return;
                }
                boolean needsRelaunchCall = sdkInt == 26 || sdkInt == 27;
                // 先尝试通过反射重建Activity，任何失败都退回到直接调用recreate()
                if ((!needsRelaunchCall || relaunchMethod != null) && (B.g.e != null || B.g.d != null)) {
                    try {
                        Object token = B.g.c.get(activity);
                        if (token != null) {
                            Object activityThread = B.g.b.get(activity);
                            if (activityThread != null) {
                                Application application = activity.getApplication();
                                B.f_2 callbacks = new B.f_2(activity);
                                application.registerActivityLifecycleCallbacks(callbacks);
                                mainHandler.post(new B.e_2(callbacks, 0, token));
                                try {
                                    if (needsRelaunchCall) {
                                        relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    // Posted in finally so it runs whether or not the relaunch
                                    // call throws.
                                    mainHandler.post(new B.e_2(1, application, callbacks, false));
                                }
                                return;
                            }
                        }
                    } catch (Throwable e) {
                        // 反射重建失败，下面直接重建
                    }
                }
                activity.recreate();
                return;
            }
            case 2:
                ((CarouselLayoutManager) target).l0();
                return;
            case 3: {
                View view = (View) target;
                C.b_2.b(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            }
            case 4: {
                I1.h tracker = (I1.h) target;
                tracker.c = false;
                SideSheetBehavior behavior = (SideSheetBehavior) tracker.e;
                U.d_2 dragHelper = behavior.i;
                if (dragHelper != null && dragHelper.f()) {
                    tracker.a(tracker.b);
                } else if (behavior.h == 2) {
                    behavior.s(tracker.b);
                }
                return;
            }
            case 5:
                ((B_2) target).invalidateOptionsMenu();
                return;
            case 6: {
                j_2 holder = (j_2) target;
                Runnable pending = holder.b;
                if (pending != null) {
                    pending.run();
                    // Cleared after running so a later dispatch does not repeat it; if run()
                    // throws, the field keeps it.
                    holder.b = null;
                }
                return;
            }
            case 7:
                l_2.a((l_2) target);
                return;
            case 8: {
                r_2 loader = (r_2) target;
                // The lock guards loader.h; with no callback registered the font is not loaded at
                // all.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                Throwable error;
                try {
                    J.h font = loader.c();
                    int resultCode = font.e;
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Any non-zero result is thrown and reaches the error callback below.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    Q0.b_2 metadataRepo;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        J.h[] fonts = {font};
                        Typeface typeface = E.i_2.a.e(loader.a, fonts, 0);
                        MappedByteBuffer buffer = d4.d_2.r(loader.a, font.a);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new Q0.b_2(typeface, d4.e_2.m(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    synchronized (loader.d) {
                        android.support.v4.media.session.a_2 callback = loader.h;
                        if (callback != null) {
                            callback.o(metadataRepo);
                        }
                    }
                    // loader.b() is called on both the success and failure paths.
                    loader.b();
                    return;
                } catch (Throwable e) {
                    error = e;
                }
                // 加载失败时回调错误
                synchronized (loader.d) {
                    android.support.v4.media.session.a_2 callback = loader.h;
                    if (callback != null) {
                        callback.n(error);
                    }
                }
                loader.b();
                return;
            }
            case 9: {
                E_2 owner = (E_2) target;
                v_2 registry = owner.f;
                // ON_STOP is sent only when owner.a is also 0 and the pause has already been
                // dispatched, keeping ON_PAUSE before ON_STOP.
                if (owner.b == 0) {
                    owner.c = true;
                    registry.e(m_2.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    registry.e(m_2.ON_STOP);
                    owner.d = true;
                }
                return;
            }
            case 10:
                ((com.google.android.material.timepicker.e_2) target).m();
                return;
            case 11:
                ((d2.d_2) target).t(true);
                return;
            case 12: {
                d2.j_2 helper = (d2.j_2) target;
                // The popup state is read once, so both calls see the same value.
                boolean popupShowing = helper.h.isPopupShowing();
                helper.t(popupShowing);
                helper.m = popupShowing;
                return;
            }
            default:
                ((TextInputLayout) target).d.requestLayout();
                return;
        }
    }
}
