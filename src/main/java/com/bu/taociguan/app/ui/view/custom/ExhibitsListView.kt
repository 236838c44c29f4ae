/*
 * Displays exhibit entries in a two-column staggered grid and lets the user toggle a like on each
 * one. Loading is driven from outside through onLoadData. It queries a paged collection endpoint
 * with the host activity's current page and page size, replaces the list on page 1 or appends to
 * it otherwise, and hands the result to the recycler builder. mData is shared by the fetch
 * callback and both click handlers, which index into it by adapter position. The host context must
 * be a BaseActivity, because navigation, login checks and every request go through it.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.adapter.CulturalRelicAdapter
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.exhibitClickReport
import com.bu.taociguan.app.interfaces.DataListener
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.DataListModel
import com.bu.taociguan.app.model.DataObjModel
import com.bu.taociguan.app.pageViewReport
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.u.RecyclerGridDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telnotec.baseadapter.SimpleItemChildClick
import com.telnotec.baseadapter.ViewOnItemClick
import com.telnotec.view.crvlibrary.CleverRecyclerView

/**
 * 展品列表
 */
class ExhibitsListView(context: Context) : FrameLayout(context), DataListener {

    private lateinit var mCleverRecyclerView: CleverRecyclerView

    private lateinit var relicAdapter: CulturalRelicAdapter

    private val mActivity: BaseActivity

    init {
        // The cast throws ClassCastException for any other kind of context, so the view can only
        // be created inside a BaseActivity.
        mActivity = context as BaseActivity

        initView()
    }

    /**
     * This is the list that the builder last received. Click positions index it directly, so it
     * has to stay in step with what the adapter shows.
     */
    val mData = ArrayList<ChinaWareEntity>()

    private fun initView() {
        mCleverRecyclerView = CleverRecyclerView(context)
        addView(mCleverRecyclerView)

        relicAdapter = CulturalRelicAdapter(this)
        relicAdapter.setOnItemClick(object : ViewOnItemClick {
            override fun setOnItemClickListener(v: View, positon: Int) {
                val chinaWareEntity = mData[positon]

                mActivity.startActivity2(chinaWareEntity, v.findViewById<View>(R.id.ivChinaware), "展品列表页")

                pageViewReport("展品详情页", chinaWareEntity.name, "展品列表页")
                exhibitClickReport(
                    chinaWareEntity.collId,
                    chinaWareEntity.name,
                    "展品列表页"
                )
            }

        })
        relicAdapter.setOnChildClick(object : SimpleItemChildClick() {
            override fun setOnChildClick(v: View, position: Int) {
                // The login prompt is shown only when the activity sets isNotLogin and UserManager
                // reports no login. The empty lambda adds no follow-up action, and the like state
                // stays unchanged.
                if (mActivity.isNotLogin && !UserManager.isLogin()) {
                    mActivity.showLoginAlert({

                    })
                    return
                }

                val chinaWareEntity = mData[position]
                // The toggle is optimistic: isLike flips and the grid redraws at once. The request
                // callbacks override nothing, so a server reply never changes the local flag.
                if (chinaWareEntity.isLike == 0) {
                    chinaWareEntity.isLike = 1
                    addCollection(chinaWareEntity.collId)
                } else {
                    removeCollection(chinaWareEntity.collId)
                    chinaWareEntity.isLike = 0
                }
                relicAdapter.notifyDataSetChanged()
            }
        }, R.id.collectView)

        // Two spans are set here, matching the two-column StaggeredGridLayoutManager set just
        // below.
        val builder = mCleverRecyclerView.buildGridLayout(relicAdapter, 2)

        builder.recyclerOperation.setDivider(RecyclerGridDecoration())
            .setLayoutManager(StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL))

        builder.recyclerView.isNestedScrollingEnabled = true
    }

    /**
     * 添加收藏
     */
    private fun addCollection(collId: String) {
        mActivity.postOkHttpJsonRequest(
            "https://appapis.dpm.org.cn/gugong/like/add", mapOf(
                "collId" to collId,
            ),
            object :
                HttpCallBack<DataObjModel<Boolean>>() {

            }
        )
    }

    /**
     * 删除收藏
     */
    private fun removeCollection(collId: String) {
        mActivity.getOkHttpJsonRequest(
            "https://appapis.dpm.org.cn/gugong/like/delete", mapOf(
                "collId" to collId,
            ),
            object :
                HttpCallBack<DataObjModel<Boolean>>() {

            }
        )
    }


    override fun onLoadData(
        epochIds: String,
        categoryIds: String,
        ykIds: String,
        keywords: String,
        refreshLayout: SmartRefreshLayout
    ) {
        mActivity.getOkHttpJsonRequest(
            "https://appapis.dpm.org.cn/gugong/collection/pageApp", mapOf(
                if (mActivity.isLogin) Pair("", "") else Pair("NOT_VERIFY", ""),
                "current" to mActivity.current.toString(),
                "size" to mActivity.count.toString(),
                "orderBy" to "createTime",
                "queryType" to "now",
                "epochIds" to epochIds,
                "categoryIds" to categoryIds,
                "ykIds" to ykIds,
                "keywords" to keywords,
            ),
            object : HttpCallBack<DataListModel<ChinaWareEntity>>() {
                override fun onHttpSuccess(data: DataListModel<ChinaWareEntity>) {
                    // Page 1 is a fresh load, so old items are dropped. Later pages append: with
                    // current=3, the items from pages 1 and 2 stay and page 3's items are added.
                    if (mActivity.current == 1) mData.clear()

                    // The drag rate is 0.5 for the first page and 2 for later pages.
                    if (mActivity.current <= 1) {
                        refreshLayout.setDragRate(0.5f)
                    } else {
                        refreshLayout.setDragRate(2f)
                    }

                    mData.addAll(data.data)
                    mCleverRecyclerView.builder.setData(mData)
                    this@ExhibitsListView.clearFocus()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    refreshLayout.setHeaderMaxDragRate(5.0f)
                    // An empty page marks the end and stops further load-more. A non-empty page
                    // leaves the no-more-data flag as it was.
                    if (data.data.isEmpty()) {
                        refreshLayout.setNoMoreData(true)
                    }
                }
            }
        )
    }
}
