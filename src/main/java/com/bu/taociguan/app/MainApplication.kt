/*
 * Sets up process-wide libraries at startup and keeps a list of activities that other code
 * registers. The instance initializer installs the refresh header and footer factories. onCreate
 * then publishes the instance and hands the context to the helper library. initOkHttp configures,
 * in order, silenced logging, HTTP timeouts, screen metrics in UserManager, image placeholders,
 * analytics and share platforms, the LitePal database and the loading dialog style. addActivity
 * fills the activity list, and closeAllActivity and backHome finish entries from it.
 */
package com.bu.taociguan.app

import android.app.Activity
import android.app.Application
import com.bu.taociguan.app.task.RecyclerImageLoader
import com.bu.taociguan.app.u.AliYunOss
import com.bu.taociguan.app.ui.activity.MainActivity
import com.bumptech.glide.request.RequestOptions
import com.lzy.okhttputils.OkHttpUtils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.xiasuhuei321.loadingdialog.manager.StyleManager
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import com.telnotec.utils.cmhlibrary.CommonHelperCreate
import com.telnotec.utils.cmhlibrary.getScreenHeight
import com.telnotec.utils.cmhlibrary.getScreenWidth
import com.telnotec.view.crvlibrary.EmptyView
import com.telnotec.view.zimglibrary.ImageConfig
import org.litepal.LitePal
import org.litepal.tablemanager.callback.DatabaseListener

class MainApplication : Application() {

    /**
     * Runs when the Application object is constructed, before onCreate, so every
     * SmartRefreshLayout created later gets these header and footer defaults.
     */
    init {
        // 设置刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            MaterialHeader(context)
        }
        // 设置加载脚
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This must come first: AppContext is built from ApplicationInstance, and reading that
        // lateinit before this line throws UninitializedPropertyAccessException.
        ApplicationInstance = this
        CommonHelperCreate.setContext(this)
        initOkHttp()
    }


    /**
     * 初始化OkhttpUtils
     */
    private fun initOkHttp() {

        val formatStrategy = PrettyFormatStrategy.newBuilder()
            // 隐藏线程信息
            .showThreadInfo(false)
            // 决定打印多少行（每一行代表一个方法）
            .methodCount(1)
            .methodOffset(0)
            // (Optional) Custom tag for each log. default PRETTY_LOGGER
            .tag("陶瓷馆")
            .build()

        // 日志输出已关闭
        val adapter = object : AndroidLogAdapter(formatStrategy) {
            // This always returns false, so every Logger call in the app prints nothing, including
            // the database callbacks below; returning true turns logging back on.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        }
        Logger.addLogAdapter(adapter)
        // 网络请求工具类
        OkHttpUtils.init(this)
        //以下都不是必须的，根据需要自行选择
        OkHttpUtils.getInstance().apply {
            // 1000 * 60 = 60000 ms, so the connect, read and write limits are one minute each.
            setConnectTimeout(1000 * 60)
                .setReadTimeOut(1000 * 60)
                .setWriteTimeOut(1000 * 60)
            RecyclerImageLoader()
        }

        UserManager.run {
            // The centre uses integer halves: a 1080-wide screen gives 540, and an odd width such
            // as 1081 also gives 540.
            ScreenCenterPotionX = getScreenWidth() / 2
            ScreenCenterPotionY = getScreenHeight() / 2
            ScreenWidth = getScreenWidth()
            ScreenHeight = getScreenHeight()
        }
        // 初始化图片加载控件
        ImageConfig.run {
            // The placeholder and the error image are the same colour resource; mPlaceOptions
            // reads both values, so it must be built after they are set.
            mContext = this@MainApplication
            defPlaceholder = R.color.color_0000
            defErrImg = R.color.color_0000
            mPlaceOptions = RequestOptions().placeholder(defPlaceholder).error(defErrImg)
        }

        EmptyView.emptyViewShow = false

        AliYunOss.GetInstance()


        // umeng
        UMConfigure.setLogEnabled(false)
        // 预初始化
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        // 微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        // 新浪微博(第三个参数为回调地址)
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com")
        // 分享时使用的FileProvider
        PlatformConfig.setSinaFileProvider("com.bu.taociguan.app.fileprovider")
        PlatformConfig.setWXFileProvider("com.bu.taociguan.app.fileprovider")

        //页面统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);

        // 本地数据库
        LitePal.initialize(this)

        // Both callbacks only write through Logger, which the adapter above silences, so they
        // produce no visible output.
        LitePal.registerDatabaseListener(object : DatabaseListener {
            override fun onCreate() {
                Logger.e("数据库创建")
            }

            override fun onUpgrade(oldVersion: Int, newVersion: Int) {
                Logger.e("数据库更新 oldVersion：$oldVersion newVersion：$newVersion")
            }
        })

        // Loading动画框
        LoadingDialog.initStyle(StyleManager().apply {
            Anim(false)
            repeatTime(0)
            contentSize(-1).intercept(true)
        })


    }

    /**
     * Filled only through addActivity; closeAllActivity and backHome call finish on entries but
     * leave them in the list.
     */
    private val arrListActivity = ArrayList<Activity>()/*保存MainActivity销毁时其余存活的activity*/

    /**
     * 将MainActvity销毁时的需要保存的activity添加进入
     */
    fun addActivity(activity: Activity) {
        arrListActivity.add(activity)
    }

    /**
     * 获取保存的activity
     */
    fun getActivity(): java.util.ArrayList<Activity> {
        // Returns the live list, not a copy, so changes a caller makes also change what the close
        // methods finish.
        return arrListActivity
    }

    /**
     * Finishes every registered activity, MainActivity instances included.
     */
    fun closeAllActivity() {
        arrListActivity.forEach {
            it.finish()
        }
    }

    /**
     * Finishes every registered activity except MainActivity instances, so those stay open and the
     * user lands back on them.
     */
    fun backHome() {
        val temp = ArrayList<Activity>()
        arrListActivity.forEach {
            if (it !is MainActivity) temp.add(it)
        }
        temp.forEach {
            it.finish()
        }
    }

}
