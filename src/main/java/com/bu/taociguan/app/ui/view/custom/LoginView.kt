package com.bu.taociguan.app.ui.view.custom

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.typeface
import com.bu.taociguan.app.model.BaseBeanModel
import com.bu.taociguan.app.model.DataObjModel
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.model.UserEntity
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.u.alphaDismiss
import com.bu.taociguan.app.u.alphaShow
import com.bu.taociguan.app.ui.activity.AboutActivity
import com.bu.taociguan.app.ui.activity.AgreementActivity
import com.bu.taociguan.app.ui.activity.BindMobileActivity
import com.bu.taociguan.app.ui.activity.BindWeChatActivity
import com.bu.taociguan.app.ui.activity.ExhibitsListActivity
import com.bu.taociguan.app.ui.activity.HistoryActivity
import com.bu.taociguan.app.ui.activity.QrCodeActivity
import com.bu.taociguan.app.ui.view.BaseView
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.jaeger.library.StatusBarUtil
import com.telnotec.specialtext.SpecialTextView
import com.telnotec.utils.cmhlibrary.ShowToast
import com.telnotec.utils.vhlibrary.VShow
import com.telnotec.view.library.GraceAlertKt
import com.telnotec.view.library.GraceAlertManager
import com.telnotec.view.library.GraceAlertView
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * Bottom panel whose taps open scanner, account, collection, history, about, catalogue and
 * agreement screens, and whose login and mobile labels follow the state held in UserManager.
 */
class LoginView : BaseView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun iniData() {
    }

    /**
     * BaseView inflates this layout, and every findViewById in initView expects its ids to be
     * present.
     */
    override fun getLayoutId() = R.layout.view_bottom_alert

    override fun initView() {
        // The camera permission is requested on every tap; the scanner opens only from the granted
        // callback, so a refusal leaves the panel unchanged.
        findViewById<CustomTextView>(R.id.tvQrCode).onClick {
            //动态申请权限
            PermissionsUtil.requestPermission(mActivity, object : PermissionListener {
                override fun permissionGranted(permission: Array<String>) {

                    mActivity.startActivity<QrCodeActivity>()
                }

                override fun permissionDenied(permission: Array<String>) {
                    // Without the camera the scanner is not opened.
                }
            }, Manifest.permission.CAMERA)
        }
        // A tap here does nothing once the user is logged in; logging out goes through the
        // special-text listener set further down instead.
        findViewById<SpecialTextView>(R.id.tvLogin).onClick {
            if (!UserManager.isLogin()) {
                //微信登录
                mActivity.startActivity<BindWeChatActivity>()
            }
        }
        findViewById<CustomTextView>(R.id.tvCollecting).onClick {
            if (!UserManager.isLogin()) {

                // Logged-out users are rerouted through tvLogin's own click, so they reach the
                // WeChat screen instead of the collection list.
                findViewById<SpecialTextView>(R.id.tvLogin).performClick()
            } else {
                //收藏
                mActivity.startActivity<ExhibitsListActivity>("viewType" to 1)
            }
        }
        //浏览记录
        findViewById<CustomTextView>(R.id.tvPath).onClick {
            mActivity.startActivity<HistoryActivity>()
        }
        // This reference is captured by the logout callback below, which resets its text; the
        // custom typeface is set before detectionLogin rebuilds the label.
        var tvLogin = findViewById<SpecialTextView>(R.id.tvLogin)
        tvLogin.typeface = AppContext.typeface
        findViewById<CustomTextView>(R.id.tvBindMobile).onClick {
            // A logged-in user who already has a non-empty mobile gets no reaction from this tap.
            if (!UserManager.isLogin()) {

                findViewById<SpecialTextView>(R.id.tvLogin).performClick()
            } else if (UserManager.userData.mobile.isEmpty()) {
                //绑定手机号
                mActivity.startActivity<BindMobileActivity>()
            }
        }


        //关于 我们
        findViewById<CustomTextView>(R.id.tvAbout).onClick {
            mActivity.startActivity<AboutActivity>()
        }

        //图录，在浏览器中打开
        findViewById<CustomTextView>(R.id.tvTuLu).onClick {
            openBrowser("https://shop.example/v2/showcase/homepage?kdt_id=SHOP_ID_PLACEHOLDER")
        }
        //用户协议
        findViewById<CustomTextView>(R.id.tvAgreement).onClick {
            mActivity.startActivity<AgreementActivity>()
        }
        // Closing fades the panel out rather than removing it, so show can bring it back later.
        findViewById<ImageView>(R.id.ivClose).onClick {
            alphaDismiss()
        }
        findViewById<SpecialTextView>(R.id.tvLogin).setSpecialListener(object : SpecialTextView.SpecialTextClick {

            // The tag is not read, and every special click opens the same confirmation. On the
            // positive button, the user is logged out, the label is reset, and detectionLogin then
            // redraws it for the logged-out state.
            override fun specialClick(tag: String) {
                val alert = GraceAlertKt<GraceAlertView>(context)
                val alertView = GraceAlertView(context)
                alert.setView(alertView)
                alertView.setTitle("确定退出登录?")
                alertView.onPositive(GraceAlertManager.textOk) {

                    UserManager.logout()
                    tvLogin.text = "登录"
                    detectionLogin()
                }
                alert.show()
            }
        })
        //判断是否是登录
        if (UserManager.isLogin()) {
            // Only a logged-in user has the profile fetched at start; a logged-out panel keeps the
            // label text from the layout until detectionLogin runs.
            getInfo()
        }

        // Registration lets onEventMainThread receive the LOGIN event posted after a sign-in
        // elsewhere.
        enableEventBus()
    }

    fun openBrowser(url: String) {

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        // resolveActivity returns null when no app handles the view intent, so a toast is shown
        // instead of starting an unresolvable intent.
        if (intent.resolveActivity(context.packageManager) != null) {
            //浏览器
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } else {
            //没有找到浏览器
            ShowToast("找不到浏览器")
        }
    }

    @Subscribe
    fun onEventMainThread(data: EventData) {
        // Only the "LOGIN" value is handled and every other event is ignored; it refetches the
        // profile, which then redraws the labels.
        when (data.what) {

            "LOGIN" -> {
                getInfo()

            }
        }
    }

    /**
     * Builds the labels from the login state. Logged in with an empty mobile gives "微信已登录", the
     * suffix "  登出" and "绑定手机"; logged out gives "微信登录", an empty suffix and "绑定手机".
     */
    internal fun detectionLogin() {

        val loginTitle = if (UserManager.isLogin()) "微信已登录" else "微信登录"
        val loginPS = if (UserManager.isLogin()) "  登出" else ""
        val loginMobile = if (UserManager.isLogin() && UserManager.userData.mobile.isNotEmpty()) UserManager.userData.mobile else "绑定手机"

        // The spans must be opened with setConnectionMode and closed with specialTextComplete, or
        // the appended title and suffix are not applied.
        findViewById<SpecialTextView>(R.id.tvLogin).setConnectionMode()
                .specialConnectionAppend(
                        loginTitle, R.color.color_fdb9_80)
                .specialConnectionAppend(
                        loginPS, R.color.color_fdb9_30, 0, true)
                .specialTextComplete()
        findViewById<CustomTextView>(R.id.tvBindMobile).text = loginMobile
    }

    private fun getInfo() {
        val map = emptyMap<String, String>()
        // Sends an empty parameter map. Only the success path is handled here: the returned mobile
        // is copied into UserManager.userData, and detectionLogin then refreshes both labels.
        mActivity.getOkHttpJsonRequest("https://api.example/user/user/info", map, object : HttpCallBack<DataObjModel<UserEntity>>() {
            override fun onHttpSuccess(data: DataObjModel<UserEntity>) {
                UserManager.userData.mobile = data.data.mobile
                //检测
                detectionLogin()
            }
        })
    }

    private fun unBindMobile() {
        val map = emptyMap<String, String>()
        // On success the cached mobile is cleared to an empty string, which makes the next
        // detectionLogin show "绑定手机" again.
        mActivity.getOkHttpJsonRequest("https://api.example/user/user/unBindGgMobile", map, object : HttpCallBack<BaseBeanModel>() {
            override fun onHttpSuccess(data: BaseBeanModel) {
                UserManager.userData.mobile = ""
                mActivity.toast("解绑成功")
            }
        })
    }

    fun show() {
        // The status bar is made transparent first; VShow then makes the view visible, and
        // alphaShow fades it in.
        StatusBarUtil.setTransparentForImageView(mActivity, null)
        VShow(this)

        alphaShow()
    }
}
