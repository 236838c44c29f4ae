// Stand-in for com.arasthel:spannedgridlayoutmanager's SpannedGridLayoutManager: a grid of square
// cells, `spans` across the scroll direction; each item takes its SpanSize in cells and goes to the
// first free place, line by line.
package com.arasthel.spannedgridlayoutmanager

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Unlike the library, this stub saves no scroll position with the instance state, and it leaves
 * scrollToPosition and smoothScrollToPosition as RecyclerView.LayoutManager's defaults, which do
 * not move to the item.
 */
class SpannedGridLayoutManager(val orientation: Orientation, val spans: Int) : RecyclerView.LayoutManager() {

    enum class Orientation { VERTICAL, HORIZONTAL }

    class SpanSizeLookup(private val lookupFunction: (Int) -> SpanSize) {
        fun getSpanSize(position: Int): SpanSize = lookupFunction(position)
    }

    var spanSizeLookup: SpanSizeLookup? = null

    private val vertical get() = orientation == Orientation.VERTICAL
    // Item rectangles in content coordinates (x across, y along for VERTICAL; swapped for HORIZONTAL).
    private val rects = ArrayList<Rect>()
    private var offset = 0
    private var extent = 0

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun canScrollVertically() = vertical
    override fun canScrollHorizontally() = !vertical

    private fun space() = if (vertical) height - paddingTop - paddingBottom else width - paddingLeft - paddingRight

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        rects.clear()
        val cell = (if (vertical) width - paddingLeft - paddingRight else height - paddingTop - paddingBottom) / spans
        val taken = ArrayList<BooleanArray>()
        // Positions are asked for in ascending order, from 0, on every layout.
        for (position in 0 until state.itemCount) {
            val size = spanSizeLookup?.getSpanSize(position) ?: SpanSize(1, 1)
            val across = (if (vertical) size.width else size.height).coerceIn(1, spans)
            val along = maxOf(1, if (vertical) size.height else size.width)
            var line = 0
            var col: Int
            while (true) {
                col = (0..spans - across).firstOrNull { c ->
                    (line until line + along).all { l -> l >= taken.size || (c until c + across).none { taken[l][it] } }
                } ?: -1
                if (col >= 0) break
                line++
            }
            for (l in line until line + along) {
                while (taken.size <= l) taken.add(BooleanArray(spans))
                for (c in col until col + across) taken[l][c] = true
            }
            val r = Rect(col * cell, line * cell, (col + across) * cell, (line + along) * cell)
            rects.add(if (vertical) r else Rect(r.top, r.left, r.bottom, r.right))
        }
        extent = taken.size * cell
        offset = offset.coerceIn(0, maxOf(0, extent - space()))
        fill(recycler)
    }

    private fun visible(r: Rect): Boolean {
        val start = if (vertical) r.top else r.left
        val end = if (vertical) r.bottom else r.right
        return end > offset && start < offset + space()
    }

    // Recycles the children that left the visible area and adds the items that came into it.
    private fun fill(recycler: RecyclerView.Recycler) {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)!!
            val r = rects.getOrNull(getPosition(child))
            if (r == null || !visible(r)) removeAndRecycleView(child, recycler)
        }
        val insets = Rect()
        val dx = paddingLeft - if (vertical) 0 else offset
        val dy = paddingTop - if (vertical) offset else 0
        rects.forEachIndexed { position, r ->
            if (!visible(r) || findViewByPosition(position) != null) return@forEachIndexed
            val view = recycler.getViewForPosition(position)
            addView(view)
            calculateItemDecorationsForChild(view, insets)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            view.measure(
                exactly(r.width() - insets.left - insets.right - lp.leftMargin - lp.rightMargin),
                exactly(r.height() - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin))
            layoutDecoratedWithMargins(view, r.left + dx, r.top + dy, r.right + dx, r.bottom + dy)
        }
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(maxOf(0, size), View.MeasureSpec.EXACTLY)

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler): Int {
        val moved = (offset + delta).coerceIn(0, maxOf(0, extent - space())) - offset
        offset += moved
        if (vertical) offsetChildrenVertical(-moved) else offsetChildrenHorizontal(-moved)
        fill(recycler)
        return moved
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) = scrollBy(dy, recycler)
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) = scrollBy(dx, recycler)

    override fun computeVerticalScrollOffset(state: RecyclerView.State) = if (vertical) offset else 0
    override fun computeVerticalScrollRange(state: RecyclerView.State) = if (vertical) extent else 0
    override fun computeVerticalScrollExtent(state: RecyclerView.State) = if (vertical) space() else 0
    override fun computeHorizontalScrollOffset(state: RecyclerView.State) = if (vertical) 0 else offset
    override fun computeHorizontalScrollRange(state: RecyclerView.State) = if (vertical) 0 else extent
    override fun computeHorizontalScrollExtent(state: RecyclerView.State) = if (vertical) 0 else space()
}
