/*
 * Callback that receives the clicked view, its position and the TimeLineEntity it shows.
 */
package com.bu.taociguan.app.interfaces

import android.view.View
import com.bu.taociguan.app.model.TimeLineEntity

interface OnTimeLineViewItemClick {
    fun setOnItemClickListener(v: View, position: Int, entity: TimeLineEntity)
}
