/*
 * Holds one object whose five untyped fields take a different meaning for each type value, and
 * every method casts them to the type it assumes. Calling a method on an object of the wrong type
 * fails with ClassCastException. For type 2 the order is: construct with 2, call setUrl,
 * optionally call setMethod and add or remove headers, then call build. The type 0 singleton
 * serves as the source of the Application.
 */
package app.net.request;

import text.TextHelper;

import android.app.Application;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

import java.util.List;
import java.util.TreeMap;

import team.shu.scdm.sgc.application.MyApplication;

import com.xuexiang.xupdate.logs.UpdateLog;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

/**
 * Holds five views of a screen's layout (BindCardActivity, MySurroundingActivity), or (type 1)
 * the fields of a font request. Type 2 is OkHttp's Request.Builder (library code; the app builds its
 * requests with okhttp3.Request.Builder itself). Type 0 is XUpdate's global settings (the
 * XUpdate singleton; XUpdate is not on Maven Central): url is the Application, method the request
 * parameters, httpService the network service.
 */
public final class HttpRequestBuilder {

    /**
     * Created lazily by getInstance() as a type 0 object and shared by every caller of
     * getApplication().
     */
    public static HttpRequestBuilder instance;
    public Object url; // 这里的url一般是MyApplication
    public Object method;
    public Object headers;
    public Object body;
    public Object cacheKey;
    public final int type;
    public IUpdateHttpService httpService;

    /**
     * Uses double-checked locking so only one type 0 object is created. Its url stays null until
     * something assigns it, and until then getApplication() throws.
     */
    public static HttpRequestBuilder getInstance() {
        if (instance == null) {
            synchronized (HttpRequestBuilder.class) {
                if (instance == null) {
                    instance = new HttpRequestBuilder(0);
                }
            }
        }
        return instance;
    }

    /**
     * Each getClass() call throws NullPointerException on a null argument, so only query may be
     * null. For ("a", "p", null), cacheKey is "a-p-null".
     */
    public HttpRequestBuilder(final String providerAuthority, final String providerPackage, final String query, final List certificates) {
        this.type = 1;
        providerAuthority.getClass();
        this.url = providerAuthority;
        providerPackage.getClass();
        this.method = providerPackage;
        this.headers = query;
        certificates.getClass();
        this.body = certificates;
        this.cacheKey = providerAuthority + "-" + providerPackage + "-" + query;
    }

    /**
     * The caller supplies the type, and the fifth view is kept in cacheKey.
     */
    public HttpRequestBuilder(ViewGroup root, View first, View second, View third, View fourth, View fifth, int type) {
        this.type = type;
        this.url = first;
        this.method = second;
        this.headers = third;
        this.body = fourth;
        this.cacheKey = fifth;
    }

    /**
     * Only type 2 gets the defaults, GET plus an empty header builder. Every other type leaves all
     * fields null. The boolean constructor also gives type 2 but without these defaults, so
     * addHeader and build need this constructor.
     */
    public HttpRequestBuilder(int type) {
        this.type = type;
        switch (type) {
            case 2:
                this.method = "GET";
                this.headers = new Headers.Builder();
                return;
            default:
                return;
        }
    }

    /**
     * Throws ClassCastException if url holds anything other than MyApplication. When url is null
     * it throws ExceptionInInitializerError, an Error that catch(Exception) blocks do not catch.
     */
    public static Application getApplication() {
        final MyApplication application = (MyApplication)getInstance().url;
        if (application != null) {
            return application;
        }
        throw new ExceptionInInitializerError("请先在全局Application中调用 XUpdate.get().init() 初始化！");
    }
    
    /**
     * set replaces any earlier values for the same name rather than adding a second one.
     */
    public void addHeader(final String header, final String value) {
        ((Headers.Builder)this.headers).set(header, value);
    }
    
    public void removeHeader(final String header) {
        ((Headers.Builder)this.headers).removeAll(header);
    }

    public HttpRequestBuilder(boolean ignore) { type = 2; }

    /**
     * The map is created on the first call, so parameters are kept sorted by key and a repeated
     * key overwrites the earlier value. A null value throws NullPointerException in
     * value.toString() before anything is stored.
     */
    public void addParam(String key, Object value) {
        if ((TreeMap)this.method == null) {
            this.method = new TreeMap();
        }
        UpdateLog.d(TextHelper.concatToBuilder("设置全局参数, key:", key, ", value:").append(value.toString()).toString());
        ((TreeMap)this.method).put(key, value);
    }
    
    /**
     * A body is checked against the method in both directions. "GET" with a body is rejected, and
     * "POST" without one is rejected.
     */
    public void setMethod(final String method, final RequestBody body) {
        if (method == null) {
            throw new NullPointerException("method == null");
        }
        if (method.length() == 0) {
            throw new IllegalArgumentException("method.length() == 0");
        }
        if (body != null && !HttpMethod.permitsRequestBody(method)) {
            throw new IllegalArgumentException(TextHelper.concat("method ", method, " must not have a request body."));
        }
        if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT"))) {
            throw new IllegalArgumentException(TextHelper.concat("method ", method, " must have a request body."));
        }
        this.method = method;
        this.body = body;
    }

    public void setUrl(final String url) {
        if (url == null) {
            throw new NullPointerException("url == null");
        }
        String normalized = url;
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            normalized = "http:" + normalized.substring(3);
        }
        else if (normalized.regionMatches(true, 0, "wss:", 0, 4)) {
            normalized = "https:" + normalized.substring(4);
        }
        HttpUrl parsed = HttpUrl.parse(normalized);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + normalized);
        }
        this.url = parsed;
    }
    
    /**
     * setUrl must run first. On a type 0 object url holds the Application, and the cast throws.
     * Building the headers takes a snapshot, so the header builder can still be changed for a
     * later build.
     */
    public Request build() {
        if ((HttpUrl)this.url == null) {
            throw new IllegalStateException("url == null");
        }
        return new Request.Builder().url((HttpUrl)this.url).method((String)this.method, (RequestBody)this.body)
                .headers(((Headers.Builder)this.headers).build()).build();
    }
    
    @Override
    public String toString() {
        // Only type 1 has its own text; other types fall back to Object.toString().
        switch (this.type) {
            default: {
                return super.toString();
            }
            case 1: {
                final List certificates = (List)this.body;
                final StringBuilder sb = new StringBuilder();
                sb.append("FontRequest {mProviderAuthority: " + (String)this.url + ", mProviderPackage: " + (String)this.method + ", mQuery: " + (String)this.headers + ", mCertificates:");
                for (int i = 0; i < certificates.size(); ++i) {
                    sb.append(" [");
                    final List list = (List)certificates.get(i);
                    for (int j = 0; j < list.size(); ++j) {
                        sb.append(" \"");
                        // Base64.DEFAULT line-wraps and appends a trailing newline, so every
                        // certificate string ends with a line break inside its quotes.
                        sb.append(Base64.encodeToString((byte[])list.get(j), Base64.DEFAULT));
                        sb.append("\"");
                    }
                    sb.append(" ]");
                }
                sb.append("}");
                sb.append("mCertificatesArray: 0");
                return sb.toString();
            }
        }
    }
}
