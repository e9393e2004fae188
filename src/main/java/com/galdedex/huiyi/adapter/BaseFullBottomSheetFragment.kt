/*
 * Gives subclasses a dialog bottom sheet that opens fully expanded and is as tall as the app
 * screen minus a settable offset. Subclasses build their content in createView, which onCreateView
 * hands straight back. onStart then resizes the sheet container and expands it, so a setTopOffset
 * call takes effect only at the next onStart.
 */
package com.galdedex.huiyi.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that opens expanded, its top [setTopOffset] pixels below the top of the screen;
 * subclasses give their view through [createView].
 */
abstract class BaseFullBottomSheetFragment : BottomSheetDialogFragment() {

    private var topOffset = 0

    fun setTopOffset(px: Int) {
        topOffset = px
    }

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createView(inflater, container, savedInstanceState)

    override fun onStart() {
        super.onStart()
        // Without a dialog or its sheet container, the resize and expand are skipped.
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.layoutParams = sheet.layoutParams.apply { height = ScreenUtils.getAppScreenHeight() - topOffset }
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
