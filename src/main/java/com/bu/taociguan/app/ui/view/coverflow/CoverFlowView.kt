/*
 * Stacks the adapter's item views in the centre of the frame and arranges them around a fractional
 * front position, mOffset. Each item's shift, scale, depth and alpha follow its distance from that
 * position. reload builds a view for every item and starts at the middle one. Dragging moves
 * mOffset, release snaps it to the nearest item, and a tap on the front item calls the listener.
 */
package com.bu.taociguan.app.ui.view.coverflow

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 画廊：子项并排显示，中间一项在最前；左右滑动切换，点击最前一项回调OnTopViewClickListener
 */
class CoverFlowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    interface OnTopViewClickListener {
        fun onClick(position: Int, view: View)
    }

    var adapter: ACoverFlowAdapter<*>? = null
        set(value) {
            // The old adapter is detached first, so its notifyDataSetChanged no longer reloads
            // this view.
            field?.coverFlowView = null
            field = value
            value?.coverFlowView = this
            reload()
        }

    private var mTopListener: OnTopViewClickListener? = null
    private val mItems = ArrayList<View>()
    private var mOffset = 0f          // 最前一项的位置（滑动中为小数）
    private var mDownX = 0f
    private var mDownOffset = 0f
    private var mDragging = false
    private var mAnimator: ValueAnimator? = null
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setOnTopViewClickListener(listener: OnTopViewClickListener) {
        mTopListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    internal fun reload() {
        mAnimator?.cancel()
        removeAllViews()
        mItems.clear()
        mOffset = 0f
        val a = adapter as ACoverFlowAdapter<ACoverFlowAdapter.ViewHolder>? ?: return
        for (i in 0 until a.getCount()) {
            val vh = a.onCreateViewHolder(this, a.getItemViewType(i))
            a.onBindViewHolder(vh, i)
            mItems.add(vh.itemView)
            addView(vh.itemView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        // 显示中间一项
        mOffset = ((mItems.size - 1) / 2).toFloat()
        // mOffset is already at the middle, rounded down: 5 items start at index 2, 4 items at
        // index 1.
        arrange()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        arrange()
    }

    /**
     * 按与最前一项的距离设置位移、缩放和层次，距离超过2的项隐藏
     */
    private fun arrange() {
        mItems.forEachIndexed { i, v ->
            val d = i - mOffset
            val ad = abs(d)
            // At distance 1 the scale is 0.8, alpha 0.75 and the shift 0.55 widths; at distance 2
            // they are 0.6 and 0.5; beyond 2 the scale stays at 0.6 and the item is hidden.
            val scale = 1f - 0.2f * min(ad, 2f)
            v.translationX = d * v.width * 0.55f
            v.scaleX = scale
            v.scaleY = scale
            // Farther items get a lower depth, so the front one is drawn over its neighbours.
            v.translationZ = -ad
            v.alpha = if (ad > 2f) 0f else 1f - 0.25f * ad
        }
    }

    /**
     * Because every event is taken from the children, taps reach an item only through the
     * front-item listener.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = mItems.isNotEmpty()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mItems.isEmpty()) return false
        // One item per 0.55 of the first item's width, at least 1 px so an unmeasured view never
        // divides by zero; a width of 200 gives 110 px.
        val step = (mItems[0].width * 0.55f).coerceAtLeast(1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mAnimator?.cancel()
                mDownX = event.x
                mDownOffset = mOffset
                mDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - mDownX
                if (!mDragging && abs(dx) > mTouchSlop) {
                    mDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (mDragging) {
                    // A 220 px drag to the left with a 110 px step raises the offset by 2, clamped
                    // to the first and last item.
                    mOffset = (mDownOffset - dx / step).coerceIn(0f, (mItems.size - 1).toFloat())
                    arrange()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap is an up that never passed the slop; it counts only within the front
                // item's scaled width around its shifted centre.
                if (!mDragging && event.actionMasked == MotionEvent.ACTION_UP) {
                    val top = mOffset.roundToInt()
                    val v = mItems[top]
                    val half = v.width * v.scaleX / 2
                    val cx = v.left + v.width / 2 + v.translationX
                    if (event.x in (cx - half)..(cx + half)) mTopListener?.onClick(top, v)
                } else {
                    // Any drag, and any cancel, snaps to the nearest item.
                    snapTo(mOffset.roundToInt())
                }
            }
        }
        return true
    }

    /**
     * Lasts 200 ms; a new touch down cancels it and leaves mOffset wherever it stopped.
     */
    private fun snapTo(position: Int) {
        mAnimator = ValueAnimator.ofFloat(mOffset, position.toFloat()).apply {
            duration = 200
            addUpdateListener {
                mOffset = it.animatedValue as Float
                arrange()
            }
            start()
        }
    }
}
