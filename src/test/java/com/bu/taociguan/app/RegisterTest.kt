/*
 * Drives the mobile-binding, SMS registration and registration-info screens under Robolectric
 * against StubBackend, typing into fields and clicking views through the type and tap extensions.
 * Each tap first clears the recorded toasts, so toastAfter and the toast waits only see what that
 * click produced. Account state lives in StubBackend and UserManager, which a test seeds with
 * StubBackend.register or login before it builds an activity. Started screens are followed by
 * reading the shadow's next started intent and building the target activity from that intent.
 */
package com.bu.taociguan.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bu.taociguan.app.ui.activity.BindMobileActivity
import com.bu.taociguan.app.ui.activity.ForgetPwdActivity
import com.bu.taociguan.app.ui.activity.MainActivity
import com.bu.taociguan.app.ui.activity.RegisterActivity
import com.bu.taociguan.app.ui.activity.RegisterInfoActivity
import com.bu.taociguan.app.ui.view.custom.LoginView
import com.telnotec.utils.cmhlibrary.getCommonPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.StubBackend

class RegisterTest : AppTest() {
    /**
     * One number is shared by all tests; bindMobile expects it back as the bound mobile, and
     * info() passes it as the extra that RegisterActivity sends on.
     */
    private val mobile = "13800000001"

    /**
     * Casts the found view to EditText and replaces its text; an id missing from the content view
     * ends in a NullPointerException.
     */
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)

    private fun Activity.tap(id: Int) {
        // Without this reset, a toast left by an earlier click could satisfy a later assertNull or
        // toast wait.
        ShadowToast.reset()
        findViewById<View>(id).performClick()
    }

    /**
     * Returns null when nothing was toasted since the last tap; idleFor runs for 300 ms by default
     * before the toast is read.
     */
    private fun toastAfter(ms: Long = 300): String? {
        idleFor(ms)
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Mirrors the intent RegisterActivity starts, with the shared mobile under "mobile", and runs
     * the activity through setup before returning it.
     */
    private fun info(): RegisterInfoActivity =
        Robolectric.buildActivity(RegisterInfoActivity::class.java, Intent().putExtra("mobile", mobile)).setup().get()

    private fun RegisterInfoActivity.fill(pwd: String, again: String, nick: String, email: String) {
        // All four fields are overwritten before one confirm tap, so each step in
        // infoFormChecksInOrder replaces the earlier input instead of adding to it.
        type(R.id.etPwd, pwd); type(R.id.etPwdAgain, again); type(R.id.etNickname, nick); type(R.id.etEmail, email)
        tap(R.id.tvConfirm)
    }

    @Test
    fun bindMobile() {
        // Seeds an account that owns the shared mobile, so binding succeeds only with this name
        // and password.
        StubBackend.register(mobile, "瓷友", "pw1", "a@b.c")
        login("wx-bind")
        val a = Robolectric.buildActivity(BindMobileActivity::class.java).setup().get()
        // nextStartedActivity pops the intent it returns, so the check after the next tap sees
        // only the forgot-password intent.
        a.tap(R.id.tvReg)
        assertEquals(RegisterActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.tap(R.id.tvForgetPwd)
        val forget = shadowOf(a).nextStartedActivity
        assertEquals(ForgetPwdActivity::class.java.name, forget.component!!.className)
        // This only shows that the forgot-password intent can start its screen; the controller is
        // then dropped.
        Robolectric.buildActivity(ForgetPwdActivity::class.java, forget).setup()
        a.type(R.id.etPwd, "pw1")
        a.tap(R.id.tvBindMobile)
        // The user-name field is still empty at this point, so the tap yields no toast and the
        // screen stays open.
        assertNull(toastAfter())
        assertFalse(a.isFinishing)
        a.type(R.id.etUserName, "瓷友")
        a.type(R.id.etPwd, "bad")
        a.tap(R.id.tvBindMobile)
        // waitUntil polls because the reply toast is not there right after the click.
        waitUntil { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        assertFalse(a.isFinishing)
        a.type(R.id.etPwd, "pw1")
        a.tap(R.id.tvBindMobile)
        // Success finishes the screen, puts the mobile on UserManager.userData and writes the user
        // id to the "uid" preference.
        waitUntil { a.isFinishing }
        assertEquals(mobile, UserManager.userData.mobile)
        assertEquals(UserManager.userData.user_id, getCommonPreference("uid", ""))
        // A logout and a fresh login followed by MainActivity's LoginView showing the mobile prove
        // that the binding outlasts the session.
        UserManager.logout()
        login("wx-bind")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = main.findViewById<LoginView>(R.id.bAlert)
        waitUntil { menu.findViewById<TextView>(R.id.tvBindMobile).text.toString() == mobile }
    }

    @Test
    fun registerWithSmsCode() {
        val a = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        a.type(R.id.etUserName, mobile)
        a.tap(R.id.tvSendCode)
        // The send button switches to a "60s" countdown label once the code request has been
        // accepted.
        waitUntil { a.findViewById<TextView>(R.id.tvSendCode).text.toString() == "60s" }
        // The code is read from StubBackend only after it exists, and is then typed back into the
        // form.
        waitUntil { StubBackend.smsCode(mobile) != null }
        a.type(R.id.etCode, StubBackend.smsCode(mobile))
        a.tap(R.id.tvRegister)
        waitUntil { a.isFinishing }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(RegisterInfoActivity::class.java.name, next.component!!.className)
        assertEquals(mobile, next.getStringExtra("mobile"))
        val b = Robolectric.buildActivity(RegisterInfoActivity::class.java, next).setup().get()
        b.fill("pw1", "pw1", "瓷友", "a@b.c")
        waitUntil { b.isFinishing }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        // Registering the same mobile again returns the duplicate message, which proves that the
        // info screen created the account.
        assertEquals("该手机号已注册", StubBackend.register(mobile, "x", "y", "z"))
    }

    @Test
    fun sendCodeAndVerifyRules() {
        val a = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val send = a.findViewById<TextView>(R.id.tvSendCode)
        // With no mobile typed, tapping send leaves the label unchanged, so no countdown starts.
        val label = send.text.toString()
        a.tap(R.id.tvSendCode)
        idleFor(300)
        assertEquals(label, send.text.toString())
        StubBackend.register(mobile, "瓷友", "pw1", "a@b.c")
        a.type(R.id.etUserName, mobile)
        a.tap(R.id.tvSendCode)
        // An already-registered mobile gets the duplicate toast, and StubBackend stores no code
        // for it.
        waitUntil { ShadowToast.getTextOfLatestToast() == "该手机号已注册" }
        assertNull(StubBackend.smsCode(mobile))
        a.type(R.id.etCode, "1234")
        a.tap(R.id.tvRegister)
        // A code that was never sent starts nothing and keeps the screen open, even after a full
        // second.
        idleFor(1000)
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(a.isFinishing)
    }

    @Test
    fun infoFormChecksInOrder() {
        val a = info()
        // Each fill makes one more field valid, so the toasts show the check order: empty
        // password, mismatched repeat, empty nickname, then empty email.
        a.fill("pw1", "", "", "")
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        a.fill("pw1", "pw2", "", "")
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast())
        a.fill("pw1", "pw1", "", "")
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        a.fill("pw1", "pw1", "瓷友", "")
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast())
        // A request is made only once every local check passes; because another account owns the
        // number, the duplicate toast appears and the screen stays open.
        StubBackend.register(mobile, "别人", "x", "y")
        a.fill("pw1", "pw1", "瓷友", "a@b.c")
        waitUntil { ShadowToast.getTextOfLatestToast() == "该手机号已注册" }
        assertFalse(a.isFinishing)
    }
}
