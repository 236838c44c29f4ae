/*
 * Robolectric tests for the menu that MainActivity shows as the LoginView bAlert: WeChat login and
 * cancel, logout behind a confirm dialog, and the screen each entry opens when logged out and in.
 * WeChat is played by sending a SendAuth response to WXEntryActivity through the SDK's message
 * channel and building that activity from the recorded intent. tap clicks an entry and returns the
 * next started intent or null. opened also builds the target so its own setup runs.
 */
package com.bu.taociguan.app

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bu.taociguan.app.ui.activity.AboutActivity
import com.bu.taociguan.app.ui.activity.AgreementActivity
import com.bu.taociguan.app.ui.activity.BindMobileActivity
import com.bu.taociguan.app.ui.activity.BindWeChatActivity
import com.bu.taociguan.app.ui.activity.ExhibitsListActivity
import com.bu.taociguan.app.ui.activity.HistoryActivity
import com.bu.taociguan.app.ui.activity.MainActivity
import com.bu.taociguan.app.ui.activity.QrCodeActivity
import com.bu.taociguan.app.ui.view.custom.LoginView
import com.bu.taociguan.app.wxapi.WXEntryActivity
import com.github.dfqin.grantor.PermissionActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.telnotec.utils.cmhlibrary.getCommonPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.StubBackend

class MenuTest : AppTest() {
    private lateinit var main: MainActivity
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh MainActivity into main and opens the menu with the function icon; tap reads
     * started intents from this main.
     */
    private fun openMenu(): LoginView {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ivFunLayout).performClick()
        return main.findViewById(R.id.bAlert)
    }

    private fun LoginView.label(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns null when the click starts nothing; the 50 ms idle gives a posted start time to
     * queue.
     */
    private fun LoginView.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        idleFor(50)
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Fails unless the intent targets c, then builds and sets up that activity from it.
     */
    private fun opened(i: Intent?, c: Class<out Activity>) {
        assertEquals(c.name, i!!.component!!.className)
        Robolectric.buildActivity(c, i).setup()
    }

    /** Plays WeChat: answers the auth request by starting the app's WXEntryActivity. */
    private fun wechatAnswers(err: Int, code: String) {
        val b = Bundle()
        SendAuth.Resp().apply { errCode = err; this.code = code }.toBundle(b)
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = WXEntryActivity::class.java.name; bundle = b
        })
        // The send is recorded as an activity started on the application, and the token extra is
        // put on that intent before WXEntryActivity is built from it.
        val i = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(WXEntryActivity::class.java, i).setup()
    }

    @Test
    fun wechatLoginFromMenu() {
        val menu = openMenu()
        assertEquals(View.VISIBLE, menu.visibility)
        assertEquals("微信登录", menu.label(R.id.tvLogin))
        assertEquals("绑定手机", menu.label(R.id.tvBindMobile))
        // Logged out, the login entry opens BindWeChatActivity. A successful answer finishes it,
        // changes the label, and stores uid and token, with uid matching StubBackend's user for
        // code wx-menu.
        val i = menu.tap(R.id.tvLogin)
        assertEquals(BindWeChatActivity::class.java.name, i!!.component!!.className)
        val bind = Robolectric.buildActivity(BindWeChatActivity::class.java, i).setup().get()
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-menu")
        waitUntil { bind.isFinishing && menu.label(R.id.tvLogin) == "微信已登录  登出" }
        assertEquals(StubBackend.wxLogin("wx-menu")["user_id"], getCommonPreference("uid", ""))
        assertTrue(getCommonPreference("token", "").isNotEmpty())
        assertEquals("绑定手机", menu.label(R.id.tvBindMobile))
    }

    @Test
    fun wechatCancelClosesLogin() {
        val bind = Robolectric.buildActivity(BindWeChatActivity::class.java).setup().get()
        // A cancelled answer finishes the bind screen and stores no login.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "")
        idleFor(300)
        assertTrue(bind.isFinishing)
        assertFalse(UserManager.isLogin())
        assertEquals("", getCommonPreference("uid", ""))
    }

    @Test
    fun logoutAsksToConfirm() {
        login()
        val menu = openMenu()
        waitUntil { menu.label(R.id.tvLogin) == "微信已登录  登出" }
        val tv = menu.findViewById<TextView>(R.id.tvLogin)
        // Logout is a ClickableSpan inside the login label; single() requires exactly one span,
        // and its onClick is called directly.
        fun tapLogout() = (tv.text as Spanned).run { getSpans(0, length, ClickableSpan::class.java).single().onClick(tv) }
        tapLogout()
        val d = ShadowDialog.getLatestDialog()
        assertEquals("确定退出登录?", d.findViewById<TextView>(R.id.tvGraceTitle).text.toString())
        // Negative keeps the user logged in; positive logs out, clears uid and restores both
        // labels.
        d.findViewById<View>(R.id.tvGraceNegative).performClick()
        assertTrue(UserManager.isLogin())
        tapLogout()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvGracePositive).performClick()
        assertFalse(UserManager.isLogin())
        assertEquals("", getCommonPreference("uid", ""))
        assertEquals("微信登录", menu.label(R.id.tvLogin))
        assertEquals("绑定手机", menu.label(R.id.tvBindMobile))
    }

    @Test
    fun menuEntriesOpenTheirScreens() {
        val menu = openMenu()
        // Logged out, both favourites and bind-mobile lead to BindWeChatActivity.
        assertEquals(BindWeChatActivity::class.java.name, menu.tap(R.id.tvCollecting)!!.component!!.className)
        assertEquals(BindWeChatActivity::class.java.name, menu.tap(R.id.tvBindMobile)!!.component!!.className)
        opened(menu.tap(R.id.tvPath), HistoryActivity::class.java)
        opened(menu.tap(R.id.tvAbout), AboutActivity::class.java)
        opened(menu.tap(R.id.tvAgreement), AgreementActivity::class.java)
        // Camera refused (and the tip's cancel taken): no scanner opens.
        val ask = Robolectric.buildActivity(PermissionActivity::class.java, menu.tap(R.id.tvQrCode)).setup().get()
        ask.onRequestPermissionsResult(shadowOf(ask).lastRequestedPermission.requestCode, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Drains every queued start until null and checks that none is the scanner.
        assertFalse(generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == QrCodeActivity::class.java.name })
        // With the camera granted, the QR entry opens QrCodeActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        opened(menu.tap(R.id.tvQrCode), QrCodeActivity::class.java)
        // With nothing to handle the shop link the entry starts nothing and shows a toast. Once
        // the package manager resolves that view intent, the entry starts a chooser.
        assertNull(menu.tap(R.id.tvTuLu))
        assertEquals("找不到浏览器", ShadowToast.getTextOfLatestToast())
        val view = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://shop.example/v2/showcase/homepage?kdt_id=SHOP_ID_PLACEHOLDER"))
        shadowOf(app.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        assertEquals(Intent.ACTION_CHOOSER, menu.tap(R.id.tvTuLu)!!.action)
        // Logged in, favourites opens ExhibitsListActivity with viewType 1, and bind-mobile opens
        // BindMobileActivity.
        login()
        val fav = menu.tap(R.id.tvCollecting)!!
        assertEquals(1, fav.getIntExtra("viewType", 0))
        opened(fav, ExhibitsListActivity::class.java)
        opened(menu.tap(R.id.tvBindMobile), BindMobileActivity::class.java)
        // ivClose hides the menu, with 1000 ms allowed for it to go.
        menu.findViewById<View>(R.id.ivClose).performClick()
        idleFor(1000)
        assertEquals(View.GONE, menu.visibility)
    }
}
