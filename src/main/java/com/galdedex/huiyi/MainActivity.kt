/*
 * Shows a calendar and a list of historical events for the picked day. The list is fetched through
 * HttpLoad.postLS once for today at startup and again whenever the date changes. initData records
 * the date in currentDate, shows a loading dialog and fills the adapter from the response. Tapping
 * a row opens a MainBottomSheet for that event, and the floating button opens a WNBottomSheet for
 * the recorded date; both taps share one 500 ms repeat-tap guard.
 */
package com.galdedex.huiyi

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.CalendarView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galdedex.huiyi.Utils.HttpLoad
import com.galdedex.huiyi.Utils.error
import com.galdedex.huiyi.adapter.MainRVAdapter
import com.galdedex.huiyi.bean.LSBean
import com.galdedex.huiyi.view.MainBottomSheet
import com.galdedex.huiyi.view.WNBottomSheet

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(){

    /**
     * Time of the last tap that opened a sheet; row taps and the floating button share it, so each
     * blocks the other for 500 ms.
     */
    private var mDoubleTime: Long = 0//双击
    /**
     * Year, zero-based month and day of the last requested date; set before the request, so it
     * holds even when loading fails.
     */
    private var currentDate:Array<Int>?=null

    val rvAdapter= MainRVAdapter(R.layout.item_activity_main, ArrayList<LSBean.ResultBean>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val rvCalendar=findViewById<RecyclerView>(R.id.calendarRecyclerView)
        rvCalendar.layoutManager=LinearLayoutManager(this)
        rvCalendar.adapter=rvAdapter

        //rv点击
        rvAdapter.setOnItemClickListener { adapter, view, i ->
            //防重复点击
            val c = System.currentTimeMillis()
            // Example: a sheet opened at 1000 ms makes a tap at 1300 ms return early (300 < 500),
            // while a tap at 1600 ms opens one; only taps that open a sheet move the mark.
            if (c - mDoubleTime < 500) {
                return@setOnItemClickListener
            }
            val item=(adapter as MainRVAdapter).data[i]
            val bsd=MainBottomSheet(item)
            val height: Int = ScreenUtils.getAppScreenHeight()
            bsd.setTopOffset(height/3)
            bsd.show(supportFragmentManager,i.toString())
            mDoubleTime = c
        }

        //日期更改
        val calendarView=findViewById<CalendarView>(R.id.calendarView)
        calendarView.setOnDateChangeListener { view, year, month, dayOfMonth ->
            initData(year,month,dayOfMonth)
        }

        //悬浮按钮
        val fab=findViewById<FloatingActionButton>(R.id.floatingActionButton)
        fab.setOnClickListener { view->
            //防重复点击
            val c = System.currentTimeMillis()
            if (c - mDoubleTime < 500) {
                return@setOnClickListener
            }

            val bsd=WNBottomSheet(currentDate)
            bsd.setTopOffset(ScreenUtils.getAppScreenHeight()/3)
            bsd.show(supportFragmentManager,currentDate.toString())
            mDoubleTime = c
        }

        //默认
        //查询当前日历
        val calendar=Calendar.getInstance()
        // Calendar.MONTH is zero-based like CalendarView's month, so both paths hand initData the
        // same convention and HttpLoad adds one.
        val year1=calendar.get(Calendar.YEAR)
        val month1=calendar.get(Calendar.MONTH)
        val day1=calendar.get(Calendar.DAY_OF_MONTH)
        initData(year1,month1,day1)
    }

    private fun initData(year:Int, month:Int, dayOfMonth:Int) {
        //记录日期
        currentDate= arrayOf(year,month,dayOfMonth)
        //加载
        val loading=ProgressDialog.show(this,"提示:","加载中")
        loading.setCanceledOnTouchOutside(false)
        HttpLoad.postLS(LSBean::class.java,month,dayOfMonth)
            .subscribe(object : Observer<LSBean>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(t: LSBean) {
                    //延时2秒后检查错误并关闭加载框
                    val w = AndroidSchedulers.mainThread().createWorker()
                    w.schedule(object :Runnable{
                        override fun run() {
                            t.error()
                            loading.dismiss()
                        }
                    },2,TimeUnit.SECONDS)
                    rvAdapter.setNewData(t.result)
                }

                override fun onError(e: Throwable) {
                    loading.dismiss()
                    // Empties the list, so no earlier day's events stand under the new date.
                    rvAdapter.setNewData(null)
                }
            })
    }
}
