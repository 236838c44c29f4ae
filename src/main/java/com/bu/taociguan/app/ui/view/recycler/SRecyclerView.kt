/*
 * Wraps a paging list in a FrameLayout, with a tip TextView behind it, and adds pull feedback when
 * the list is at its start or end. onInterceptTouchEvent records the down point and claims a drag
 * only when the list cannot scroll further along the drag's main axis. onTouchEvent then moves the
 * list and the tip by a damped distance, and when the gesture ends it animates both back. The two
 * handlers share the down and last coordinates, with -1 meaning unset. setAdapter connects the
 * adapter to both the list and the layout manager.
 */
package com.bu.taociguan.app.ui.view.recycler

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SRecyclerView : FrameLayout {
    companion object {
        /**
         * Drag distance is divided by this, so a 250-pixel finger move shifts the list by 100
         * pixels.
         */
        private const val DRAG_RATE = 2.5f
        private const val TEXT_SIZE = 12f
        /**
         * Keeps the tip clear of the list's edge: on a top pull with dy = 250, the tip's y is 100
         * - 150 = -50.
         */
        private const val TEXT_MARGIN = 150f
        private const val TEXT_COLOR = -0x666667
        private const val COLOR_BG = -0x777778
    }

    /**
     * -1 marks an unrecorded position; onTouchEvent fills these in from its first event when they
     * are unset.
     */
    private var mDownX = -1f
    private var mDownY = -1f
    private var mLastY = -1f
    /**
     * Set only while the list is displaced, so the release branch animates only after an actual
     * pull.
     */
    private var isPulling = false

    private lateinit var tvTip: TextView
    private lateinit var recyclerView: NestRecyclerView
    private lateinit var layoutManager: PagerLayoutManager

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        setBackgroundColor(COLOR_BG)

        tvTip = TextView(context).apply {
            this.textSize = TEXT_SIZE
            this.setTextColor(TEXT_COLOR)
            this.gravity = Gravity.CENTER_HORIZONTAL
        }
        // The tip is added before the list, so the list draws over it and the tip shows only in
        // the gap left when the list is offset.
        addView(tvTip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        recyclerView = NestRecyclerView(context)
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        layoutManager = PagerLayoutManager(context)
        recyclerView.layoutManager = layoutManager
    }

    fun setAdapter(adapter: SRVAdapter?) {
        recyclerView.adapter = adapter
        // The adapter also serves as the layout manager's page-change listener.
        layoutManager.setOnPageChangeListener(adapter)
    }

    fun getRecycView(): RecyclerView {
        return recyclerView
    }

    fun getLayoutManager():PagerLayoutManager{
        return layoutManager
    }

    fun scrollToPosition(position: Int) {
        // An offset of 0 aligns the target item's top with the list's top.
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Raw screen coordinates are used, so the distances do not change when this view or the
        // list is translated.
        when (ev.action) {
            (MotionEvent.ACTION_DOWN) -> {
                // 记录手指按下的位置
                mDownX = ev.rawX
                mDownY = ev.rawY
                mLastY = ev.rawY
            }
            (MotionEvent.ACTION_MOVE) -> {
                var dx: Float = ev.rawX - mDownX
                var dy: Float = ev.rawY - mDownY

                // The larger axis decides. For example, dx = 10 and dy = -40 is vertical, so if
                // the list cannot scroll further down, this view takes the gesture; otherwise the
                // list keeps it.
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && !recyclerView.canScrollVertically(-1)) {
                        return true
                    }
                    else if (dy < 0 && !recyclerView.canScrollVertically(1)) {
                        return true
                    }
                }
                else{
                    if (dx > 0 && !recyclerView.canScrollHorizontally(-1)) {
                        return true
                    }
                    else if (dx < 0 && !recyclerView.canScrollHorizontally(1)) {
                        return true
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The release branch clears mDownY and mLastY, so these checks seed the start point from
        // the first event that reaches this handler.
        if (mDownX == -1f) {
            mDownX = ev.rawX
        }
        if (mDownY == -1f) {
            mDownY = ev.rawY
        }
        if (mLastY == -1f) {
            mLastY = ev.rawY
        }

        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                var dy: Float = ev.rawY - mDownY

                if (dy > 0)//down
                {
                    // 如果RecyclerView已经滑动到起始位置了，不能再滑动了的话
                    if (!recyclerView.canScrollVertically(-1)) {
                        // 设置正在下拉的标志
                        tvTip.text = "没有更多作品啦"
                        // On a top pull, the tip rides above the list's shifted top edge, and both
                        // move at the damped rate.
                        tvTip.y = (dy / DRAG_RATE) - TEXT_MARGIN
                        recyclerView.y = (dy / DRAG_RATE)
                        isPulling = true
                    }
                } else if (dy < 0) {
                    if (!recyclerView.canScrollVertically(1)) {
                        tvTip.text = "已经到底啦"
                        // dy is negative here, so dy / DRAG_RATE raises the list, and the tip's
                        // position is measured from the view's bottom.
                        tvTip.y = (height + (dy / DRAG_RATE) + TEXT_MARGIN)

                        recyclerView.y = dy / DRAG_RATE
                        isPulling = true
                    }
                }

                mLastY = ev.rawY


                // Only a drag that is more sideways than vertical counts, as in
                // onInterceptTouchEvent, so a pull with some leftward drift stays a pull.
                if (ev.rawX - mDownX < 0 && Math.abs(ev.rawX - mDownX) >= Math.abs(dy)) {//left
                    // A leftward drag with the list unable to scroll right finishes the Activity
                    // that the context is cast to, using its exit transition.
                    if (!recyclerView.canScrollHorizontally(1)) {
                        (context as Activity).finishAfterTransition()
                    }
                }
            }

            else -> {
                // Every action other than a move, such as up or cancel, counts as the end of the
                // gesture.
                mDownY = -1f
                mLastY = -1f

                if (isPulling) {
                    var downAnimation : TranslateAnimation
                    // 以动画的形式使RecyclerView回到初始位置
                    if (recyclerView.y > 0) {
                        downAnimation = TranslateAnimation(0f, 0f, tvTip.y, -TEXT_MARGIN - tvTip.height)
                    } else {
                        downAnimation = TranslateAnimation(0f, 0f, tvTip.y, height + TEXT_MARGIN)
                    }
                    downAnimation.duration = 300L
                    downAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            tvTip.y = -TEXT_MARGIN - tvTip.height
                        }
                    })
                    // The animation's start was taken from the old y, so y is reset to 0 first and
                    // the animation's delta alone places the tip during the 300 ms.
                    tvTip.y = 0f
                    tvTip.startAnimation(downAnimation)

                    downAnimation = TranslateAnimation(0f, 0f, recyclerView.getY(), 0f)
                    downAnimation.duration = 300L
                    downAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            recyclerView.y = 0f
                        }
                    })
                    // The list is handled the same way: its property returns to 0, and the
                    // animation draws it from the old offset back to 0.
                    recyclerView.y = 0f
                    recyclerView.startAnimation(downAnimation)
                    isPulling = false
                }
            }
        }

        return super.onTouchEvent(ev)
    }
}
