/*
 * Reflectively checks a parsed response: if its own declared int field error_code is above zero,
 * its reason string is toasted on the main thread.
 */
package com.galdedex.huiyi.Utils

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Kotlin 封装的工具类
 */

//网络请求的返回值格式 错误检测
fun <T : Any> T.error() {

    val c = javaClass
    try {

        var f = c.getDeclaredField("error_code")
        f.isAccessible = true
        val code = f.getInt(this)
        if (code > 0) {

            f = c.getDeclaredField("reason")
            f.isAccessible = true
            val reason = f.get(this) as String
            AndroidSchedulers.mainThread().createWorker().schedule { ToastUtils.showShort(reason) }
        }
    } catch (e: Exception) {
        // A missing field or wrong type lands here, and no toast is shown.
        e.printStackTrace()
    }

}
