package com.telnotec.view.crvlibrary

import androidx.recyclerview.widget.RecyclerView

/** Makes a view's builders; the subclass decides the builder type and what it is given. */
abstract class BaseRecyclerWrapper<Builder : BaseRecyclerBuilder> {
    abstract fun createBuilder(adapter: RecyclerView.Adapter<*>, type: Int): Builder

    fun buildVerticalLayout(adapter: RecyclerView.Adapter<*>): Builder = createBuilder(adapter, RECYCLER_VERTICAL)

    fun buildHorizontalLayout(adapter: RecyclerView.Adapter<*>): Builder = createBuilder(adapter, RECYCLER_HORIZONTAL)

    /** type is the span count of the grid. */
    fun buildGridLayout(adapter: RecyclerView.Adapter<*>, type: Int): Builder = createBuilder(adapter, type)
}
