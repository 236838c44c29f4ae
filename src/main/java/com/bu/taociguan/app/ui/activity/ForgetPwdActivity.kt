/*
 * Shows the forgotten-password layout; initView and initData do nothing, so nothing is wired to
 * its views.
 */
package com.bu.taociguan.app.ui.activity

import android.os.Bundle
import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.jaeger.library.StatusBarUtil

/**
 * 忘记密码: the form only; the app has no reset endpoint.
 */
class ForgetPwdActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.activity_forget_pwd

    override fun initView() {
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base setup reads false; the status bar colour is
        // applied after super.onCreate returns.
        mImageBg = false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.color_1219))
    }
}
