/*
 * Static screen showing a fixed title and one drawable image loaded through loaderImp; the call is
 * skipped when loaderImp is null. mImageBg is cleared before super.onCreate runs, then the status
 * bar gets a solid colour. initData does nothing.
 */
package com.bu.taociguan.app.ui.activity

import android.os.Bundle
import android.widget.ImageView
import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.ui.view.custom.CustomTextView
import com.jaeger.library.StatusBarUtil
import com.telnotec.view.zimglibrary.loaderImp

class HistoryActivity : BaseActivity() {
    override val layoutId: Int = R.layout.activity_history

    override fun onCreate(savedInstanceState: Bundle?) {
        mImageBg = false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.color_1219));
    }

    override fun initView() {
        findViewById<CustomTextView>(R.id.tvTitle).setText("陶瓷管沿革")
        val imageView = findViewById<ImageView>(R.id.ivHistory)
        loaderImp?.displayImage(R.drawable.bg_yange, imageView)
    }

    override fun initData() {
    }
}
