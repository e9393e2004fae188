// Stand-in for OkGo (not served by any registry here): form POSTs on OkHttp 3, answers cached in memory.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo instance = new OkGo();

    private OkHttpClient client;
    /** cacheKey -> {time stored (ms), converted answer} */
    private final Map<String, Object[]> cache = new ConcurrentHashMap<>();

    public static OkGo getInstance() {
        return instance;
    }

    public OkGo init(Application app) {
        client = new OkHttpClient();
        cache.clear();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Map<String, Object[]> getCache() {
        return cache;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
