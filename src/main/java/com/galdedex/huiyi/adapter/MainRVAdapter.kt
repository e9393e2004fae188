/*
 * Binds each result item's date and title into a list row's time and desc text views.
 */
package com.galdedex.huiyi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galdedex.huiyi.R
import com.galdedex.huiyi.bean.LSBean

class MainRVAdapter(layoutId: Int, list: List<LSBean.ResultBean>) :
    BaseQuickAdapter<LSBean.ResultBean, BaseViewHolder>(layoutId, list) {
    /**
     * A null holder skips binding entirely, while a null item sets both texts to null.
     */
    override fun convert(helper: BaseViewHolder?, item: LSBean.ResultBean?) {
        helper?.apply {
            setText(R.id.time, item?.date)
            setText(R.id.desc, item?.title)

        }
    }
}
