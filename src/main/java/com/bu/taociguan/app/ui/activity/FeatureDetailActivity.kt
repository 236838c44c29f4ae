/*
 * Shows a paged list of feature entries chosen by an intent index, fading the list background
 * between entries' colours and nudging text margins while the user scrolls. initView builds the
 * adapter and a scroll listener, and initData fills mData from Constant.ZT_LIST and reveals the
 * list after a delay. The scroll listener and the to-top click both go through movePage, which
 * reads mData and updates the shared currentPos, currentColor and targetColor. Pages are
 * identified through mPagerSnapHelper in getFirstVisibleItem.
 */
package com.bu.taociguan.app.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bu.taociguan.app.R
import com.bu.taociguan.app.Constant
import com.bu.taociguan.app.adapter.FeatureDetailAdapter
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.model.FeaturesEntity
import com.bu.taociguan.app.u.changeBackgroundNoTarget
import com.bu.taociguan.app.u.globalDelayPerform
import com.bu.taociguan.app.ui.view.custom.CustomTextView
import com.bu.taociguan.app.ui.view.custom.QMUIVerticalTextView
import com.bu.taociguan.app.ui.view.recycler.FRecyclerView
import com.jaeger.library.StatusBarUtil
import com.orhanobut.logger.Logger
import com.telnotec.baseadapter.ViewOnItemChildClick
import com.telnotec.utils.vhlibrary.VShow
import org.jetbrains.anko.imageResource

class FeatureDetailActivity : BaseActivity(), ViewOnItemChildClick {

    override val layoutId: Int = R.layout.activity_feature_detail
    /**
     * Rows handed to the adapter and also the source of collColour, indexed by currentPos in
     * movePage.
     */
    private val mData = arrayListOf<FeaturesEntity>()
    private lateinit var adapter: FeatureDetailAdapter
    private val mPagerSnapHelper = PagerSnapHelper()

    /*颜色渐变*/
    var currentColor = "#284C5D"
    /**
     * Empty until the first page change; after that, movePage promotes it to currentColor so each
     * fade starts where the last one ended, e.g. paging 0→1 fades #284C5D to mData[1].collColour,
     * then 1→2 fades from that colour to mData[2].collColour.
     */
    var targetColor = ""
    /**
     * Starts at 0, so a movePage(0) before any scrolling does nothing.
     */
    var currentPos = 0

    lateinit var mEntity: FeaturesEntity

    /**
     * Both flags are rewritten on every onScrolled; when dy is 0 both are false and
     * getRecyclerCurrentView changes no margins.
     */
    private var isPullingUp = false
    private var isPullDown = false
    private var HEIGHTPIX = 0  //屏幕高度
    /**
     * Pixels added or removed per onScrolled callback, not per pixel scrolled.
     */
    private val FACTOR = 1  //移动因子

    override fun initView() {
        HEIGHTPIX = resources.displayMetrics.heightPixels
        StatusBarUtil.setTransparentForImageView(this, null);
        adapter = FeatureDetailAdapter(this)
        // Child clicks on these ids arrive in setOnChildClick.
        adapter.setOnChildClick(R.id.ivToTop, R.id.tv_toTop)
        findViewById<FRecyclerView>(R.id.rvFeaDetail).setAdapter(adapter)
        findViewById<FRecyclerView>(R.id.rvFeaDetail).getRecycView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Resyncs to the snapped page once the scroll settles, in case the last onScrolled
                // saw a different page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    movePage(recyclerView.getFirstVisibleItem())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isPullingUp = dy > 0
                isPullDown = dy < 0
                // Called on every scroll frame; movePage starts a fade only when the snapped
                // position actually changes.
                movePage(recyclerView.getFirstVisibleItem())
                getRecyclerCurrentView(recyclerView)

            }
        })
    }

    /**
     * Shifts top margins inside the snapped item by FACTOR per scroll callback: tvName0,
     * ivSubTitle1 and ivSubTitle2 move with the scroll direction, while ivSubTitle3–6 move the
     * opposite way. The offsets accumulate and are never reset, so ten upward callbacks leave
     * tvName0's topMargin 10 px larger. Every item layout must hold all these ids with
     * RelativeLayout parents, or the lookups and casts throw.
     */
    fun getRecyclerCurrentView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstItem: Int = recyclerView.getFirstVisibleItem()
        val firstItemChild: View? = layoutManager.findViewByPosition(firstItem)
        if (null != firstItemChild) {
            val tvName0 = firstItemChild.findViewById<CustomTextView>(R.id.tvName0)
            val feature0Params = tvName0.layoutParams as RelativeLayout.LayoutParams

            val ivSubTitle1 = firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle1)
            val params1 = ivSubTitle1.layoutParams as RelativeLayout.LayoutParams

            if (isPullingUp) {
                feature0Params.topMargin += FACTOR
                params1.topMargin += FACTOR
                Logger.e("isPullingUp-->" + feature0Params.topMargin.toString() + "===")
            }
            if (isPullDown) {
                feature0Params.topMargin -= FACTOR
                params1.topMargin -= FACTOR
                Logger.e("isPullDown-->" + feature0Params.topMargin.toString() + "===")
            }
            // Reassigning layoutParams makes the mutated margins take effect on the next layout
            // pass.
            tvName0.layoutParams = feature0Params
            ivSubTitle1.layoutParams = params1


            val ivSubTitle2 = firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle2)
            val params2 = ivSubTitle2.layoutParams as RelativeLayout.LayoutParams

            val params3 = firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle3).layoutParams as RelativeLayout.LayoutParams
            val params4 = firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle4).layoutParams as RelativeLayout.LayoutParams
            val params5 = firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle5).layoutParams as RelativeLayout.LayoutParams
            val params6 = firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle6).layoutParams as RelativeLayout.LayoutParams

            if (isPullingUp) {
                params2.topMargin += FACTOR
                params3.topMargin -= FACTOR
                params4.topMargin -= FACTOR
                params5.topMargin -= FACTOR
                params6.topMargin -= FACTOR
                Logger.e("isPullingUp-->" + params2.topMargin.toString() + "===")
            }
            if (isPullDown) {
                params2.topMargin -= FACTOR
                params3.topMargin += FACTOR
                params4.topMargin += FACTOR
                params5.topMargin += FACTOR
                params6.topMargin += FACTOR
                Logger.e("isPullDown-->" + params2.topMargin.toString() + "===")
            }

            ivSubTitle2.layoutParams = params2
            firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle3).layoutParams = params3
            firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle4).layoutParams = params4
            firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle5).layoutParams = params5
            firstItemChild.findViewById<CustomTextView>(R.id.ivSubTitle6).layoutParams = params6
        }
    }

    override fun initData() {
        // With no extra this falls back to group 0; the index must be valid for Constant.ZT_LIST,
        // and the group must be non-empty for first().
        val position = intent.getIntExtra("ZT_POSITION", 0)
        val list = Constant.ZT_LIST[position]
        val entity = list.first()
        findViewById<CustomTextView>(R.id.tvZTTitle).setText(entity.title)
        findViewById<CustomTextView>(R.id.tvZTContent).setText(entity.content)
        // VShow is given a non-empty check on the subtitle; the name view below gets the same kind
        // of check.
        findViewById<CustomTextView>(R.id.tvSubTitle).VShow { entity.subTitle.isNotEmpty() }.text = entity.subTitle
        findViewById<QMUIVerticalTextView>(R.id.tvName).VShow { entity.wenwuName.isNotEmpty() }.text = entity.wenwuName
        findViewById<ImageView>(R.id.ivFeatures).imageResource = entity.drawable
        mData.clear()
        mData.addAll(list)
        adapter.update(mData)
        // The list starts on color_28 and keeps it until the first fade.
        findViewById<FRecyclerView>(R.id.rvFeaDetail).setBackgroundColor(getColor(R.color.color_28))
        //延时显示recyclerview
        globalDelayPerform(500) {
            findViewById<FRecyclerView>(R.id.rvFeaDetail).VShow()
        }

    }

    override fun setOnChildClick(view: View, position: Int) {
        when (view.id) {
            R.id.ivToTop, R.id.tv_toTop -> {
                // Starts the colour fade back to page 0 before the smooth scroll begins, rather
                // than waiting for the scroll to settle.
                movePage(0)
                val layoutManager = findViewById<FRecyclerView>(R.id.rvFeaDetail).getRecycView().layoutManager as LinearLayoutManager
                layoutManager.smoothScrollToPosition(findViewById<FRecyclerView>(R.id.rvFeaDetail).getRecycView(), null, 0)

            }
        }
    }


    override fun setOnChildLongClick(view: View?, position: Int) {
    }


    /**
     * Gives the adapter position of the view the snap helper would settle on, or 0 when there is
     * none, so an empty list maps to page 0.
     */
    private fun RecyclerView.getFirstVisibleItem(): Int {
        val layoutManager = this.layoutManager as LinearLayoutManager
        val firstView = mPagerSnapHelper.findSnapView(layoutManager)
        return if (firstView != null) layoutManager.getPosition(firstView)
        else 0
    }

    //颜色渐变
    private fun movePage(itemPosition: Int) {
        if (currentPos != itemPosition) {
            currentPos = itemPosition
            // currentPos is stored before this check, so a negative value is remembered and the
            // next valid position still counts as a change.
            if (currentPos < 0) return
            if (targetColor.isNotEmpty()) currentColor = targetColor
            // The position must be below mData.size, or the lookup throws.
            targetColor = mData[currentPos].collColour
            changeBackgroundNoTarget(currentColor, targetColor, action = { color ->
                findViewById<FRecyclerView>(R.id.rvFeaDetail).setBackgroundColor(color)
            })
        }
    }
}
