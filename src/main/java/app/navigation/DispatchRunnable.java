/*
 * Runs one UI action picked by type on target, cast to the class each case needs: 0 injects a
 * keyword-highlighting script into a WebView, 3 shows the soft keyboard for a View, 5 invalidates
 * an Activity's options menu, and any other value requests layout on a TextInputLayout's EditText.
 * A target of the wrong class throws ClassCastException when run.
 * CommonUtils.highlightSensitiveInfo posts a type 0 instance to a WebView.
 */
package app.navigation;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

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
        for (int i = 0; i < PRIVACY_KEYWORDS.length; i++) {
            if (i > 0) {
                keywordsArray.append(",");
            }
            // Keywords are single-quoted into a JavaScript array literal; none contains a quote,
            // so no escaping is done.
            keywordsArray.append("'").append(PRIVACY_KEYWORDS[i]).append("'");
        }
        keywordsArray.append("]");

        final String style = "font-weight:700;color:#d32f2f;background-color:#fff3cd;";
        // The window flag stops a second run on the same page. Longer keywords placed before their
        // prefixes, such as 身份证号码 before 身份证, win in the alternation. lastIndex is reset after a
        // successful test on the global regex, text is HTML-escaped before innerHTML so page text
        // is not parsed as markup, and children are copied because replaceChild changes the live
        // childNodes list.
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
        webView.evaluateJavascript(js, null);
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                dispatchHighlightWebView((WebView) target);
                return;
            case 3: {
                View view = (View) target;
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 5:
                ((Activity) target).invalidateOptionsMenu();
                return;
            // Every type other than 0, 3 and 5, including 1, 2 and 4, lands here and needs a
            // TextInputLayout target.
            default:
                ((TextInputLayout) target).getEditText().requestLayout();
                return;
        }
    }
}
