package com.telnotec.view.actionsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A full-width popup shown under the anchor. A tap outside closes it.
 */
class ActionPopupSheet(context: Context, private val anchor: View) : BaseActionSheet<BaseActionView>(context) {

    private val popup = PopupWindow(context)

    override fun attach(view: BaseActionView) {
        popup.contentView = view
        popup.width = ViewGroup.LayoutParams.MATCH_PARENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.setOnDismissListener { view.mStateListener?.onDismiss() }
    }

    // Showing again while shown does nothing (PopupWindow ignores it).
    override fun show() {
        if (popup.isShowing) return
        popup.showAsDropDown(anchor)
        view.mStateListener?.onShow()
    }

    override fun dismiss() = popup.dismiss()
}
