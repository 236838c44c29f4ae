/*
 * Shows the agreement layout, with no views to set up and no data to load.
 */
package com.bu.taociguan.app.ui.activity

import android.os.Bundle
import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.jaeger.library.StatusBarUtil

/**
 * 用户协议
 */
class AgreementActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.activity_agreement

    override fun initView() {
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared before super.onCreate so the base class already sees it; the status bar colour
        // is set afterwards, once the activity has been created.
        mImageBg = false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.color_1219))
    }
}
