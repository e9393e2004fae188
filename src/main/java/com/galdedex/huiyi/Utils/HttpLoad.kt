/*
 * Builds OkGo POST requests for the history-event, event-detail and calendar endpoints as RxJava
 * Observables. Each public method sends a key plus a date or event id through post. post caches by
 * that value, parses the body with Gson into the requested class and delivers results on the main
 * thread.
 */
package com.galdedex.huiyi.Utils

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.convert.Converter
import com.lzy.okgo.model.HttpParams
import com.lzy.okrx2.adapter.ObservableBody
import com.galdedex.huiyi.AppConfig

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import okhttp3.Response

/**
 * 网络请求,已封装好
 */
class HttpLoad{

    companion object {
        //联网请求（基础）
        private fun<T>post(c: Class<T>, url:String, params:HttpParams, cKey:String): Observable<T> {
            return OkGo.post<T>(url)
                .params(params)
                .cacheKey(cKey)
                .cacheTime(1000L * 60 * 60)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .converter(object : Converter<T>{
                    override fun convertResponse(response: Response): T {
                        val gson=Gson()
                        return gson.fromJson(response.body()!!.string(),c)
                    }
                })
                .adapt(ObservableBody())
                .observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * 万年历
         */
        fun <T> postWN(c: Class<T>,year: Int,month: Int,day: Int): Observable<T> {
            // The string also serves as the cache key, so a zero-based month 11 is sent and cached
            // as 12.
            val currentDate="$year-${month+1}-$day"//歪日历的month是从0 开始，真正的是从1 开始,所以要+1
            //参数
            val params = HttpParams()
            params.put("key", AppConfig.WN_AppKey)
            params.put("date", currentDate)
            return post(c, AppConfig.WN_baseUrl, params, currentDate)
        }

        /**
         * 历史
         */
        fun <T> postLS(c: Class<T>, month: Int, day: Int): Observable<T> {
            // The year is left out, so requests for the same month and day share one cache entry
            // across years.
            val currentDate="${month+1}/$day" //歪日历的month是从0 开始，真正的是从1 开始,所以要+1
           //参数
            val params= HttpParams().apply {
                put("key",AppConfig.LS_AppKey)
                put("date", currentDate)
            }
            return post(c, AppConfig.LS_baseUrl, params, currentDate)
        }


        /**
         * 历史详情
         */
        fun <T> postLSDetails(c: Class<T>, e_id: String): Observable<T> {

            //参数
            val params =HttpParams().apply {
                put("key",AppConfig.LS_AppKey)
                put("e_id", e_id)
            }

            return post(c, AppConfig.LS_baseDetailUrl, params, e_id)
        }

    }
}
