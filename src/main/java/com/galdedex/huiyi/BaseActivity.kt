/*
 * Base activity that collects subclasses' RxJava subscriptions and disposes them together in
 * onDestroy.
 */
package com.galdedex.huiyi

import androidx.appcompat.app.AppCompatActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseActivity : AppCompatActivity() {

    private var dis: CompositeDisposable? = null

    fun addDisposable(d: Disposable) {
        // Created on first add, so an activity with no subscriptions never allocates one.
        if (dis==null){
            dis=CompositeDisposable()
        }
        dis?.add(d)
    }

    override fun onDestroy() {
        super.onDestroy()
        dis?.dispose()
    }

    override fun onBackPressed() {
        finish()
    }
}
