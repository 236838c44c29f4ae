/*
 * Runs the first step of registration. The send-code view is gated on a non-empty mobile field,
 * and sendCode fires when its countdown starts. The Register button then sends the mobile and code
 * to the server. On success, the mobile number is passed to RegisterInfoActivity and this screen
 * closes.
 */
package com.bu.taociguan.app.ui.activity

import android.os.Bundle
import android.widget.Toast

import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.typeface
import com.bu.taociguan.app.model.BaseBeanModel
import com.bu.taociguan.app.model.DataObjModel
import com.bu.taociguan.app.task.HttpCallBack
import com.jaeger.library.StatusBarUtil
import com.telnotec.view.verlibrary.SimpleVerListener

import kotlinx.android.synthetic.main.activity_register.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class RegisterActivity : BaseActivity(){

    override val layoutId = R.layout.activity_register
    
    override fun onCreate(savedInstanceState: Bundle?) {
        mImageBg = false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this,resources.getColor(R.color.color_1219))
    }
    
    override fun initView() {
        tvTitle.text = "注册"
        tvToLogin.onClick {
            // Finishing here removes the registration screen from the back stack while the user
            // switches to the bind-mobile flow.
            startActivity<BindMobileActivity>()
            finish()
        }

        tvRegister.onClick {
            verification()
        }

        // The conditions lambda is checked against the current text. With an empty mobile field,
        // the gate fails.
        tvSendCode.conditions {
            etUserName.text.toString().isNotEmpty()
        }.also {
            it.typeface = AppContext.typeface
        }.setCallback(object : SimpleVerListener(){
            // The code request goes out when the countdown starts, so every countdown means one
            // send.
            override fun onCDStart() {
                sendCode()
            }
        })

    }

    override fun initData() {
    }

    private fun sendCode(){
        val mobile = etUserName.text.toString()
        val callBack = object : HttpCallBack<BaseBeanModel>(){
            // Only failures are handled: the server's message is shown as a toast, and success
            // does nothing visible.
            override fun onFail(statusCode: Int, errorMsg: String) {
                Toast.makeText(this@RegisterActivity,errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
        // The mobile number goes into the URL path unencoded, followed by the fixed GG_ZZ segment.
        getOkHttpJsonRequest("https://api.service.example/user/mobile/$mobile/type/GG_ZZ", mapOf("NOT_VERIFY" to ""),callBack)
    }

    private fun verification(){
        val mobile = etUserName.text.toString()
        val code = etCode.text.toString()

        // If either field is blank, the method returns without a request or any message.
        if(mobile.isEmpty() || code.isEmpty()) return

        getOkHttpJsonRequest("https://api.service.example/user/mobile" + "/$mobile/$code", mapOf("NOT_VERIFY" to ""), object : HttpCallBack<DataObjModel<String>>(){
            override fun onHttpSuccess(data: DataObjModel<String>) {
                // Any successful response moves on, whatever the returned string holds, and finish
                // keeps back navigation from returning here.
                startActivity<RegisterInfoActivity>("mobile" to mobile)
                finish()
            }
        })
    }


}
