package com.telnotec.view.completelibrary

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.telnotec.view.crvlibrary.BaseRecyclerBuilder

/**
 * A builder whose list sits in a pull-to-refresh layout. Handing it data ends a running refresh or
 * load-more.
 */
class RefreshBuilder(
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    type: Int,
    val refreshLayout: SmartRefreshLayout
) : BaseRecyclerBuilder(recyclerView, adapter, type) {

    fun setLoadListener(listener: OnRefreshLoadMoreListener) {
        refreshLayout.setOnRefreshLoadMoreListener(listener)
    }

    override fun setData(list: List<*>) {
        super.setData(list)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}
