package com.telnotec.view.actionsheet

import android.content.Context

/**
 * A window hosting one BaseActionView. The view is built with the sheet (its parentView), then
 * handed back through setView.
 */
abstract class BaseActionSheet<T : BaseActionView>(protected val context: Context) {

    lateinit var view: BaseActionView
        private set

    fun setView(view: BaseActionView, init: BaseActionSheet<*>.() -> Unit) {
        this.view = view
        attach(view)
        init()
    }

    protected abstract fun attach(view: BaseActionView)

    abstract fun show()

    abstract fun dismiss()
}
