/*
 * Content for a bottom action sheet whose login image opens BindWeChatActivity and then closes the
 * sheet.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.ui.activity.BindWeChatActivity
import com.telnotec.view.actionsheet.BaseActionSheet
import com.telnotec.view.actionsheet.BaseActionView

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class BottomLoginView(context: Context, parentView: BaseActionSheet<*>) : BaseActionView(context, parentView) {

    override fun getLayoutId() = R.layout.bottom_login_view

    override fun initView(view: View) {
        // The cast needs the context to be a BaseActivity, or it throws; the sheet is dismissed
        // right after the start request.
        findViewById<ImageView>(R.id.ivLogin).onClick {
            (context as BaseActivity).startActivity<BindWeChatActivity>()

            parentView.dismiss()
        }

    }

}
