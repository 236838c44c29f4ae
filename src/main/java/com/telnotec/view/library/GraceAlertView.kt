package com.telnotec.view.library

import android.content.Context
import android.widget.TextView
import com.bu.taociguan.app.R

/**
 * A confirm view: a title, a positive and a negative button. Each button closes the dialog, then
 * runs its action. A subclass with its own layout keeps the ids tvGraceTitle, tvGracePositive and
 * tvGraceNegative.
 */
open class GraceAlertView(context: Context) : AlertBaseView(context) {

    override fun getLayoutId() = R.layout.view_grace_alert

    override fun initView() {
        onPositive(GraceAlertManager.textOk) {}
        onNegative(GraceAlertManager.textNo) {}
    }

    override fun initData() {
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvGraceTitle).text = title
    }

    fun onPositive(text: String, action: () -> Unit) = setButton(R.id.tvGracePositive, text, action)

    fun onNegative(text: String, action: () -> Unit) = setButton(R.id.tvGraceNegative, text, action)

    private fun setButton(id: Int, text: String, action: () -> Unit) {
        findViewById<TextView>(id).run {
            this.text = text
            setOnClickListener {
                getDialog()?.dismiss()
                action()
            }
        }
    }
}
