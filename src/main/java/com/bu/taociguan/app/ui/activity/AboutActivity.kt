/*
 * Shows the about screen: a fixed layout whose title is set in initView, with a solid status-bar
 * color applied once the base class has created the activity.
 */
package com.bu.taociguan.app.ui.activity

import android.os.Bundle
import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.ui.view.custom.CustomTextView
import com.jaeger.library.StatusBarUtil

/**
 * 关于我们
 */
class AboutActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.activity_about;

    override fun initView() {
        var tvTitle = findViewById<CustomTextView>(R.id.tvTitle);
        tvTitle.text = "关于我们"
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared before super.onCreate, so any base-class setup that reads it already sees false.
        mImageBg=false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.color_1219))
    }

}
