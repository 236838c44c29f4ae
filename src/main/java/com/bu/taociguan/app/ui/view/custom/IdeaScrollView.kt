/*
 * A nested scroll view that turns each scroll position into a fraction of a header view's height
 * and reports both that fraction and the raw positions. Call setView first to give the header and
 * offset. Then register a listener with setOnScrollChangedColorListener; each onScrollChanged
 * passes the fraction and the positions to that listener.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * 滚动时按头部View的高度回报滚动比例（0..1），并回报原始滚动位置
 */
class IdeaScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : NestedScrollView(context, attrs, defStyleAttr) {

    interface OnScrollChangedColorListener {
        fun onChanged(percentage: Float)
        fun onChanged2(y: Int, oldY: Int)
    }

    private var mHeadView: View? = null
    private var mOffset = 0
    private var mListener: OnScrollChangedColorListener? = null

    /**
     * 头部View的高度减去offset即渐变的滚动范围
     */
    fun setView(view: View, offset: Int) {
        mHeadView = view
        mOffset = offset
    }

    fun setOnScrollChangedColorListener(listener: OnScrollChangedColorListener) {
        mListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // With no listener set, the scroll goes on but nothing is computed.
        val listener = mListener ?: return
        // The range is at least 1, so the division never divides by zero: a 300 px header with
        // offset 100 gives 200, and t = 50 reports 0.25 while t = 400 is clamped to 1; with no
        // header set the range is 1, so any t of 1 or more reports 1.
        val range = ((mHeadView?.height ?: 0) - mOffset).coerceAtLeast(1)
        listener.onChanged((t.toFloat() / range).coerceIn(0f, 1f))
        listener.onChanged2(t, oldt)
    }
}
