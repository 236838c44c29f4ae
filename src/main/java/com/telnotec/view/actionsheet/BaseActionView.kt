package com.telnotec.view.actionsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * Content of a sheet. The layout is inflated into this view and initView gets the inflated root,
 * all inside the constructor.
 */
abstract class BaseActionView(context: Context, protected val parentView: BaseActionSheet<*>) : FrameLayout(context) {

    // Declared before init so the value set in initView is not reset afterwards.
    internal var mStateListener: ActionSheetStateListener? = null

    init {
        initView(LayoutInflater.from(context).inflate(getLayoutId(), this, false).also { addView(it) })
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    fun setStateListener(l: ActionSheetStateListener) {
        mStateListener = l
    }

    fun show() = parentView.show()

    fun dismiss() = parentView.dismiss()
}
