// Stand-in for OkGo's CacheMode (not served by any registry here).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** An answer cached under the same key and younger than cacheTime is used; otherwise the request is made. */
    IF_NONE_CACHE_REQUEST
}
