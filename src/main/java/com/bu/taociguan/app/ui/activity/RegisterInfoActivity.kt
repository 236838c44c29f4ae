/*
 * Collects nickname, password (twice) and email to finish a registration whose mobile number
 * arrives as the intent extra "mobile". initView stores that number, initData wires the confirm
 * button to register, and register validates the fields before posting them as a JSON request.
 * Success shows a toast and closes the screen; failure toasts the server's message.
 */
package com.bu.taociguan.app.ui.activity

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.model.BaseBeanModel
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.ui.view.custom.CustomEditText
import com.bu.taociguan.app.ui.view.custom.CustomTextView
import com.jaeger.library.StatusBarUtil

import org.jetbrains.anko.sdk25.coroutines.onClick

class RegisterInfoActivity:BaseActivity(){
    /**
     * Assigned in initView and read by register, so reading it before that assignment throws the
     * lateinit uninitialized error.
     */
    private lateinit var mobile : String
    override val layoutId = R.layout.activity_perectinfo

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it already holds false while the base class's creation
        // runs.
        mImageBg=false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this,resources.getColor(R.color.color_1219))
    }
    override fun initView() {
        val tvTitle : CustomTextView = findViewById(R.id.tvTitle)
        tvTitle.text = "注册"
        // A missing extra becomes an empty string, which register still sends as mobile without
        // checking it.
        mobile=intent.getStringExtra("mobile") ?: ""
    }

    override fun initData() {
        val tvConfirm : TextView = findViewById(R.id.tvConfirm)

        tvConfirm.onClick {
            register()
        }
    }

    /**
     * Checks run in this order: both passwords present, then equal, then nickname, then email; the
     * first failure toasts and returns. For example, pwd "abc" with pwdAgain "abd" stops at the
     * mismatch before the nickname is checked. Values are not trimmed, so a nickname of only
     * spaces passes.
     */
    private fun register() {
        val etNickname : CustomEditText = findViewById(R.id.etNickname)
        val nickname : String = etNickname.text.toString()
        val etPwd : CustomEditText = findViewById(R.id.etPwd)
        val pwd : String = etPwd.text.toString()
        val etPwdAgain : CustomEditText = findViewById(R.id.etPwdAgain)
        val pwdAgain : String = etPwdAgain.text.toString()
        val etEmail : CustomEditText = findViewById(R.id.etEmail)
        val email : String = etEmail.text.toString()
        if(!(pwd.isNotEmpty() && pwdAgain.isNotEmpty())){
            Toast.makeText(this,"密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }else{
            if(!(pwd.equals(pwdAgain))){
                Toast.makeText(this,"两次密码不一致", Toast.LENGTH_SHORT).show()
                return
            }else{
                if(!(nickname.isNotEmpty())){
                    Toast.makeText(this,"昵称不能为空", Toast.LENGTH_SHORT).show()
                    return
                }else{
                    if(!(email.isNotEmpty())){
                        Toast.makeText(this,"邮箱不能为空", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
            }
        }
        // Only one copy of the password is sent; the repeat is used just for the local equality
        // check.
        val map = mapOf("mobile" to mobile
                ,"name" to nickname
                ,"password" to pwd
                ,"email" to email
        )
        postOkHttpJsonRequest("https://api.gallery.example/user/user/ggUserRegister",map,
                object : HttpCallBack<BaseBeanModel>() {
                    override fun onHttpSuccess(data: BaseBeanModel) {

                        Toast.makeText(this@RegisterInfoActivity,"注册成功", Toast.LENGTH_SHORT).show()
                        this@RegisterInfoActivity.finish()
                    }
                    // The activity stays open on failure, so the entered fields remain for another
                    // attempt.
                    override fun onFail(statusCode: Int, errorMsg: String) {
                        Toast.makeText(this@RegisterInfoActivity,errorMsg, Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
