/*
 * Sets up a timeline screen and loads its data. In initView the home button either closes the
 * screen or returns home, depending on the "activityTag" extra, and the toggle button opens the
 * exhibit list. scaleView is tied to hScrollView, and llScrollLayout's layout transition gets its
 * fade and shrink animations. After the first layout pass it stores the usable screen height and
 * its centre in UserManager, then calls hScrollView.setFirstData. initData fetches the server
 * timeline version, which clears locally stored timeline rows and images when newer, and hands the
 * unit list to TLDataDispose.
 */
package com.bu.taociguan.app.ui.activity

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.ApplicationInstance
import com.bu.taociguan.app.model.CategroyEntity
import com.bu.taociguan.app.model.DataListModel
import com.bu.taociguan.app.model.DataObjModel
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.model.TimeLineEntity
import com.bu.taociguan.app.pageViewReport
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.ui.view.timeline.TLDataDispose
import com.jaeger.library.StatusBarUtil
import com.orhanobut.logger.Logger
import com.smarx.notchlib.utils.ScreenUtil
import com.telnotec.utils.cmhlibrary.getCommonPreference
import com.telnotec.utils.cmhlibrary.getScreenHeight
import com.telnotec.utils.cmhlibrary.savePreference
import kotlinx.android.synthetic.main.activity_time_line.*

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

/**
 * Because every constructor parameter has a default, a no-argument constructor exists for the
 * system to create the activity.
 */
class TimeLineActivity(override val layoutId: Int = R.layout.activity_time_line)
    : BaseActivity() {
    /**
     * Assigned in initView. setDuration reads it, so calling setDuration before that assignment
     * throws.
     */
    private lateinit var mLayoutTransition : LayoutTransition
    /**
     * Reused buffer that getViewLocation fills in place.
     */
    private val location = IntArray(2)
    /**
     * Latest version from the server response; it stays 0 until that response arrives.
     */
    private var mCurrentVersion = 0
    /**
     * 0 means the home button only finishes this screen. Any other value goes back to home.
     */
    private var activityTag = 0

    override fun initView() {

        StatusBarUtil.setTransparentForImageView(this, null)
        activityTag = intent.getIntExtra("activityTag", 0)

        ivHome.onClick {
            if (activityTag == 0) {
                finish()
            } else {
                ApplicationInstance.backHome()
            }
        }

       ivToggle.onClick {
            startActivity<ExhibitsListActivity>()
            pageViewReport("展品列表页","展品列表页","时间轴页")
        }
        scaleView.setScaleListener(hScrollView)
        // llScrollLayout must already have a LayoutTransition, because a null here fails the
        // non-null assignment. The settings below change that container's own transition.
        mLayoutTransition = llScrollLayout.layoutTransition
        //View.GONE转变VISIBLE
        //appearing变化时的过渡动画
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, 1000L)
        // Defaults give 1000 ms for CHANGE_DISAPPEARING and 500 ms for DISAPPEARING.
        setDuration()
        // No target is given because LayoutTransition applies the animator to each child as it
        // appears.
        val  mAppearingAnim = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f)
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, mAppearingAnim)

        //VISIBLE转变为View.GONE
        //change_appearing表示因LinearLayout中部分View状态变化，而导致空间大小发生改变时需要移动控件的动画
        mLayoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING)
        // LayoutTransition retargets a copy of this animator to each child being hidden, so the
        // child shrinks to zero scale while fading out.
        val mDisappearingAnim = ObjectAnimator.ofPropertyValuesHolder(llScrollLayout,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        )
        mLayoutTransition.setAnimator(LayoutTransition.DISAPPEARING, mDisappearingAnim)

        // Posted so it runs after layout, when measuredHeight is real. setFirstData runs only
        // after the height and centre are stored.
        scaleView.post {
            // A view shorter than the screen is taken to mean a navigation bar covers the rest.
            if (scaleView.measuredHeight < getScreenHeight()) {
                val locationNavbar = ScreenUtil.getNavigationBarHeight(this)
                // The navigation bar height is subtracted from getScreenHeight(), so each visit
                // gives the same value; for example 2340 - 126 = 2214.
                UserManager.ScreenHeight = getScreenHeight() - locationNavbar
                Logger.e("是否存在---${UserManager.ScreenCenterPotionY}")
            } else {
                UserManager.ScreenHeight = getScreenHeight()
            }
            // Integer division, for example 2214 / 2 = 1107.
            UserManager.ScreenCenterPotionY = UserManager.ScreenHeight/2
            hScrollView.setFirstData()
        }
        enableEventBus()
    }

    override fun initData() {
        getTimeLineVersion()
        getAllTimeLine()
    }

    /**
     * Both values are in milliseconds. It is internal, so other classes in the module can retime
     * the transition after initView.
     */
    internal fun setDuration(change_disappearing: Long = 1000L, disappearing: Long = 500L) {
        //容器发生改变时其他动画时间，主要是布局位置变化时引起的动画时间
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING,change_disappearing)
        //设置View消失的时间
        mLayoutTransition.setDuration(LayoutTransition.DISAPPEARING,disappearing)

    }

    override fun onDestroy() {
        super.onDestroy()
        hScrollView.destroyResources()
    }


    private fun getAllTimeLine() {
        getOkHttpJsonRequest("https://appapis.dpm.org.cn/gugong/collection/getAllUnit", emptyMap<String, String>(),
                object : HttpCallBack<DataListModel<CategroyEntity>>() {
                    override fun onHttpSuccess(data: DataListModel<CategroyEntity>) {
                        // The whole received list replaces TLDataDispose's source data.
                        TLDataDispose.setSourceData(data.data)
                    }
                })
    }

    private fun getTimeLineVersion() {
        getOkHttpJsonRequest("https://appapis.dpm.org.cn/gugong/collection/getSjzCollVersion", emptyMap<String, String>(),
                object : HttpCallBack<DataObjModel<CategroyEntity>>() {
                    override fun onHttpSuccess(data: DataObjModel<CategroyEntity>) {
                        mCurrentVersion = data.data.sjzVersion
                        // Returns 0 when no version has been saved yet, so a server version of 0
                        // clears nothing.
                        val localVersion: Int = getCommonPreference("TIME_LINE_VERSION", 0)
                        // Only a strictly newer server version triggers the clearing of stored
                        // TimeLineEntity rows and the wwImg path.
                        if (localVersion < mCurrentVersion) {
                            LitePal.deleteAll(TimeLineEntity::class.java)
                            val path = AppContext.filesDir.absolutePath+ "/wwImg"
                            val file =  File(path)
                            file.delete()
                            Logger.e("删除数据")
                        }
                        // Saved whether or not clearing happened, so the same version never clears
                        // twice.
                        savePreference(mCurrentVersion, "TIME_LINE_VERSION")
                    }
                })
    }

    @Subscribe
    fun onEventMainThread(data: EventData) {
        when (data.what) {
            "CLICK_TIMELINE" -> {
            }
        }
    }

    /**
     * Returns the shared location array. The next call overwrites it, so callers must copy values
     * they keep.
     */
    private fun getViewLocation(view: View): IntArray {
        view.getLocationOnScreen(location)
        return location
    }

}
