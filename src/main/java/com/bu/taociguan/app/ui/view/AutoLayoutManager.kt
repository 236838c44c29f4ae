/*
 * Flow layout for a RecyclerView: every adapter item is laid out in one pass, left to right. When
 * the next item would pass the right padding, it wraps to a new row. Items are measured with their
 * margins and decorations, and each row is as tall as its tallest item.
 */
package com.bu.taociguan.app.ui.view

import androidx.recyclerview.widget.RecyclerView

/**
 * 流式布局：子项从左到右排列，放不下时换行
 */
class AutoLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val maxRight = width - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin
            // The left > paddingLeft test places an item wider than the row at the start of a row
            // instead of first opening an empty one. For example, with width 300, no padding and
            // widths 120, 120, 120, the third item would end at 360, so it starts a new row at 0.
            if (left + w > maxRight && left > paddingLeft) {
                left = paddingLeft
                top += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(child, left, top, left + w, top + h)
            left += w
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
