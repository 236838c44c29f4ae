/*
 * A GraceAlertView whose only change is the layout it inflates, view_agreement.
 */
package com.bu.taociguan.app.ui.view

import android.content.Context
import com.bu.taociguan.app.R
import com.telnotec.view.library.GraceAlertView

/**
 * 首次启动的用户协议弹窗：协议正文加同意、拒绝两个按钮（按钮由GraceAlertView的onPositive/onNegative设置）
 */
class AgreementView(context: Context) : GraceAlertView(context) {

    override fun getLayoutId() = R.layout.view_agreement
}
