/*
 * A vertical linear layout manager that snaps to one item per page through a PagerSnapHelper. The
 * helper is bound while the RecyclerView is attached to a window and unbound when it is detached.
 * Each time scrolling comes to rest, the listener gets the snapped item's position and view.
 */
package com.bu.taociguan.app.ui.view.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖向整页滑动，滑动停止时回报选中页
 */
class PagerLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    private val mSnapHelper = PagerSnapHelper()
    private var mListener: OnPageChangeListener? = null

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        mListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // The snap helper is bound here, not in the constructor, because the RecyclerView is only
        // known once the manager is attached.
        mSnapHelper.attachToRecyclerView(view)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        // Passing null unbinds the helper's listeners from the detached RecyclerView.
        mSnapHelper.attachToRecyclerView(null)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Without children there is no snap view, and nothing is reported.
            val view = mSnapHelper.findSnapView(this) ?: return
            mListener?.onPageSelected(getPosition(view), view)
        }
    }
}
