/*
 * Shows a full-width horizontal carousel of exhibits that snaps one item at a time, and tints the
 * background toward the colour of the centred exhibit. initData fetches the unit dictionary and
 * the exhibit list. The list response fills mData, sets the first colour and feeds the adapter,
 * and only after that do the scroll callbacks act, because isLoadComplete gates them. During
 * scrolling, gradient tracks the snapped position in currentPos and moves the
 * currentColor/targetColor pair on by one step each time that position changes. Tapping an exhibit
 * remembers its view and opens the detail screen, and a successful result for request code 10086
 * shows that view again.
 */
package com.bu.taociguan.app.ui.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bu.taociguan.app.Constant
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.adapter.ChinawareAdapter
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.model.CategroyEntity
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.DataListModel
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.pageViewReport
import com.bu.taociguan.app.exhibitClickReport
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.u.changeBackgroundNoTarget
import com.bu.taociguan.app.u.globalDelayPerform
import com.orhanobut.logger.Logger
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchScreenManager
import com.telnotec.baseadapter.ViewOnItemChildClick
import com.telnotec.utils.cmhlibrary.getScreenWidth
import com.telnotec.utils.vhlibrary.VInvisible
import com.telnotec.utils.vhlibrary.VShow
import com.telnotec.view.zimglibrary.getLoaderImp
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(), ViewOnItemChildClick {

    override val layoutId: Int = R.layout.activity_main
    lateinit var chinawareAdapter:ChinawareAdapter

    private var notchScreenManager: NotchScreenManager = NotchScreenManager.getInstance()

    /**
     * Exhibits in adapter order; gradient, the click handler and replaceViewInfo all index it with
     * adapter positions.
     */
    private val mData = arrayListOf<ChinaWareEntity>()
    private lateinit var mRecyclerView:RecyclerView
    /**
     * Keeps one item centred after a fling; gradient uses its snap view to decide which exhibit is
     * current.
     */
    private val mPagerSnapHelper:PagerSnapHelper = PagerSnapHelper()

    override fun initView() {
        ivTimeLine.onClick {
            startActivity<TimeLineActivity>()
            pageViewReport("时间轴页","时间轴页","app首页")
        }
        ivKnowledge.onClick {
            startActivity<KnowledgeActivity>()
            pageViewReport("知识库页","知识库页","app首页")
        }

        ivFunLayout.onClick {
            bAlert.show()
        }
        // The pull-to-refresh gesture opens FeatureActivity with a scene transition, and
        // finishRefresh(false) closes the header right away because nothing is reloaded.
        refreshLayout.setOnRefreshListener {
            Logger.e("结束")

            //转场动画
            val compat = ActivityOptions.makeSceneTransitionAnimation(this)
            //启动Activity
            val intent = Intent(this, FeatureActivity::class.java)
            startActivity(intent, compat.toBundle())
            refreshLayout.finishRefresh(false)
        }
        enableEventBus()
        //设置应用填充刘海屏。
        notchScreenManager.setDisplayInNotch(this)
        //获取刘海屏区域信息。
        notchScreenManager.getNotchInfo(this,
                INotchScreen.NotchScreenCallback {
                    if (it.hasNotch) {
                        // Each rect overwrites the value, so with several notch rects only the
                        // last one's bottom is kept.
                        for (rect in it.notchRects) {
                            UserManager.AlienScreen = rect.bottom
                        }
                    }
                })



        chinawareAdapter = ChinawareAdapter(this)
        chinawareAdapter.setOnChildClick(R.id.ivChinaware)

        rvChinaware.buildHorizontalLayout(chinawareAdapter)
        val layoutParams = rvChinaware.layoutParams
        // Sets the list's width to the full screen width.
        layoutParams.width = getScreenWidth()
        rvChinaware.layoutParams =layoutParams
        val linearLayoutManager = rvChinaware.builder.recyclerView.layoutManager as LinearLayoutManager

        mRecyclerView = rvChinaware.builder.recyclerView
        mPagerSnapHelper.attachToRecyclerView(mRecyclerView)
        rvChinaware.builder.recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Until the list arrives mData is empty, so position-based lookups in gradient
                // would fail; the scroll callbacks ignore scrolling until then.
                if (!isLoadComplete) return
                //静止时才进行判断
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    gradient(linearLayoutManager)
                    // findViewById returns the first flAnim in the list's view tree, so only that
                    // one has its scroll drift reset to zero when scrolling stops.
                    recyclerView.findViewById<View>(R.id.flAnim).animate().translationX(0f)
                    val firstView =
                    //第一个可见的view
                        linearLayoutManager.findFirstCompletelyVisibleItemPosition()

                    //判断是否有postion有的是滚动但是没有居中的view
                    val findSnapView = mPagerSnapHelper.findSnapView(linearLayoutManager)
                    // A snapped item wins; if none is found yet, the first fully visible position
                    // (possibly -1) is used.
                    val indicatorPos: Int = if (findSnapView != null) {
                        linearLayoutManager.getPosition(findSnapView)
                    } else {
                        firstView
                    }
                    Logger.e("滚动$indicatorPos")
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!isLoadComplete) return
                //设置背景颜色渐变
                gradient(linearLayoutManager)
                val ivView =recyclerView.findViewById<View>(R.id.flAnim)
                //左滑向右移动，右滑,向左移动。两者的数值不同
                if (dx > 0) {
                    translationRight(ivView)
                } else {
                    val firstView =
                    //第一个可见的view
                        linearLayoutManager.findFirstVisibleItemPosition()
                    val childAt = linearLayoutManager.findViewByPosition(firstView + 1)
                    if (childAt != null) {
                        val flAnim = childAt.findViewById<View>(R.id.flAnim)
                        translationLeft(flAnim)
                    }
                }
            }
        })
        // On full-screen devices the adapter runs in infinite mode and the time-line button gets
        // extra top spacing.
        if (isAllScreenDevice) {
            chinawareAdapter.isInfinity = true
            infinityParams(ivTimeLine to array(top = 44))
        }
        pageViewReport("app首页","app首页","开屏页")
    }
    /**
     * Starts at 0, the first exhibit, so a gradient call that still resolves to position 0 changes
     * nothing; the first colour is set directly in onHttpSuccess.
     */
    var currentPos=0
    var currentColor :String = ""
    var targetColor :String = ""

    /**
     * Set only by a successful exhibit-list response and never cleared.
     */
    private var isLoadComplete = false


    /**
     * Works out the current item the same way as the idle handler, and starts a colour change only
     * when that item differs from the last one seen.
     */
    private fun gradient(linearLayoutManager: LinearLayoutManager) {
        val firstCompletelyVisibleItemPosition =
            linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        val findSnapView = mPagerSnapHelper.findSnapView(linearLayoutManager)

        val indicatorPos: Int = if (findSnapView != null) {
            linearLayoutManager.getPosition(findSnapView)
        } else {
            firstCompletelyVisibleItemPosition
        }

        // currentPos is updated even to -1, so a later valid position always counts as a change.
        if (currentPos != indicatorPos) {
            currentPos = indicatorPos
        }else{
            return
        }
        if (currentPos < 0) return


        // Example: scrolling 0→1 leaves currentColor as item 0's colour (targetColor is still
        // empty) and targets item 1; then 1→2 starts from item 1's colour and targets item 2.
        if (targetColor.isNotEmpty()){
            currentColor = targetColor
        }

        targetColor = mData[currentPos].collColour



        // The callback gets each colour value as an int and paints it on scaleView.
        changeBackgroundNoTarget(currentColor, targetColor){
            scaleView.setBackgroundColor(it)
        }
    }


    private fun translationRight(views: View) {
        views.translationX -= 2
    }

    private fun translationLeft(views: View) {
        views.translationX += 1
    }

    override fun initData() {
        getUnit()
        getData()
    }
    private fun getData(){
        getOkHttpJsonRequest("https://api.museum.example/app/collection/pageApp",mapOf("NOT_VERIFY" to "","size" to "1000","orderBy" to "important","queryType" to "now","ifImportant" to "1"),object : HttpCallBack<DataListModel<ChinaWareEntity>>(){
            override fun onHttpSuccess(data: DataListModel<ChinaWareEntity>) {
                // Set first so the scroll callbacks start working once the data below is in place.
                isLoadComplete = true
                mData.clear()
                mData.addAll(data.data)
                // On an empty list the background keeps its previous colour and gradient has
                // nothing to index.
                if (mData.isNotEmpty()) {
                    currentColor = mData[0].collColour
                    scaleView.setBackgroundColor(Color.parseColor(currentColor))
                }
                chinawareAdapter.update(mData)

            }
        })
    }



    /**
     * The exhibit view that was last tapped, kept so it can be shown again when the detail screen
     * returns.
     */
    private var mCurrentView:View? = null

    /**
     * Only taps on ivChinaware are handled; position indexes mData, so it must be a real list
     * position.
     */
    override fun setOnChildClick(view: View, position: Int) {
        when(view.id){
            R.id.ivChinaware ->{
                val dataDTO = mData[position]
                mCurrentView = view
                startActivity2(dataDTO,IvPlace,"展品首页")
                exhibitClickReport(dataDTO.collId,dataDTO.name,"展品首页")
            }
        }
    }

    /**
     * Puts the exhibit's third image into IvPlace and sizes and places it from per-position
     * tables, then leaves it invisible but laid out.
     */
    private fun replaceViewInfo(position:Int){
        val chinaWareEntity = mData[position]

        getLoaderImp()?.displayImage(chinaWareEntity.collImg3, IvPlace)
        val layoutParams = IvPlace.layoutParams as ViewGroup.MarginLayoutParams
        // Entries are index 0 = width / left margin and index 1 = height / top margin, so both
        // tables need an entry for every position passed in.
        val relicsSize = Constant.CULTURAL_RELICS_SIZE[position]
        val relicsMargin = Constant.CULTURAL_RELICS_MARGIN[position]
        layoutParams.width = relicsSize[0]
        layoutParams.height = relicsSize[1]
        layoutParams.leftMargin = relicsMargin[0]
        layoutParams.topMargin = relicsMargin[1]
        IvPlace.layoutParams = layoutParams
        IvPlace.VInvisible()


    }


    override fun setOnChildLongClick(view: View, position: Int) {

    }

    private fun getUnit(){
        getOkHttpJsonRequest("https://api.museum.example/app/commondict/page",mapOf("NOT_VERIFY" to "","commonType" to "coll_unit","size" to "20"),object : HttpCallBack<DataListModel<CategroyEntity>>(){
            override fun onHttpSuccess(data: DataListModel<CategroyEntity>) {
                UserManager.addUnitData(data.data)
            }
        })
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread; the method name does not
     * pick a thread.
     */
    @Subscribe
    fun onEventMainThread(data:EventData){
    when(data.what){
        "LOGIN_DATE"           -> initData()
    }
}
    /**
     * Clears the shared UserManager data, including the units added by getUnit.
     */
    override fun onDestroy() {
        super.onDestroy()
        UserManager.clearData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10086 -> {
                if (resultCode == Activity.RESULT_OK) {
                    mCurrentView?.VShow()
                    // The 100ms delay lets the restored exhibit view show before the IvPlace
                    // overlay is hidden.
                    globalDelayPerform(100L) { IvPlace.VInvisible() }

                }
            }
        }
    }

}
