package com.bu.taociguan.app.u

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bu.taociguan.app.AppContext
import org.jetbrains.anko.dip

/**
 * Even spacing around the items of a 2-column grid.
 */
class RecyclerGridDecoration : RecyclerView.ItemDecoration() {
    private val space = AppContext.dip(4)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
