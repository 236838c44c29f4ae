/*
 * A text view that draws its text one character per row, top to bottom, each row centred
 * horizontally. onMeasure sizes the view from the widest character and the row height. onDraw then
 * uses that same row height to step the baseline down.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

/**
 * 竖排文字：每行一个字，自上而下
 */
class QMUIVerticalTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The row height is descent minus ascent (ascent is negative), recomputed from the current
     * paint on each read.
     */
    private val mCharHeight get() = paint.fontMetricsInt.let { it.descent - it.ascent }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val s = text.toString()
        // The width is that of the widest single character; empty text gives 0, leaving only the
        // padding.
        val w = s.map { paint.measureText(it.toString()) }.maxOrNull() ?: 0f
        // This replaces the size found by super: for example 3 characters with a row height of 20
        // and 4 px top and bottom padding ask for a height of 68, which resolveSize then fits to
        // the parent's spec.
        setMeasuredDimension(
            resolveSize(ceil(w).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(mCharHeight * s.length + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = currentTextColor
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        // Subtracting the negative ascent puts the top of the first character exactly at the top
        // padding.
        var baseline = (paddingTop - paint.fontMetricsInt.ascent).toFloat()
        text.toString().forEach {
            val c = it.toString()
            canvas.drawText(c, centerX - paint.measureText(c) / 2, baseline, paint)
            baseline += mCharHeight
        }
    }
}
