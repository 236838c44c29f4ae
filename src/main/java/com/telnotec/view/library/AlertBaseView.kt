package com.telnotec.view.library

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

/**
 * Content of a GraceAlertKt dialog. The constructor inflates getLayoutId() into this view, then
 * calls initView() and initData().
 */
abstract class AlertBaseView(context: Context) : FrameLayout(context) {

    // Declared before init so these keep what initView sets.
    internal var mDialog: Dialog? = null

    /**
     * Whether a tap outside the dialog cancels it.
     */
    var outside = true

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        initView()
        initData()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    /**
     * The dialog showing this view; null until it is set into a GraceAlertKt.
     */
    fun getDialog(): Dialog? = mDialog

    fun setBackGround(colorRes: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }
}
