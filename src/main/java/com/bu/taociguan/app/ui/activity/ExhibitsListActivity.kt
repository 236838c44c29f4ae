/*
 * Shows a refreshable list of exhibits or, when the "viewType" extra is nonzero, the user's
 * collection, with a search box, saved search history, fetched hot words and four filter
 * categories. Filter picks, history taps, hot-word taps and searches all end in autoRefresh. The
 * refresh listener then passes epochIds, categoryIds, ykIds and the search text to mDataListener,
 * the content view added in initView. Filter values come back through an EventBus "TYPE_SELECT"
 * event, which is handled against mTypeSelectIndex. History is kept in the "history" preference as
 * a JSON list.
 */
package com.bu.taociguan.app.ui.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import com.bu.taociguan.app.Constant
import com.bu.taociguan.app.R
import com.bu.taociguan.app.adapter.ClassifyAdapter
import com.bu.taociguan.app.adapter.HistoryAdapter
import com.bu.taociguan.app.adapter.HotWordsAdapter
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.ApplicationInstance
import com.bu.taociguan.app.interfaces.AppBarStateChangeListener
import com.bu.taociguan.app.interfaces.DataListener
import com.bu.taociguan.app.model.CategroyEntity
import com.bu.taociguan.app.model.DataListModel
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.model.LabelEntity
import com.bu.taociguan.app.screenClickReport
import com.bu.taociguan.app.searchSacReport
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.u.changeBackgroundNoTarget
import com.bu.taociguan.app.u.easyHeight
import com.bu.taociguan.app.u.globalDelayPerform
import com.bu.taociguan.app.u.globalScopeMain
import com.bu.taociguan.app.u.gson
import com.bu.taociguan.app.u.objectToJson
import com.bu.taociguan.app.ui.view.AutoLayoutManager
import com.bu.taociguan.app.ui.view.custom.CollectionView
import com.bu.taociguan.app.ui.view.custom.ExhibitsListView
import com.bu.taociguan.app.ui.view.custom.TypeListView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.jaeger.library.StatusBarUtil
import com.telnotec.baseadapter.SimpleItemChildClick
import com.telnotec.baseadapter.ViewOnItemClick
import com.telnotec.utils.cmhlibrary.getCommonPreference
import com.telnotec.utils.cmhlibrary.hideKeyboard
import com.telnotec.utils.cmhlibrary.savePreference
import com.telnotec.utils.vhlibrary.VDismiss
import com.telnotec.utils.vhlibrary.VShow
import com.telnotec.view.actionsheet.ActionPopupSheet
import com.telnotec.view.actionsheet.BaseActionSheet
import com.telnotec.view.completelibrary.SimpleRefreshListener
import com.telnotec.view.crvlibrary.CleverRecyclerView
import kotlinx.android.synthetic.main.activity_culturalrelic_list.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.ArrayList

class ExhibitsListActivity : BaseActivity() {
    /**
     * Assigned in initView to whichever content view is built; the refresh listener calls it, so
     * initView must have run before any refresh fires.
     */
    private lateinit var mDataListener: DataListener
    private lateinit var rvClassifyAdapter: ClassifyAdapter
    /**
     * Read from the "viewType" extra: 0 builds ExhibitsListView, and any other value builds
     * CollectionView and hides the time-line button.
     */
    private var loadViewType = 0
    override val layoutId = R.layout.activity_culturalrelic_list
    private var isSearchMode = false
    private val rvData = ArrayList<CategroyEntity>()
    private val mDataHistory = arrayListOf<LabelEntity>()
    private val mDataHotwords = arrayListOf<LabelEntity>()
    /**
     * Index of the filter category whose dropdown was opened last; onEventMainThread uses it to
     * decide which id field receives the chosen value.
     */
    private var mTypeSelectIndex = 0
    var epochIds = ""
    var categoryIds = ""
    var ykIds = ""
    /**
     * Public flag set false while the app bar is moving, and set true again 500 ms after it
     * settles collapsed or expanded.
     */
    var canDraw = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so it already holds false while the base class's
        // onCreate runs.
        mImageBg = false
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        StatusBarUtil.setColorNoTranslucent(this@ExhibitsListActivity,
            resources.getColor(R.color.color_5f73))
        loadViewType = intent.getIntExtra("viewType", 0)
        val ivTimeLine = findViewById<ImageView>(R.id.ivTimeLine)
        // The same button closes the screen normally but leaves search mode while searching,
        // because focusing the search box swaps its icon to a close icon.
        ivTimeLine.onClick {
            if (!isSearchMode) {
                finish()
            } else {
                exitSearch()
            }
        }
        val ivHome = findViewById<ImageView>(R.id.ivHome)
        ivHome.onClick {
            ApplicationInstance.backHome()
        }
        val ivDelete = findViewById<ImageView>(R.id.ivDelete)
        ivDelete.onClick {
            // An empty string counts as no history, so getHistory then hides both history views.
            savePreference("", "history")
            getHistory()
        }
        etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                exLayout.expand()
                isSearchMode = true
                ivTimeLine.VShow()
                ivTimeLine.setImageResource(R.drawable.ic_bt_close)
            }
        }
        // Returning false leaves the editor action unconsumed.
        etSearch.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                autoRefresh()
            }
            val word = etSearch.text.toString()
            // Only non-blank words are recorded, and a word already in the history is neither
            // added again nor moved.
            if (word.isNotBlank() && word.isNotEmpty()) {
                var isRepeal = false
                mDataHistory.forEach {
                    if (it.word == etSearch.text.toString()) {
                        isRepeal = true
                    }
                }
                if (!isRepeal) {
                    // Keeps at most ten entries: with ten stored, a new word removes the oldest at
                    // index 0 before it is appended, leaving ten.
                    if (mDataHistory.size > 9) {
                        mDataHistory.removeAt(0)
                    }
                    mDataHistory.add(LabelEntity(etSearch.text.toString()))
                    savePreference(mDataHistory.objectToJson(), "history")
                    getHistory()
                }
                // Reports the searched word through searchSacReport, along with whether rvData is
                // empty.
                searchSacReport(etSearch.text.toString(), "展品列表页", "搜索后${if (rvData.isNullOrEmpty()) "没有" else "有"}展示搜索结果")
                hideKeyboard()
            }
            false
        }

        //搜索历史
        val rvSearchHistory = findViewById<CleverRecyclerView>(R.id.rvSearchHistory)
        rvSearchHistory.buildHorizontalLayout<HistoryAdapter>(this).recyclerOperation.apply {
            (adapter as HistoryAdapter).apply {
                setOnItemClick(object : ViewOnItemClick {
                    override fun setOnItemClickListener(view: View, position: Int) {
                        etSearch.setText(mDataHistory[position].word)
                        autoRefresh()
                    }
                })
                setOnChildClick(object : SimpleItemChildClick() {
                    override fun setOnChildClick(view: View?, position: Int) {
                        // Removes only the tapped entry, persists the shortened list, and reloads
                        // it so the views hide once the list is empty.
                        mDataHistory.removeAt(position)
                        savePreference(mDataHistory.objectToJson(), "history")
                        getHistory()
                        hideKeyboard()
                    }
                }, R.id.iv_delete)
            }
            setLayoutManager(AutoLayoutManager())
        }

        //热词列表
        val rvSearchHot = findViewById<CleverRecyclerView>(R.id.rvSearchHot)
        rvSearchHot.buildHorizontalLayout<HotWordsAdapter>(this).recyclerOperation.apply {
            (adapter as HotWordsAdapter).setOnItemClick(object : ViewOnItemClick {
                override fun setOnItemClickListener(view: View, position: Int) {
                    etSearch.setText(mDataHotwords[position].word)
                    autoRefresh()
                    hideKeyboard()
                }
            })
            setLayoutManager(AutoLayoutManager())
        }

        //appbar折叠状态变化时切换背景色
        var startColor = "#573F36"
        var endColor = "#E1E6E6"
        var isExpande = false
        val vLineHeight = dip(40)
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.COLLAPSED -> {
                        //折叠状态
                        changeBackgroundNoTarget(startColor, endColor) { color ->
                            StatusBarUtil.setColorNoTranslucent(this@ExhibitsListActivity, color)
                            appbar.setBackgroundColor(color)
                        }
                        // The 40 dp line appears only when the bar is collapsed, and is reset to 0
                        // on expand only if a collapse happened before.
                        vLine.easyHeight(vLineHeight)
                        globalDelayPerform(500L) {
                            canDraw = true
                        }
                        isExpande = true
                    }
                    State.EXPANDED -> {
                        //展开状态
                        if (isExpande) {
                            vLine.easyHeight(0)
                            isExpande = false
                        }
                        globalDelayPerform(500L) {
                            canDraw = true
                        }
                    }
                    else -> {
                        //中间状态
                        if (isExpande) {
                            changeBackgroundNoTarget(endColor, startColor) { color ->
                                StatusBarUtil.setColorNoTranslucent(this@ExhibitsListActivity,color)
                                appbar.setBackgroundColor(color)
                            }
                        }
                    }
                }
            }

            override fun onStateChanging(appBarLayout: AppBarLayout?, offset: Int) {
                // Any nonzero offset counts as movement, so canDraw stays false until one of the
                // settled states re-enables it.
                if (offset != 0) {
                    canDraw = false
                }
            }
        })
        if (loadViewType == 0) {
            val mCateDetailView = ExhibitsListView(this@ExhibitsListActivity)
            mDataListener = mCateDetailView
            refreshLayout.addView(mCateDetailView)
        } else {
            ivTimeLine.VDismiss()
            //我的收藏
            val mCollectionView = CollectionView(this@ExhibitsListActivity)
            mDataListener = mCollectionView
            refreshLayout.addView(mCollectionView)
        }
        enableEventBus()
    }

    private fun exitSearch() {
        // Restores the time-line icon in place of the close icon; whether it is dismissed depends
        // on loadViewType, matching the collection mode that hid it in initView.
        ivTimeLine.VDismiss { loadViewType != 0 }.setImageResource(R.drawable.ic_time_line)
        exLayout.collapse()
        // Clearing the text means the next refresh loads without a search word.
        etSearch.setText(null)
        clearFocus()
        isSearchMode = false
    }

    override fun initData() {
        rvClassifyAdapter = ClassifyAdapter(this)
        // The sheet is anchored to rvClassify.
        val typeListSheet: BaseActionSheet<*> = ActionPopupSheet(rvClassify.context, rvClassify)
        val typeListView = TypeListView(rvClassify.context, typeListSheet)
        typeListSheet.setView(typeListView
        ) { }
        // Tapping a category's body or arrow opens its dropdown: every rotation is reset, the
        // tapped one is marked open, and the category is recorded in mTypeSelectIndex for the
        // TYPE_SELECT event.
        rvClassifyAdapter.setOnChildClick(object : SimpleItemChildClick() {
            override fun setOnChildClick(view: View, position: Int) {
                mTypeSelectIndex = position
                rvData.forEach {
                    it.rotation = 0 //收起
                }
                rvData[position].rotation = 1 //展开当前筛选类型
                typeListView.toggle(position, view)
                rvClassifyAdapter.update(rvData)
                screenClickReport(rvData[position].commonContent)
            }
        }, R.id.rlParent, R.id.ivArrow)
        rvClassifyAdapter.setOnItemClick(object : ViewOnItemClick {
            override fun setOnItemClickListener(view: View, position: Int) {
                // A plain item tap restores every category title to its default from
                // Constant.TYPE_LIST2 and selects only the tapped one.
                rvData.forEachIndexed { index, model ->
                    model.commonTotle = Constant.TYPE_LIST2[index]
                    model.isSelect = false
                }
                rvData[position].isSelect = true
                rvClassifyAdapter.update2(rvData)
                // Only index 0 clears all three filter ids and reloads; for example, tapping
                // category 0 after choosing an epoch sends empty epochIds on the next load.
                if (position == 0) {
                    epochIds = ""
                    categoryIds = ""
                    ykIds = ""
                    autoRefresh()
                }
            }
        })
        // Builds exactly four categories, ids "0" to "3" with index 0 preselected, so
        // Constant.TYPE_LIST and TYPE_LIST2 need at least four entries.
        for (i in 0..3) {
            val entity = CategroyEntity()
            entity.commonId = i.toString()
            entity.commonContent = Constant.TYPE_LIST[i]
            entity.commonTotle = Constant.TYPE_LIST2[i]
            if (i == 0) {
                entity.isSelect = true
            }
            rvData.add(entity)
        }
        rvClassifyAdapter.update(rvData)
        rvClassify.buildHorizontalLayout(rvClassifyAdapter).recyclerOperation.setGlobalWrapContent()
        refreshLayout.setFooterMaxDragRate(6f)
        refreshLayout.setHeaderHeight(dip(50f).toFloat())
        // Auto load-more is off, so the next page loads only on an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setEnableNestedScroll(true)
        refreshLayout.setOnRefreshLoadMoreListener(object : SimpleRefreshListener() {
            override fun onFusion(isRefresh: Boolean) {
                // A refresh resets the page counter to 1 and each load-more adds one, so after a
                // refresh and two load-mores it is 3.
                current = if (isRefresh) 1 else current + 1
                // The current filter ids and the live search text are read at load time, so
                // changing them followed by autoRefresh is enough to reload with them.
                mDataListener.onLoadData(epochIds, categoryIds, ykIds, etSearch.text.toString(), refreshLayout)
            }
        })
        autoRefresh()
        getHotwords()
    }

    private fun autoRefresh() {
        // The header drag rate is set back to 1 before each programmatic refresh.
        refreshLayout.setHeaderMaxDragRate(1f)
        refreshLayout.autoRefresh()
    }

    @Subscribe
    fun onEventMainThread(data: EventData) {
        when (data.what) {
            "TYPE_SELECT" -> {
                // Every category's rotation is reset to 2, whether or not the event carries a
                // value.
                rvData.forEach {
                    it.rotation = 2 //重置选中状态
                }
                data.data?.let {
                    (it as CategroyEntity).let {
                        // The chosen value's title replaces the open category's title, and its
                        // commonId goes to the id field for that index; at index 0 no id changes,
                        // but the list still reloads.
                        rvData[mTypeSelectIndex].commonTotle = it.commonTotle
                        when (mTypeSelectIndex) {
                            1 -> {
                                epochIds = it.commonId
                            }
                            2 -> {
                                categoryIds = it.commonId
                            }
                            3 -> {
                                ykIds = it.commonId
                            }
                        }
                        autoRefresh()
                    }
                }
                rvClassifyAdapter.update(rvData)
            }
        }
    }

    private fun clearFocus() {
        etSearch.clearFocus()
        etSearch.hideKeyboard()
    }

    private fun getHotwords() {
        getOkHttpJsonRequest(
                "https://appapis.museum.example/museum/hotword/getByType",
                mapOf("NOT_VERIFY" to "", "type" to "7")
                , object : HttpCallBack<DataListModel<LabelEntity>>() {
            override fun onHttpSuccess(data: DataListModel<LabelEntity>) {
                // On success the hot words are replaced rather than appended.
                mDataHotwords.clear()
                mDataHotwords.addAll(data.data)
                rvSearchHot.builder.setData(mDataHotwords)
            }
        })
        // getHistory is called after the request is issued, outside the callback, so history loads
        // whether or not the hot-word request succeeds.
        getHistory()
    }

    private fun getHistory() {
        // The list is cleared at once, and the reload runs inside globalScopeMain; both history
        // views stay hidden unless the stored JSON gives a non-empty list.
        mDataHistory.clear()
        globalScopeMain {
            val history = getCommonPreference("history", "")
            llHistory.VDismiss()
            rvSearchHistory.VDismiss()
            if (history.isNotEmpty()) {
                val listType = object : TypeToken<ArrayList<LabelEntity>>() {}.type
                val temp: ArrayList<LabelEntity> = gson.fromJson(history, listType)
                mDataHistory.addAll(temp)
                llHistory.VShow { mDataHistory.isNotEmpty() }
                rvSearchHistory.VShow { mDataHistory.isNotEmpty() }.builder.setData(mDataHistory)
            }
        }
    }
}
