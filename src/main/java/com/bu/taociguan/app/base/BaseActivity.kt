/*
 * Gives the app's activities a shared abstract base: onCreate sets the subclass layout, an
 * optional transparent status bar and portrait orientation, loads the user id and token from
 * UserManager, then calls initView and initData in that order. The id and token are reloaded on
 * every resume, and the login checks depend on uid alone. Shared helpers cover the loading dialog,
 * EventBus registration, margins, request maps and hiding the keyboard. startActivity2 asks for
 * storage permission, finds a cached or newly downloaded image path through LitePal, and passes it
 * to startActivityToWare, which opens DetailsActivity and closes the loading dialog. On API 26,
 * orientation requests from translucent or floating windows are handled through reflection
 * instead.
 */
package com.bu.taociguan.app.base

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.ApplicationInstance
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.ImageEntity
import com.bu.taociguan.app.u.getAndSaveImage
import com.bu.taociguan.app.ui.activity.DetailsActivity
import com.bu.taociguan.app.ui.view.custom.BottomLoginView
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.jaeger.library.StatusBarUtil
import com.orhanobut.logger.Logger
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import com.telnotec.view.actionsheet.BottomSheetView
import com.telnotec.utils.cmhlibrary.ShowToast
import com.telnotec.utils.cmhlibrary.checkNetworkConnected

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.litepal.LitePal

abstract class BaseActivity : SuperActivity() {
    var uid: String? = null    //    用户id
    var token: String = ""    //    访问令牌
    /**
     * Start at 1 and 20; nothing in this class changes them, so subclasses own their updates.
     */
    var current: Int = 1
    var count: Int = 20

    /**
     * 加载框
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Read once in onCreate, so a subclass must set it to false before calling super.onCreate to
     * keep the status bar untouched.
     */
    var mImageBg: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when {
            // A missing network only shows a toast; creation continues normally.
            !checkNetworkConnected() -> ShowToast("\u8bf7\u68c0\u6d4b\u7f51\u7edc\u540e\u518d\u8bd5")
        }
        // The layout is set before initView, and loadUidAndToken runs before initView and
        // initData, so subclasses see their views and the current login.
        setContentView(layoutId)
        if (mImageBg) {
            StatusBarUtil.setTransparentForImageView(this, null)
        }
        // This assignment goes through the overridden setRequestedOrientation below, so on API 26
        // translucent or floating pages it may not take effect.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        loadUidAndToken()
        initView()
        initData()
        Logger.e("\u5f53\u524d\u9875\u9762" + componentName.className)
        ApplicationInstance.addActivity(this)
    }


    abstract fun initView()

    abstract fun initData()

    abstract val layoutId: Int


    override fun onResume() {
        super.onResume()
        // Reloading here means a login or logout done in another screen shows up when the user
        // returns to this one.
        loadUidAndToken()
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * 获得uid和token
     */
    fun loadUidAndToken() {
        // Both values are overwritten on each call, so uid follows whatever UserManager holds at
        // that moment, including null.
        uid = UserManager.userData.user_id
        token = UserManager.userData.access_token
    }

    /**
     * 检查登录
     */
    val isLogin: Boolean
        get() = isNoNull(uid)

    val isNotLogin: Boolean
        get() = !isNoNull(uid)

    /**
     * 未登录时弹出底部登录框
     */
    fun showLoginAlert(onLogin: () -> Unit) {
        val sheet = BottomSheetView<BottomLoginView>(this)
        sheet.setView(BottomLoginView(this, sheet)) { }
        sheet.show()
    }


    /**
     * EventBus
     */
    fun enableEventBus() {
        // The check makes repeated calls harmless, because registering the same subscriber twice
        // would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check keeps onDestroy working for subclasses that never called enableEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 判断是否为全面屏
     */
    private var mHasCheckAllScreen: Boolean = false
    private var mIsAllScreenDevice: Boolean = false

    /**
     * Portrait and landscape are handled alike by dividing the longer real side by the shorter
     * one. For example, 1080x2160 gives 2.0, which is at least 1.97, so it returns true. 2340x1080
     * is swapped to 1080 by 2340 and gives about 2.17, so true. 1080x1920 gives about 1.78, so
     * false.
     */
    val isAllScreenDevice: Boolean
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        get() {
            if (mHasCheckAllScreen) {
                return mIsAllScreenDevice
            }
            // The flag is set before the API check, so the false result on devices below API 21 is
            // also cached and later calls return at once.
            mHasCheckAllScreen = true
            mIsAllScreenDevice = false
            // 低于 API 21的，都不会是全面屏。。。
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false
            }
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (windowManager != null) {
                val display = windowManager.defaultDisplay
                val point = Point()
                // getRealSize includes system bars, so the ratio reflects the whole panel rather
                // than the app area.
                display.getRealSize(point)
                val width: Float
                val height: Float
                if (point.x < point.y) {
                    width = point.x.toFloat()
                    height = point.y.toFloat()
                } else {
                    width = point.y.toFloat()
                    height = point.x.toFloat()
                }
                if (height / width >= 1.97f) {
                    mIsAllScreenDevice = true
                }
            }
            return mIsAllScreenDevice
        }


    /**
     * dsl-kotolin anko 参数补齐
     */
    fun array(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) = arrayOf(dip(left), dip(top), dip(right), dip(bottom))

    /**
     * View Margin
     * params：1.View 2.Array<Int> ( left, top, right, bottom )，为0的不修改
     */
    fun infinityParams(vararg params: Pair<View, Array<Int>>) {
        // Zero means do not modify, so a margin can't be reset to 0 this way. For example,
        // array(top = 16) changes only topMargin, to dip(16). Each view must already have
        // MarginLayoutParams, or the cast throws.
        params.forEach {
            val view = it.first.layoutParams as ViewGroup.MarginLayoutParams
            if (it.second[0] != 0) view.leftMargin = it.second[0]
            if (it.second[1] != 0) view.topMargin = it.second[1]
            if (it.second[2] != 0) view.rightMargin = it.second[2]
            if (it.second[3] != 0) view.bottomMargin = it.second[3]
            // The params are assigned back to the view so the new margins trigger a layout pass.
            it.first.layoutParams = view
        }
    }

    fun getMap(vararg    pairs: Pair<String, String>): Map<String, String> {
        val map = hashMapOf<String, String>()
        // The NOT_VERIFY entry is written first, so a caller pair with the same key replaces it.
        // Among duplicate caller keys, the last one wins.
        map["NOT_VERIFY"] = ""
        map.putAll(pairs)
        return map
    }

    fun postMap(vararg    pairs: Pair<String, String>): Map<String, String> {
        val map = hashMapOf<String, String>()
        map["NOT_VERIFY"] = ""
        map.putAll(pairs)
        return map
    }


    /**
     * 显示加载框
     */
    fun showLoading(text: String = "\u52a0\u8f7d\u4e2d") {
        // The dialog is built only once, so the text passed on later calls is ignored and the
        // first text stays.
        if (loadingDialog == null)
            loadingDialog = LoadingDialog(this).apply { setLoadingText(text).setSuccessText("\u52a0\u8f7d\u6210\u529f") }
        loadingDialog?.show()

    }

    fun dismissLoading() {
        // Does nothing if showLoading was never called.
        loadingDialog?.close()
    }


    /**
     * 陶瓷馆跳转
     */
    fun startActivity2(entity: ChinaWareEntity, view: View, favoritePosition: String) {
        val requestArray = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionsUtil.requestPermission(this, object : PermissionListener {
            // Runs the same steps as permissionGranted below, so the details page opens whether or
            // not storage access is given.
            override fun permissionDenied(permission: Array<String>) {
                showLoading()
                val bundle = Intent(this@BaseActivity, DetailsActivity::class.java).apply {
                    putExtra("color", entity.unitColour)
                    putExtra("favoriteposition", favoritePosition) //位置
                    // The shared view gets the entity name as its transition name, and
                    // startActivityToWare later reads it back from the view to build the scene
                    // transition.
                    view.transitionName = entity.name //转场动画名字
                    putExtra("TRANSITION_NAME", entity.name) //转场动画名字
                    putExtra("HAS_ANIM", entity.hasAnim) //有无转场动画
                    putExtra("collId", entity.collId)
                }
                val imageData = LitePal.where("imageId=?", entity.collId)
                val find = imageData.find(ImageEntity::class.java)
                var path: String = ""
                // The image is downloaded again when no record exists for collId, or when the
                // stored imageName no longer matches collImg. Otherwise the saved imagePath is
                // reused without a request.
                if (find.isNullOrEmpty() || entity.collImg != find[0].imageName) {
                    Logger.e("\u7f51\u7edc\u8bf7\u6c42")
                    // The download uses collImg3 as the URL and collImg as the name. The
                    // callback's path is saved in a new record or written into the existing one,
                    // and only then is the activity started, so the loading dialog stays up until
                    // the image is ready.
                    getAndSaveImage(url = entity.collImg3, name = entity.collImg) {
                        if (find.isNullOrEmpty()) {
                            Logger.e("\u7f51\u7edc\u8bf7\u6c42 \u521b\u5efa")
                            with(ImageEntity()) {
                                imageName = entity.collImg
                                imagePath = it
                                imageId = entity.collId
                                save()
                            }
                        } else {
                            Logger.e("\u7f51\u7edc\u8bf7\u6c42 \u66f4\u65b0")
                            with(find[0]) {
                                imageName = entity.collImg
                                imagePath = it
                                update()
                            }
                        }
                        path = it
                        startActivityToWare(bundle, view, path)
                    }
                } else {
                    Logger.e("\u672c\u5730\u8bfb\u53d6")
                    path = find[0].imagePath
                    startActivityToWare(bundle, view, path)
                }
            }

            // Shows the loading dialog, then builds the DetailsActivity intent with color,
            // position, transition and collection extras.
            override fun permissionGranted(permission: Array<String>) {
                showLoading()
                val bundle = Intent(this@BaseActivity, DetailsActivity::class.java).apply {
                    putExtra("color", entity.unitColour)
                    putExtra("favoriteposition", favoritePosition) //位置
                    view.transitionName = entity.name //转场动画名字
                    putExtra("TRANSITION_NAME", entity.name) //转场动画名字
                    putExtra("HAS_ANIM", entity.hasAnim) //有无转场动画
                    putExtra("collId", entity.collId)
                }
                val imageData = LitePal.where("imageId=?", entity.collId)
                val find = imageData.find(ImageEntity::class.java)
                var path: String = ""
                // Same cache rule as above: the first matching ImageEntity is compared with
                // collImg.
                if (find.isNullOrEmpty() || entity.collImg != find[0].imageName) {
                    Logger.e("\u7f51\u7edc\u8bf7\u6c42")
                    getAndSaveImage(url = entity.collImg3, name = entity.collImg) {
                        if (find.isNullOrEmpty()) {
                            Logger.e("\u7f51\u7edc\u8bf7\u6c42 \u521b\u5efa")
                            with(ImageEntity()) {
                                imageName = entity.collImg
                                imagePath = it
                                imageId = entity.collId
                                save()
                            }
                        } else {
                            Logger.e("\u7f51\u7edc\u8bf7\u6c42 \u66f4\u65b0")
                            with(find[0]) {
                                imageName = entity.collImg
                                imagePath = it
                                update()
                            }
                        }
                        path = it
                        startActivityToWare(bundle, view, path)
                    }
                } else {
                    Logger.e("\u672c\u5730\u8bfb\u53d6")
                    path = find[0].imagePath
                    startActivityToWare(bundle, view, path)
                }
            }
        }, *requestArray)
    }


    /**
     * 陶瓷馆跳转二
     */
    internal fun startActivityToWare(bundle: Intent, view: View, path: String) {
        bundle.putExtra("path", path)//路径
        val transitionName = view.transitionName
        // If HAS_ANIM is absent it is treated as true. The transition options are built either way
        // but passed only when the flag is set.
        val extra = bundle.getBooleanExtra("HAS_ANIM", true)
        val toBundle = ActivityOptions.makeSceneTransitionAnimation(this@BaseActivity, view, transitionName).toBundle()
        if (extra) {
            // The result returns to onActivityResult under request code 10086.
            super.startActivityForResult(bundle, 10086, toBundle)
        } else {
            super.startActivityForResult(bundle, 10086)
        }
        // Closes the dialog opened by startActivity2 once the launch has been requested.
        dismissLoading()
    }

    /**
     * 隐藏键盘
     */
    open fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            // Does nothing when no view has focus, since hideSoftInputFromWindow needs a window
            // token.
            imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Android 8.0 上透明或浮动的页面设置方向会报错：Only fullscreen activities can request orientation
     * @param requestedOrientation
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Only exactly API 26 with a translucent or floating window skips the framework call. In
        // that case the stored orientation is cleared instead of applying the requested value.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(this)) {
            Logger.e("onCreate fixOrientation when Oreo, result = " + fixOrientation())
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    /**
     * 通过反射，获得definition.getWindowIsTranslucent() 和 getWindowIsFloating方法的返回值。
     */
    open fun isTranslucentOrFloating(activity: Activity): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the internal Window styleable array and a hidden ActivityInfo method by
            // reflection. Any exception, such as a missing class or method, leaves the result
            // false.
            val styleableRID = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            val ta = activity.obtainStyledAttributes(styleableRID)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.setAccessible(true)
            // The method is invoked with a null receiver, so it is called as a static method on
            // the theme's attributes.
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            ta.recycle()
            m.setAccessible(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isTranslucentOrFloating
    }

    private fun fixOrientation(): Boolean {
        try {
            // Changes this activity's own ActivityInfo through reflection, setting its orientation
            // to unspecified. It returns true on success, or false if the field can't be reached.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.setAccessible(true)
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.setAccessible(false)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }


}
