/*
 * Sets one resource on the checked TextView and another on all the others, and checks strings for
 * null or empty.
 */
package com.bu.taociguan.app.u

import android.widget.TextView
import com.telnotec.utils.vhlibrary.setDrawablesBounds

/**
 * 文本图片选中改变
 */
fun Array<TextView>.textArrayDrawablesBounds(specialRes: Int, generalRes: Int, checkedPosition: Int): Array<TextView>{
    // An out-of-range checkedPosition, such as -1, matches no index, so every view gets
    // generalRes.
    forEachIndexed { index, textView ->
        when(checkedPosition){
            index -> textView.setDrawablesBounds(0,0,specialRes,0)
            else -> textView.setDrawablesBounds(0,0,generalRes,0)
        }
    }
    return this
}

object ZHDataUtils {
    /**
     * True for a string that is neither null nor empty.
     */
    fun isNotNull(str: String?): Boolean = !str.isNullOrEmpty()
}
