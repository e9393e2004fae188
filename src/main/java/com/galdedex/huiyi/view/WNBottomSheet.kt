/*
 * Shows a bottom sheet with details for one day, loaded over the network. On creation it opens a
 * modal loading dialog and passes the three date values to HttpLoad.postWN. Each result fills the
 * sheet's text views with the lunar date, weekday, holiday, zodiac year and suit/avoid lists. The
 * dialog is closed on error, on resume, or two seconds after a result arrives. The subscription is
 * kept so that onDestroyView can dispose of it.
 */
package com.galdedex.huiyi.view

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galdedex.huiyi.R
import com.galdedex.huiyi.Utils.HttpLoad
import com.galdedex.huiyi.Utils.error
import com.galdedex.huiyi.adapter.BaseFullBottomSheetFragment
import com.galdedex.huiyi.bean.WNBean
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * When non-null, date must hold at least three values: indexes 0 to 2 go to postWN in order, and
 * index 2 is shown as the day number. A null date sends no request.
 */
class WNBottomSheet(private val date: Array<Int>?) : BaseFullBottomSheetFragment() {

    private var subscribe: Disposable? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_wn, container)
        initData()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Closes the loading dialog as soon as the sheet shows, the current load's included.
        progressDialog?.dismiss()
    }

    var progressDialog: ProgressDialog? = null


    private fun initData() {

        progressDialog = ProgressDialog.show(activity, "提示:", "加载中").apply {
            setCanceledOnTouchOutside(false)
        }
        // Local copy so the day value isn't confused with the bean's own date field below
        val dates = date
        if (dates != null) {
            HttpLoad.postWN(WNBean::class.java, dates[0], dates[1], dates[2]).subscribe(object : Observer<WNBean> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    // Stored so that onDestroyView can cancel the request once the sheet's view is
                    // gone.
                    subscribe = d
                }

                override fun onNext(t: WNBean) {
                    // The error check and dismissal run two seconds later on the main thread,
                    // while the fields below are filled at once.
                    AndroidSchedulers.mainThread().createWorker().schedule(
                        {
                            t.error()
                            progressDialog?.dismiss()
                        }, 2, TimeUnit.SECONDS
                    )

                    t.result?.data?.apply {
                        requireView().findViewById<TextView>(R.id.wn_day).text = dates[2].toString()
                        requireView().findViewById<TextView>(R.id.wn_nongLi).text = lunar
                        requireView().findViewById<TextView>(R.id.wn_xingQi).text = weekday
                        // With no holiday, the row is hidden rather than left blank.
                        if (holiday.isNullOrEmpty()) {
                            requireView().findViewById<TextView>(R.id.wn_jieRi).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.wn_jieRi).text = "节日:" + holiday + "   描述:" + desc
                        }
                        requireView().findViewById<TextView>(R.id.wn_shuXiang).text =
                            lunarYear + "  属" + animalsYear
                        // Each period becomes a line break, so "A.B" shows as two lines.
                        requireView().findViewById<TextView>(R.id.wn_yi).text = suit.replace(".", "\n")
                        requireView().findViewById<TextView>(R.id.wn_ji).text = avoid.replace(".", "\n")

                    }

                }

                // Failures only close the dialog, so the text views keep their layout values.
                override fun onError(e: Throwable) {
                    progressDialog?.dismiss()
                }
            })

        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscribe?.dispose()
        subscribe = null

    }


}
