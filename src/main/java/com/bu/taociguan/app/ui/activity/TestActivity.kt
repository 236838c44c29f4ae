/*
 * Shows one image in ivWare from the "path" extra, tagging the view with the "TRANSITION_NAME"
 * extra so a shared-element transition can match it.
 */
package com.bu.taociguan.app.ui.activity

import android.widget.ImageView

import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.telnotec.view.zimglibrary.loaderImp

class TestActivity: BaseActivity() {
    override val layoutId = R.layout.activity_test

    override fun initView() {

        var transition_name = intent.getStringExtra("TRANSITION_NAME")
        var path = intent.getStringExtra("path")
        findViewById<ImageView>(R.id.ivWare).transitionName = transition_name
        // Skipped when loaderImp is null.
        loaderImp?.displayImage(path,findViewById(R.id.ivWare))
    }

    override fun initData() {


    }
}
