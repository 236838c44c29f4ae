/*
 * Logs in an existing user by binding a mobile account. initView wires the register and
 * forgot-password links and the bind button. The bind button hides the keyboard, then posts the
 * entered user name and password together with token. On success the returned user is stored
 * through UserManager, the screen closes and the login is reported. On failure the server message
 * is toasted.
 */
package com.bu.taociguan.app.ui.activity

import android.os.Bundle
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.loginSucReport
import com.bu.taociguan.app.model.UserEntity
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.ui.view.custom.CustomTextView
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_bind_mobile.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 绑定手机号
 */
class BindMobileActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.activity_bind_mobile

    override fun initView() {
        var tvTitle = findViewById<CustomTextView>(R.id.tvTitle);
        tvTitle.text = "绑定手机号"
        tvReg.onClick {
            startActivity<RegisterActivity>()
        }
        tvForgetPwd.onClick {
            startActivity<ForgetPwdActivity>()
        }
        tvBindMobile.onClick {
            // Keyboard is dismissed before the request so the toast or screen change that follows
            // is not hidden behind it.
            hideKeyboard()
            binMobile()
        }
    }

    private fun binMobile() {
        var uname = etUserName.text.toString()
        var pwd = etPwd.text.toString()
        // Only a blank user name stops the request, and it gives no message; an empty password is
        // still sent.
        if (uname.isBlank()) {
            return
        }


        // The mobile field packs both inputs as "WX@name@pwd", e.g. name 13800000000 and password
        // abc give "WX@13800000000@abc".
        postOkHttpJsonRequest("https://api.museum.example/auth/mobile/token/tcgMiniLink",
                mapOf("mobile" to "WX@"+uname+"@$pwd","myToken" to token),
                object : HttpCallBack<UserEntity>() {
                    override fun onHttpSuccess(data: UserEntity) {
                        //保存用户信息
                        UserManager.save(data)
                        finish()
                        loginSucReport("手机绑定","老用户登录")
                    }

                    // The server's error text is shown as is; the screen stays open for another
                    // try.
                    override fun onFail(statusCode: Int, errorMsg: String) {
                        toast(errorMsg)
                    }
                }
        )
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mImageBg=false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.color_1219))
    }
}
