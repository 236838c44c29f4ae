/*
 * Shows the sheet's view in a Dialog pinned to the bottom of the window, full width and as tall as
 * its content. attach sets the dialog up once, from setView, and the dialog's show and dismiss
 * callbacks reach the view's state listener.
 */
package com.telnotec.view.actionsheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog at the bottom of the window, full width.
 */
class BottomSheetView<T : BaseActionView>(context: Context) : BaseActionSheet<T>(context) {

    private val dialog = Dialog(context)

    override fun attach(view: BaseActionView) {
        // Android throws if a window feature is requested after setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.setOnShowListener { view.mStateListener?.onShow() }
        dialog.setOnDismissListener { view.mStateListener?.onDismiss() }
    }

    override fun show() = dialog.show()

    override fun dismiss() = dialog.dismiss()
}
