package com.telnotec.view.library

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

/**
 * A dialog showing one AlertBaseView on a transparent window.
 */
class GraceAlertKt<T : AlertBaseView>(context: Context) {

    private val dialog = Dialog(context)
    private lateinit var view: T

    fun setView(view: T) {
        this.view = view
        view.mDialog = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show() {
        dialog.setCanceledOnTouchOutside(view.outside)
        dialog.show()
    }
}

/**
 * Builds clazz through its (Context) constructor, lets init set it up, and returns the dialog
 * holding it.
 */
fun <T : AlertBaseView> alert(clazz: Class<T>, context: Context, init: T.() -> Unit): GraceAlertKt<T> {
    val view = clazz.getDeclaredConstructor(Context::class.java).newInstance(context)
    view.init()
    return GraceAlertKt<T>(context).apply { setView(view) }
}
