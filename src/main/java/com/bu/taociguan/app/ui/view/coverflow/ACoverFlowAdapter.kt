/*
 * Supplies CoverFlowView with a count and bound holders; notifyDataSetChanged rebuilds the whole
 * view through reload.
 */
package com.bu.taociguan.app.ui.view.coverflow

import android.view.View
import android.view.ViewGroup

/**
 * CoverFlowView的适配器
 */
abstract class ACoverFlowAdapter<VH : ACoverFlowAdapter.ViewHolder> {

    /**
     * Set and cleared by CoverFlowView's adapter setter; while it is null, notifications do
     * nothing.
     */
    internal var coverFlowView: CoverFlowView? = null

    abstract fun getCount(): Int

    abstract fun onCreateViewHolder(parent: ViewGroup, type: Int): VH

    abstract fun onBindViewHolder(vh: VH, position: Int)

    open fun getItemViewType(position: Int) = 0

    fun notifyDataSetChanged() {
        coverFlowView?.reload()
    }

    abstract class ViewHolder(val itemView: View)
}
