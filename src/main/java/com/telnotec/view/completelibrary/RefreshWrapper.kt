/*
 * Makes builders that carry the SmartRefreshLayout made with the RecyclerView, alongside the
 * adapter and layout type, so builder code can reach the refresh layout.
 */
package com.telnotec.view.completelibrary

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telnotec.view.crvlibrary.BaseRecyclerWrapper

class RefreshWrapper(
    private val recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout
) : BaseRecyclerWrapper<RefreshBuilder>() {
    override fun createBuilder(adapter: RecyclerView.Adapter<*>, type: Int): RefreshBuilder {
        return RefreshBuilder(
            recyclerView,
            adapter,
            type,
            refreshLayout
        )
    }
}
