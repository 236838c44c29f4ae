/*
 * Routes both SmartRefreshLayout callbacks into one overridable onFusion hook, with true for
 * refresh and false for load-more. The refreshLayout argument is dropped.
 */
package com.telnotec.view.completelibrary

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

open class SimpleRefreshListener : OnRefreshLoadMoreListener {

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onFusion(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onFusion()
    }

    open fun onFusion(isRefresh: Boolean = true) {}
}
