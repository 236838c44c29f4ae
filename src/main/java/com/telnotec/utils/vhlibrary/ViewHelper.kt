package com.telnotec.utils.vhlibrary

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Visible when the predicate holds, else gone. */
fun <T : View> T.VShow(predicate: () -> Boolean = { true }): T {
    visibility = if (predicate()) View.VISIBLE else View.GONE
    return this
}

/** Gone when the predicate holds, else visible. */
fun <T : View> T.VDismiss(predicate: () -> Boolean = { true }): T {
    visibility = if (predicate()) View.GONE else View.VISIBLE
    return this
}

fun <T : View> T.VInvisible(): T {
    visibility = View.INVISIBLE
    return this
}

/** The first image when the predicate holds, else the second. */
fun ImageView.VImageResource(resIfTrue: Int, resIfFalse: Int, predicate: () -> Boolean) {
    setImageResource(if (predicate()) resIfTrue else resIfFalse)
}

/** The first colour resource as text colour when cond holds, else the second. */
fun TextView.VColor(colorResIfTrue: Int, colorResIfFalse: Int, cond: Boolean): TextView {
    setTextColor(ContextCompat.getColor(context, if (cond) colorResIfTrue else colorResIfFalse))
    return this
}

/** The first drawable resource as background when cond holds, else the second. */
fun TextView.VBackGroundColor(drawableResIfTrue: Int, drawableResIfFalse: Int, cond: Boolean): TextView {
    setBackgroundResource(if (cond) drawableResIfTrue else drawableResIfFalse)
    return this
}

/** The string when it is a number, else "0". */
fun String.getNotEmptyNumber(): String = if (toBigDecimalOrNull() != null) this else "0"

/** Sets the compound drawables from resource ids (0 for none), each at its own size. */
fun TextView.setDrawablesBounds(left: Int, top: Int, right: Int, bottom: Int) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}
