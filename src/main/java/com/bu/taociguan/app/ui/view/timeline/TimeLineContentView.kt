/*
 * Lays out TimeLineView children in one horizontal row in which neighbouring images overlap.
 * onMeasure sums a width for each child, and onLayout places each child's left edge by a running
 * x. A child that reports isNotUnit advances the row by about half its width, and any other child
 * advances by its full width plus a 10dp gap. The global WWCount limits how many children overlap.
 */
package com.bu.taociguan.app.ui.view.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children
import org.jetbrains.anko.dip
import kotlin.math.max

class TimeLineContentView(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    private val unitWidth by lazy { context.dip(10) }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = 0
        var maxHeight = -1

        val count = childCount

        val halfRealImageWidth = ImageWidth / 2

        if (count > 0) {
            var totalWidth = 0
            for (i in 0 until count) {
                val child = getChildAt(i)

                // Every child must carry this class's LayoutParams and be a TimeLineView, or these
                // casts throw.
                val layoutParams = child.layoutParams as LayoutParams

                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)

                child as TimeLineView

                // An overlapping child adds half its width and any other child adds its full width
                // plus unitWidth, with margins counted either way.
                totalWidth += (if (child.isNotUnit()) {
                    child.measuredWidth / 2
                } else {
                    child.measuredWidth + unitWidth
                }) + layoutParams.leftMargin + layoutParams.rightMargin
            }

            // Half an image width is added to fit the overhang of the last overlapping child.
            totalWidth += (paddingLeft + paddingRight + halfRealImageWidth)

            maxWidth = max(totalWidth, suggestedMinimumWidth)

            // The height ignores the children and uses only padding and the suggested minimum, so
            // the parent's height spec decides it.
            val totalHeight: Int = -1 + (paddingTop + paddingBottom)

            maxHeight = max(totalHeight, suggestedMinimumHeight)
        }

        val widthSizeAndState: Int = resolveSize(maxWidth, widthMeasureSpec)
        val heightSizeAndState: Int = resolveSize(maxHeight, heightMeasureSpec)
        setMeasuredDimension(widthSizeAndState, heightSizeAndState)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var nowX = paddingLeft

        var count = 0

        children.forEach {
            val layoutParams = it.layoutParams as LayoutParams
            val childTop = paddingTop + 0 + layoutParams.topMargin
            val childBottom = childTop + it.measuredHeight

            it.layout(nowX, childTop, nowX + it.measuredWidth, childBottom)
            it as TimeLineView

            // Example with WWCount 2 and two overlapping 140dp children: the first child steps 70
            // - 10 = 60dp and count becomes 1. The second child then matches WWCount - 1 and steps
            // 150dp. With WWCount 0 every overlapping child takes the half step.
            val getStep = {
                if (it.isNotUnit() && count != WWCount - 1) {
                    count++
                    it.measuredWidth / 2 - IndentSpace
                } else {
                    it.measuredWidth + unitWidth
                }
            }

            nowX += getStep()
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams =
            LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams =
            LayoutParams(p)

    /**
     * This check makes the parent convert foreign params, which keeps the LayoutParams casts in
     * measure and layout valid.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean =
            p is LayoutParams

    open class LayoutParams : MarginLayoutParams {

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams?) : super(source)
    }
}
