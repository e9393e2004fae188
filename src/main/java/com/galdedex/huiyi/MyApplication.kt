/*
 * Initialises the OkGo client used by HttpLoad and the JPush client when the process starts; any
 * exception from JPush setup is swallowed so startup continues.
 */
package com.galdedex.huiyi

import android.app.Application

import cn.jpush.android.api.JPushInterface

import com.lzy.okgo.OkGo

class MyApplication:Application() {

    override fun onCreate() {
        super.onCreate()

        initOkGo()

        initJg()
    }

    private fun initOkGo() {
        OkGo.getInstance().init(this)//必须调用初始化
    }

    private fun initJg() {
        //极光推送
        try {
            JPushInterface.init(this)
        }
        catch (e:Exception){}
    }
}
