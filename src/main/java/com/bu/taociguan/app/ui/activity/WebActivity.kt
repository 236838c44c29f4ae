/*
 * Shows a web page in wb3D, titled with the "name" extra. With "type" 0 (also the default) the
 * "url" extra is loaded as a full address with exhibition=1 appended; otherwise it is passed as
 * the collId query value of a fixed big-image page. JavaScript is on and zooming is off.
 */
package com.bu.taociguan.app.ui.activity

import android.annotation.SuppressLint
import android.webkit.WebSettings

import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_web3d.*

class WebActivity : BaseActivity() {
    override val layoutId = R.layout.activity_web3d

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // Despite the variable name, this holds a full address when type is 0.
        val collId = intent.getStringExtra("url")
        val viewType = intent.getIntExtra("type", 0)
        val collName = intent.getStringExtra("name")

        tvTitle.text = collName


        val webSettings = wb3D.settings
// 设置WebView属性，能够执行JavaScript脚本
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)

        webSettings.builtInZoomControls = false
        // With the wide viewport off, the page is laid out at the WebView's own width.
        webSettings.useWideViewPort = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
//加载需要显示的网页
        if (viewType == 0) {
            wb3D.loadUrl("$collId?exhibition=1")
            Logger.e("$collId?exhibition=1")
        } else {
            wb3D.loadUrl("https://applinks.dpm.org.cn/coll-bigimage/index.html?collId=$collId")
            Logger.e("https://applinks.dpm.org.cn/coll-bigimage/index.html?collId=$collId")
        }
    }

    // Nothing to fetch; initView does all the loading.
    override fun initData() {

    }
}
