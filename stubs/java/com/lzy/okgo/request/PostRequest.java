// Stand-in for OkGo's PostRequest (not served by any registry here).
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx2.adapter.ObservableBody;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {

    private final String url;
    private HttpParams params = new HttpParams();
    private String cacheKey;
    private long cacheTime;
    private CacheMode cacheMode;
    private Converter<T> converter;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(HttpParams params) {
        // Replaces any fields already set, where OkGo merges the given fields into them.
        this.params = params;
        return this;
    }

    public PostRequest<T> cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public PostRequest<T> cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public PostRequest<T> cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public PostRequest<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    public Observable<T> adapt(ObservableBody<T> adapter) {
        return adapter.adapt(this);
    }

    private boolean usesCache() {
        return cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cacheKey != null;
    }

    /** The cached answer, when the cache mode allows one and it is younger than cacheTime; else null. */
    @SuppressWarnings("unchecked")
    public T cached() {
        Object[] entry = usesCache() ? OkGo.getInstance().getCache().get(cacheKey) : null;
        // A cacheTime of zero or less never gives a cached answer, unlike OkGo, whose default
        // cache time of -1 means the answer never expires.
        return entry != null && System.currentTimeMillis() - (Long) entry[0] < cacheTime ? (T) entry[1] : null;
    }

    /** The form POST, not yet run. */
    public Call call() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build());
    }

    /** Converts the response and, when the cache is used, keeps the answer under cacheKey. */
    public T convert(okhttp3.Response response) throws Throwable {
        T value = converter.convertResponse(response);
        if (usesCache()) {
            OkGo.getInstance().getCache().put(cacheKey, new Object[]{System.currentTimeMillis(), value});
        }
        return value;
    }
}
