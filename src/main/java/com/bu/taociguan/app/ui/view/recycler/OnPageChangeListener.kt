/*
 * Callback giving the position and view of the newly selected page.
 */
package com.bu.taociguan.app.ui.view.recycler

import android.view.View

interface OnPageChangeListener {
    fun onPageSelected(itemPosition: Int, itemView: View)
}
