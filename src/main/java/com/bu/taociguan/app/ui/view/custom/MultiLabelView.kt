/*
 * A horizontal row of three small text labels, built once in a fixed order. setData fills them in
 * that order and hides each one whose string is empty.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import org.jetbrains.anko.dip

/**
 * 横向显示至多三个标签（年代、类别、窑口），空标签不显示
 */
class MultiLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Exactly three labels are created and added in order, so setData can address them by index 0
     * to 2.
     */
    private val mLabels = List(3) {
        CustomTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setTextColor(0xCCFFFFFF.toInt())
            setPadding(dip(4), dip(1), dip(4), dip(1))
            isSingleLine = true
        }
    }

    init {
        orientation = HORIZONTAL
        mLabels.forEach { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
    }

    fun setData(epochName: String, categoryName: String, ykName: String) {
        arrayOf(epochName, categoryName, ykName).forEachIndexed { i, s ->
            mLabels[i].text = s
            // GONE rather than INVISIBLE, so an empty label takes no room and the next label moves
            // up beside the previous one.
            mLabels[i].visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
