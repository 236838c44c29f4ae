/*
 * Shows the user's favourite exhibits in a three-column grid where some tiles span two by two,
 * loading pages from the collection endpoint when the host calls onLoadData. mData is the single
 * list the adapter renders and that the click handlers index by position, so it must stay in step
 * with what was passed to setData. Paging numbers come from the hosting ExhibitsListActivity,
 * which must be the context; page 1 replaces the list while later pages append. Long-pressing an
 * item shows its cancel layout, the cancel icon sends a delete request, and tvNo hides the layout
 * again.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.arasthel.spannedgridlayoutmanager.SpanSize
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager
import com.bu.taociguan.app.R
import com.bu.taociguan.app.adapter.MyCollectionAdapter
import com.bu.taociguan.app.interfaces.DataListener
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.DataListModel
import com.bu.taociguan.app.model.DataObjModel
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.ui.activity.ExhibitsListActivity
import com.bu.taociguan.app.ui.view.SpaceItemDecoration
import com.bu.taociguan.app.exhibitClickReport
import com.bu.taociguan.app.favoritePageReport
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telnotec.baseadapter.ViewOnItemChildClick
import com.telnotec.view.crvlibrary.CleverRecyclerView
import com.telnotec.view.crvlibrary.EmptyView

/**
 * 描述：我的收藏页面
 */
class CollectionView(context: Context) : FrameLayout(context), DataListener {
    /**
     * Throws ClassCastException unless the view is built with an ExhibitsListActivity context;
     * paging state, drawing permission and navigation all come from it.
     */
    private val mActivity: ExhibitsListActivity = context as ExhibitsListActivity

    /**
     * Positions from the adapter callbacks index straight into this list.
     */
    val mData: ArrayList<ChinaWareEntity> = ArrayList<ChinaWareEntity>()

    private lateinit var mCleverRecyclerView: CleverRecyclerView
    private var refreshLayout: SmartRefreshLayout? = null
    // 下一个大图所在的位置
    private var bigImg = 0

    init {
        initView()
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setBackgroundResource(R.color.color_5f73)//灰色背景

        val adapter = MyCollectionAdapter(this)
        mCleverRecyclerView = CleverRecyclerView(context)
        addView(mCleverRecyclerView)
        val builder = mCleverRecyclerView.buildVerticalLayout(adapter)
        // Shown by the recycler when the data set is empty.
        builder.setEmptyView(EmptyView(R.layout.collection_empty, context))//添加空视图
        builder.getRecyclerOperation()
                .setDivider(SpaceItemDecoration(2))//设置行间距
                .setLayoutManager(getLayoutManager())
        builder.getRecyclerView().setNestedScrollingEnabled(true)


        // The handler is bound to the ids listed after the object; llCancel is bound but has no
        // branch, so clicks on it do nothing here.
        adapter.setOnChildClick(object : ViewOnItemChildClick {
            override fun setOnChildClick(view: View, position: Int) {
                val data = mData[position]
                when (view.id) {
                    R.id.rlMain -> {
                        //跳转
                        mActivity.startActivity2(data,view.findViewById(R.id.ivChinaware),"我的收藏页")

                        exhibitClickReport(data.collId,data.name,"展品首页")
                    }

                    R.id.ivCancel -> {
                        //取消收藏
                        removeCollection(data.collId)

                    }
                    R.id.tvNo -> {
                        // Hides the cancel layout again and redraws only that row.
                        data.cancelLayout = false
                        adapter.notifyItemChanged(position)
                    }
                }
            }

            override fun setOnChildLongClick(view: View, position: Int) {
                val data = mData[position]
                // Flags the item and redraws its row with cancelLayout set.
                data.cancelLayout = true
                adapter.notifyItemChanged(position)
            }

        }, R.id.rlMain, R.id.tvNo, R.id.ivCancel, R.id.llCancel)


    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // While the activity's canDraw is false, super.onLayout is skipped, so children keep their
        // previous positions.
        when (mActivity.canDraw) {
            true -> {
                Logger.e("可以重绘")
                super.onLayout(changed, left, top, right, bottom)
            }
            else -> Logger.e("不能重绘")

        }
    }


    private fun getLayoutManager(): SpannedGridLayoutManager {
        val pager = SpannedGridLayoutManager(
                orientation = SpannedGridLayoutManager.Orientation.VERTICAL,
                spans = 3)
        var bigImgTag = true
        // Stateful lookup: bigImg holds the next 2x2 position and the gaps alternate 7 and 5, so
        // big tiles fall at 0, 7, 12, 19, 24 and so on. Querying position 0 resets the pattern, so
        // it relies on positions being asked in ascending order from 0.
        pager.spanSizeLookup = SpannedGridLayoutManager.SpanSizeLookup { position ->
            if (position == 0) {
                bigImg = 0 //第一个为大图
                bigImgTag = true
            }
            if (position == bigImg) {
                if (bigImgTag) {//奇数
                    bigImgTag = false
                    bigImg += 7
                } else {//偶数
                    bigImgTag = true
                    bigImg += 5
                }

                SpanSize(2, 2)
            } else {
                SpanSize(1, 1)
            }
        }
        return pager
    }

    /********************************数据接口********************************/
    override fun onLoadData(epochIds: String, categoryIds: String, ykIds: String, keywords: String, refreshLayout: SmartRefreshLayout) {
        this.refreshLayout = refreshLayout

        // current is the page number and count the page size, both owned by the activity; isLike
        // is fixed to 1 for this favourites view.
        mActivity.getOkHttpJsonRequest(
                "https://api.museum.example/gugong/collection/pageApp",
                mapOf(
                        "current" to mActivity.current.toString(),
                        "size" to mActivity.count.toString(),
                        "orderBy" to "createTime",
                        "queryType" to "now",
                        "epochIds" to epochIds,
                        "categoryIds" to categoryIds,
                        "ykIds" to ykIds,
                        "keywords" to keywords,
                        "isLike" to "1"),
                object : HttpCallBack<DataListModel<ChinaWareEntity>>() {

                    override fun onHttpSuccess(data: DataListModel<ChinaWareEntity>) {
                        // Page 1 is a fresh load, so earlier items are dropped before appending.
                        if (mActivity.current == 1)
                            mData.clear()

                        // Drag rate is damped on the first page and loosened on later ones; an
                        // empty second page means the list ended after page 1, so it is damped
                        // again.
                        if (mActivity.current <= 1) {
                            refreshLayout.setDragRate(0.5f)
                        } else {
                            refreshLayout.setDragRate(2.0f)
                        }
                        if (mActivity.current == 2 && data.data.isEmpty()) {
                            refreshLayout.setDragRate(0.5f)
                        }

                        mData.addAll(data.data)
                        // The whole list is passed each time, so appended pages show alongside
                        // earlier ones.
                        mCleverRecyclerView.builder.setData(mData)
                        this@CollectionView.clearFocus()
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        refreshLayout.setHeaderMaxDragRate(5f)

                        // An empty page stops further load-more requests.
                        if (data.data.isEmpty()) {
                            refreshLayout.setNoMoreData(true)
                        }

                        // Reports the total number of items loaded so far, not the page size.
                        favoritePageReport(mData.size)

                    }
                })


    }


    /**
     * 取消收藏
     */
    private fun removeCollection(collId: String) {
        mActivity.getOkHttpJsonRequest("https://api.museum.example/gugong/like/delete",
                mapOf("collId" to collId),
                object : HttpCallBack<DataObjModel<Boolean>>() {

                    override fun onHttpSuccess(data: DataObjModel<Boolean>) {
                        super.onHttpSuccess(data)
                    }

                })

    }


}
