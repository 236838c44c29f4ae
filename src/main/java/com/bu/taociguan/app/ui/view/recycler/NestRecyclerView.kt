/*
 * A RecyclerView that declines to intercept drags that are more horizontal than vertical, so
 * horizontally scrolling children keep them. Coordinates are local to this view.
 */
package com.bu.taociguan.app.ui.view.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NestRecyclerView : RecyclerView {

    private var downX: Float = 0F
    private var downY: Float = 0F

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                run {
                    downX = ev.x
                    downY = ev.y
                }
            }
            MotionEvent.ACTION_MOVE -> {
                run {
                    // Example: down at (100, 100), move to (160, 120): dx 60 beats dy 20, so
                    // interception is refused.
                    val moveX = ev.x
                    val moveY = ev.y
                    // Leave mostly horizontal drags to the children
                    if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                        return false
                    }
                }
            }
        }

        // Vertical or diagonal-equal drags get RecyclerView's normal interception.
        return super.onInterceptTouchEvent(ev);
    }

}
