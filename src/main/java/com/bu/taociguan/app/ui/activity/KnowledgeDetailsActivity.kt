/*
 * Shows the details of one knowledge point and the collection items linked to it. initView reads
 * the tipId and color extras, tints the status bar and root layout, sets up a two-column grid and
 * starts the detail request. The request callback fills the title and intro text and loads the
 * linked items into relatedCollList, which also backs the grid. A grid click looks up the same
 * list by position, so the list and the adapter data must stay in step.
 */
package com.bu.taociguan.app.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.ArrayMap
import android.view.View

import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.R
import com.bu.taociguan.app.adapter.RelationAdapter
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.exhibitClickReport
import com.bu.taociguan.app.typeface
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.DataObjModel
import com.bu.taociguan.app.model.KnowledgeEntity
import com.bu.taociguan.app.model.LabelEntity
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.u.autoMoveFalling
import com.bu.taociguan.app.u.autoMoveRising
import com.jaeger.library.StatusBarUtil
import com.telnotec.baseadapter.ViewOnItemClick

import kotlinx.android.synthetic.main.activity_knowledge_details.*

import org.jetbrains.anko.backgroundColor

class KnowledgeDetailsActivity : BaseActivity(), ViewOnItemClick {

    override val layoutId = R.layout.activity_knowledge_details

    private var mTipId  = ""
    private var mColor  = ""
    /**
     * Shared by the request callback, which refills it, and the click handler, which reads it by
     * grid position.
     */
    private val relatedCollList = ArrayList<ChinaWareEntity>()

    private val mapImportant = ArrayList<LabelEntity>()
    private val mapImportantId = ArrayMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already set when the inherited creation
        // code runs.
        mImageBg = false
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        tvTitle.text = "知识点详情"
        mTipId = intent.getStringExtra("tipId") ?: ""
        mColor = intent.getStringExtra("color") ?: ""

        // The color extra must be a string that Color.parseColor accepts, such as "#RRGGBB", or
        // this call throws.
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor(mColor))
        llMain.backgroundColor = Color.parseColor(mColor)

        // This activity is passed in as the ViewOnItemClick listener, so item taps arrive in
        // setOnItemClickListener below.
        rvCollection.buildGridLayout(RelationAdapter(this),2)

        getData()
        tvIntro.typeface = AppContext.typeface

        // A scrollY above oldScrollY means a downward scroll and raises the flower image; any
        // other change, including an equal value, takes the falling branch.
        nsvLayout.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY > oldScrollY) {
                ivFlower1.autoMoveRising()
            } else {
                ivFlower1.autoMoveFalling()
            }
        }
    }

    override fun initData() {}

    private fun getData(){

        getOkHttpJsonRequest("https://api.service.example/app/tip/detail", getMap("tipId" to mTipId), object : HttpCallBack<DataObjModel<KnowledgeEntity>>(){

            override fun onHttpSuccess(data: DataObjModel<KnowledgeEntity>) {
                // If the response has no data object, nothing on screen changes.
                data.data?.run {
                    tvName.text = keyword

                    relatedCollList.clear()

                    tvIntro.text = content

                    joinCollList?.let {
                        relatedCollList.addAll(it)
                        // The adapter gets the same list instance that the click handler later
                        // reads.
                        rvCollection.builder.setData(relatedCollList)
                    }

                }

            }
        })
    }

    override fun setOnItemClickListener(view: View, position: Int) {
        val entity = relatedCollList[position]
        // The item's image view is handed to startActivity2 along with the entity.
        val viewChinaWare = view.findViewById<View>(R.id.ivChinaware)
        startActivity2(entity,viewChinaWare,"知识点详情页")
        // Logs the tap with the item's collId, its name and this page's label.
        exhibitClickReport(entity.collId,entity.name,"知识点详情页")
    }
}
