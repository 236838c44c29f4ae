/*
 * A text view that applies the app-wide typeface from AppContext at construction, whichever
 * constructor overload is used.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.typeface

/**
 * 描述：自定义字体
 */
open class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    /**
     * 初始化TextView字体
     */
    private fun initView() {
        // Runs after the superclass constructor has applied XML attributes, so this replaces any
        // font given in layout XML.
        typeface = AppContext.typeface
    }

}
