/*
 * Shows knowledge entries in a paged vertical list and tints the screen and status bar with the
 * color of the first visible entry. Pull-to-refresh resets the page counter to 1 and load-more
 * advances it, and both then call getKnowledge. Its success callback rebuilds or extends
 * knowledgeList and hands the whole list to the list view. A scroll listener tracks the first
 * visible position and passes the previous and new entry colors to changeBackgroundNoTarget, whose
 * callback paints the status bar and llMain. Tapping an entry opens its detail screen with that
 * entry's tipId and color.
 */
package com.bu.taociguan.app.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bu.taociguan.app.R
import com.bu.taociguan.app.adapter.KnowledgeAdapter
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.model.DataListModel
import com.bu.taociguan.app.model.KnowledgeEntity
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.u.changeBackgroundNoTarget
import com.jaeger.library.StatusBarUtil
import com.telnotec.baseadapter.ViewOnItemClick
import com.telnotec.view.completelibrary.RefreshBuilder
import com.telnotec.view.completelibrary.RefreshWrapper
import com.telnotec.view.completelibrary.SimpleRefreshListener
import com.telnotec.view.crvlibrary.RECYCLER_VERTICAL
import kotlinx.android.synthetic.main.activity_knowledge_list.*
import org.jetbrains.anko.startActivity

class KnowledgeActivity : BaseActivity(), ViewOnItemClick {

    override val layoutId: Int = R.layout.activity_knowledge_list

    /**
     * Index of the first visible entry. It starts at 0, which matches the entry whose color page 1
     * applies.
     */
    var currentPos = 0
    val knowledgeList = arrayListOf<KnowledgeEntity>()
    /**
     * These two hold the from and to colors passed to changeBackgroundNoTarget. targetColor stays
     * empty until the first visible position changes.
     */
    var currentColor = ""
    var targetColor = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value already holds while the base class's onCreate
        // runs.
        mImageBg = false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.color_1219))
    }

    override fun initView() {
        tvTitle.text = "知识库"
        rvKnowledge.buildVerticalLayout<KnowledgeAdapter>(this).apply {
            this.setLoadListener(object : SimpleRefreshListener() {
                override fun onFusion(isRefresh: Boolean) {
                    if (isRefresh) {
                        // Refresh restarts at page 1: after pages 1 to 3 have loaded, current goes
                        // back to 1, while load-more moves it from 3 to 4.
                        current = 1
                    } else {
                        current++
                    }
                    getKnowledge()
                }
            })
        }
        rvKnowledge.builder.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (currentPos != firstItemPosition) {
                    currentPos = firstItemPosition
                    // On the first change targetColor is still empty, so currentColor keeps the
                    // first entry's color set by page 1. For example, scrolling 0→1→2 goes from
                    // entry 0's color to entry 1's, then from entry 1's to entry 2's.
                    if (targetColor.isNotEmpty()){
                        currentColor = targetColor
                    }
                    targetColor = knowledgeList[currentPos].color
                    changeBackgroundNoTarget(currentColor, targetColor, {
                        StatusBarUtil.setColorNoTranslucent(this@KnowledgeActivity, it)
                        llMain.setBackgroundColor(it)
                    })
                }
            }
        })
        getKnowledge()
    }

    override fun initData() {}

    override fun setOnItemClickListener(view: View?, position: Int) {
        // position indexes knowledgeList, which holds every loaded page in order.
        val knowledge = knowledgeList[position]
        startActivity<KnowledgeDetailsActivity>(
            "tipId" to knowledge.tipId,
            "color" to knowledge.color
        )
    }

    private fun getKnowledge() {
        getOkHttpJsonRequest(
            "https://appapis.dpm.org.cn/gugong/tip/page",
            mapOf(
                "NOT_VERIFY" to "",
                "current" to current.toString(),
                "size" to count.toString()
            ),
            object : HttpCallBack<DataListModel<KnowledgeEntity>>() {

                override fun onHttpSuccess(data: DataListModel<KnowledgeEntity>) {
                    // Page 1 replaces the list, and later pages are appended to it.
                    if (current == 1) {
                        knowledgeList.clear()
                    }
                    knowledgeList.addAll(data.data)
                    // Only a fresh first page resets the base color and paints it at once, since
                    // the scroll listener waits for a position change.
                    if (current == 1 && knowledgeList.isNotEmpty()) {
                        currentColor = knowledgeList[0].color
                        StatusBarUtil.setColorNoTranslucent(this@KnowledgeActivity, Color.parseColor(currentColor))
                        llMain.setBackgroundColor(Color.parseColor(currentColor))
                    }
                    // An empty page tells the refresh layout that there is no more data to load.
                    if (data.data.isEmpty()) {
                        rvKnowledge.builder.refreshLayout.setNoMoreData(true)
                    }
                    // The whole accumulated list is set again each time, not only the new page.
                    rvKnowledge.builder.setData(knowledgeList)
                }
            })
    }
}
