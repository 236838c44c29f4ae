/*
 * Wraps one NestRecyclerView with a vertical LinearLayoutManager and takes over vertical drags
 * once the list cannot scroll further that way. Down coordinates recorded in onInterceptTouchEvent
 * are shared with onTouchEvent. After the frame takes a drag, pulling down while the list is at
 * its top finishes the hosting activity with its exit transition.
 */
package com.bu.taociguan.app.ui.view.recycler

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnotec.baseadapter.RecyclerAdapter

class FRecyclerView : FrameLayout {

    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var recyclerView: NestRecyclerView
    /**
     * -1f means no down position has been recorded yet.
     */
    private var mDownX = -1f
    private var mDownY = -1f

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * All three constructors call this, so the child list and layout manager exist whichever way
     * the view is created.
     */
    private fun init() {
        recyclerView = NestRecyclerView(getContext())
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutManager = LinearLayoutManager(getContext())
        recyclerView.setLayoutManager(layoutManager)
    }

    fun setAdapter(adapter: RecyclerAdapter) {
        recyclerView.setAdapter(adapter)
    }

    fun getRecycView(): NestRecyclerView {
        return recyclerView
    }

    fun getLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    /**
     * Example: down at raw (200, 500), move to (210, 540): moveY 40 beats moveX 10, and at the
     * list top this returns true so the frame gets the drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                run {
                    mDownX = ev.rawX;
                    mDownY = ev.rawY;
                }
            }
            MotionEvent.ACTION_MOVE -> {
                run {
                    // Raw screen coordinates, in the same space as mDownX and mDownY.
                    val moveX = ev.rawX - mDownX;
                    val moveY = ev.rawY - mDownY;
                    // Take over vertical drags once the list can't scroll further that way
                    if (Math.abs(moveY) > Math.abs(moveX)) {
                        if (moveY > 0) {
                            if (!recyclerView.canScrollVertically(-1)) {
                                return true;
                            }
                        }
                        if (moveY < 0) {
                            if (!recyclerView.canScrollVertically(1)) {
                                return true;
                            }
                        }
                    }

                }

            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Seeds mDownY from the first event only while no down position has been recorded.
        if (mDownY == -1f) {
            mDownY = ev.rawY;
        }
        when (ev.getAction()) {
            MotionEvent.ACTION_MOVE -> {
                run{
                    val moveY = ev.rawY - mDownY;
                    // Pulling down at the top of the list closes the activity
                    if (moveY > 0) {
                        // Only at the list top, so a downward drag through scrollable content
                        // never finishes the activity.
                        if (!recyclerView.canScrollVertically(-1)) {
                            (context as Activity).finishAfterTransition()
                        }
                    }
                }
            }
        }
        // context must be an Activity for the finish call; this line still hands every event to
        // FrameLayout's default handling.
        return super.onTouchEvent(ev)
    }

}
