/*
 * Supplies the base class with its list and wrapper: createView adds a new RecyclerView as a child
 * of this layout, and the wrapper hands that same RecyclerView to each plain BaseRecyclerBuilder
 * it makes.
 */
package com.telnotec.view.crvlibrary

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A FrameLayout whose build calls add a RecyclerView and set it up. */
class CleverRecyclerView : BaseCleverRecycler<BaseRecyclerBuilder, CleverRecyclerWrapper> {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun createView(): RecyclerView = RecyclerView(context).also { addView(it) }

    override fun createWrapper(recyclerView: RecyclerView) = CleverRecyclerWrapper(recyclerView)
}

class CleverRecyclerWrapper(private val recyclerView: RecyclerView) : BaseRecyclerWrapper<BaseRecyclerBuilder>() {
    /**
     * Each build call makes a fresh builder, which sets the list's layout manager and adapter
     * again.
     */
    override fun createBuilder(adapter: RecyclerView.Adapter<*>, type: Int) = BaseRecyclerBuilder(recyclerView, adapter, type)
}
