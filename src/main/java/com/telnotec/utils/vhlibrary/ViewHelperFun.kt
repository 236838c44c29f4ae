package com.telnotec.utils.vhlibrary

import android.view.View

/** Call forms of the visibility helpers, taking the view as an argument. */
fun <T : View> VShow(view: T, predicate: () -> Boolean = { true }): T = view.VShow(predicate)

fun VDismiss(vararg views: View) {
    views.forEach { it.visibility = View.GONE }
}

fun <T : View> VDismiss(view: T, predicate: () -> Boolean): T = view.VDismiss(predicate)

fun VIsDismiss(view: View): Boolean = view.visibility == View.GONE
