/*
 * Hosts a RecyclerView inside a SmartRefreshLayout so the list gets pull-to-refresh. createView
 * builds the nested views, and createWrapper then passes the list and refresh layout on to a
 * RefreshWrapper.
 */
package com.telnotec.view.completelibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telnotec.view.crvlibrary.BaseCleverRecycler

class RefreshRecyclerView : BaseCleverRecycler<RefreshBuilder, RefreshWrapper> {


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Only createView assigns this. createWrapper reads it, so createView must run first, as the
     * base class build methods do.
     */
    private lateinit var refreshLayout: SmartRefreshLayout


    override fun createView(): RecyclerView {
        val v = RecyclerView(context)
        // The nesting is refreshLayout > frameLayout > RecyclerView. Only the refresh layout is
        // added to this view, while the bare RecyclerView is returned. Every call adds one more
        // such stack.
        refreshLayout = SmartRefreshLayout(v.context)
        val frameLayout = FrameLayout(v.context)
        frameLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        frameLayout.addView(v)
        refreshLayout.addView(frameLayout)
        addView(refreshLayout)
        return v
    }

    override fun createWrapper(recyclerView: RecyclerView): RefreshWrapper {
        return RefreshWrapper(recyclerView, refreshLayout)
    }
}
