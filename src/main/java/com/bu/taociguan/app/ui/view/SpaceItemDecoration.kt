/*
 * Gives every item the same inset of space pixels on all four sides, so two neighbouring items end
 * up 2 × space apart.
 */
package com.bu.taociguan.app.ui.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 子项四周留出space像素的间距
 */
open class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
