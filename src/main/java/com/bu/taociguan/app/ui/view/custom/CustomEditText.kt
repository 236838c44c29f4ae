/*
 * An input field that applies the typeface held by AppContext when it is built, whether it is
 * inflated from a layout or created in code.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.typeface

/**
 * 描述：自定义字体的输入框
 */
class CustomEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        typeface = AppContext.typeface
    }
}
