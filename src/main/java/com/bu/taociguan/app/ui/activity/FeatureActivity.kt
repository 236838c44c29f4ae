/*
 * Shows a vertical list of feature entries, moves a flower image in each item as the list scrolls,
 * and blends the list background from one entry's color to the next. While scrolling, the scroll
 * listener shifts the ivFlower top margin of the current and the next item in opposite directions
 * by FACTOR pixels per callback. When scrolling stops, it takes the first fully visible item,
 * blends the background from currentColor to that entry's collColour, and animates the flower back
 * to its resting margin through reset. The arrow buttons and the adapter's page callback go
 * through movePage, which shares currentPos, currentColor and targetColor with the scroll
 * listener. Tapping a title opens FeatureDetailActivity with shared-element transitions.
 */
package com.bu.taociguan.app.ui.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Slide
import android.transition.TransitionSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bu.taociguan.app.Constant
import com.bu.taociguan.app.R
import com.bu.taociguan.app.adapter.FeaturesAdapter
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.model.FeaturesEntity
import com.bu.taociguan.app.specialClickReport
import com.bu.taociguan.app.u.changeBackgroundNoTarget
import com.bu.taociguan.app.ui.view.recycler.OnPageChangeListener
import com.jaeger.library.StatusBarUtil
import com.orhanobut.logger.Logger
import com.telnotec.baseadapter.ViewOnItemChildClick
import com.telnotec.utils.cmhlibrary.getPx

import kotlinx.android.synthetic.main.activity_features.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 专题
 */
class FeatureActivity : BaseActivity() ,  ViewOnItemChildClick {

    override val layoutId: Int = R.layout.activity_features
    private lateinit var adapter: FeaturesAdapter
    lateinit var mEntity: FeaturesEntity
    val mData = ArrayList<FeaturesEntity>()
    /**
     * Pixels the flower margin moves on each onScrolled callback, whatever the size of dy.
     */
    private val FACTOR = 1
    /**
     * Screen height, set in initView. 0.40625 of it is the flower's resting top margin; for
     * example, a height of 1920 gives 780.
     */
    private var HEIGHTPIX = 0
    /**
     * Direction flags taken from dy on each onScrolled call; both are false when dy is 0.
     */
    private var isPullingUp = false
    private var isPullDown = false

    override fun initView() {
        StatusBarUtil.setTransparentForImageView(this, null)
        HEIGHTPIX = resources.displayMetrics.heightPixels

        // A page selection first updates the position and colors, then animates that item's flower
        // back to rest.
        adapter = FeaturesAdapter(this, object : OnPageChangeListener {
            override fun onPageSelected(itemPosition: Int, itemView: View) {
                movePage(itemPosition)
                reset(itemView)
            }
        })

        tvSpecial.post {
            tvSpecial.setPadding(0, getPx(6), getPx(4), getPx(6))
        }

        adapter.setOnChildClick(R.id.tvFeatures)
        rvFeatures.setAdapter(adapter)
        rvFeatures.getRecycView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Colors and position are only updated once the scroll settles, not on every
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val currentPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (this@FeatureActivity.currentPos != currentPos) {
                        this@FeatureActivity.currentPos = currentPos
                        if (this@FeatureActivity.currentPos < 0) {
                            return
                        }
                        mEntity = mData[this@FeatureActivity.currentPos]
                        // The previous target becomes the start color, so each blend starts from
                        // the color last shown. Before the first change the default "#284C5D" is
                        // used.
                        if (targetColor.length > 0) {
                            currentColor = targetColor
                        }
                        targetColor = mEntity.collColour
                        changeBackgroundNoTarget(currentColor, targetColor) {
                            rvFeatures.setBackgroundColor(it)
                        }
                        // Looks up the item below the current one and sets its flower margin to 0.
                        // For example, currentPos 0 with two items gives position 1.
                        val currentPosTemp = if (adapter.itemCount > this@FeatureActivity.currentPos) this@FeatureActivity.currentPos + 1 else this@FeatureActivity.currentPos
                        val view = recyclerView.layoutManager?.findViewByPosition(currentPosTemp)
                        if (view != null) {
                            val ivFlower = view?.findViewById<ImageView>(R.id.ivFlower)
                            val params = ivFlower?.layoutParams as RelativeLayout.LayoutParams
                            params.topMargin = 0
                            ivFlower?.layoutParams = params
                        }
                    }
                    // The RecyclerView itself is passed, so reset acts on the first ivFlower found
                    // in its hierarchy.
                    reset(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isPullingUp = dy > 0
                isPullDown = dy < 0
                getRecyclerCurrentView(recyclerView)
                getRecyclerNextView()
            }
        })
        ivArrowUp.onClick {
            // Clamps at the first page. itemPosition is recorded, movePage updates the colors, and
            // then the list jumps to that page.
            val currentPosTemp = if (currentPos > 0) currentPos - 1 else 0
            itemPosition = currentPosTemp
            movePage(currentPosTemp)
            Log.e("currentPos", "currentPos" + currentPosTemp)
            rvFeatures.scrollToPosition(currentPosTemp)
        }

        ivArrowDown.onClick {
            // Clamps at the last index. For example, with two entries and currentPos 1, the
            // position stays 1.
            val currentPosTemp = if (currentPos < mData.size - 1) currentPos + 1 else mData.size - 1
            itemPosition = currentPosTemp
            movePage(currentPosTemp)
            Log.e("currentPos", "currentPos" + currentPosTemp)
            rvFeatures.scrollToPosition(currentPosTemp)
        }
        setupWindowAnimations()
    }

    /**
     * Moves the flower of the first ivFlower found in the list: up when dy is positive and down
     * when dy is negative. The margin is kept between 0 and the resting margin.
     */
    fun getRecyclerCurrentView(recyclerView: RecyclerView) {
        var view = recyclerView.findViewById<ImageView>(R.id.ivFlower)
        var params = view.layoutParams as RelativeLayout.LayoutParams

        if (isPullingUp) {
            params.topMargin -= FACTOR
            if (params.topMargin < 0)
                params.topMargin = 0
            Logger.e("isPullingUp" + params.topMargin.toString())
        }
        if (isPullDown) {
            if (params.topMargin < (HEIGHTPIX * 0.40625f).toInt())
                params.topMargin += FACTOR
            Logger.e("isPullDown" + params.topMargin.toString())
        }
        view.layoutParams = params
    }


    /**
     * Mirrors getRecyclerCurrentView for the item after the first visible one, moving its flower
     * the opposite way so one rises while the other falls.
     */
    fun getRecyclerNextView() {
        val currentPos = rvFeatures.getLayoutManager().findFirstVisibleItemPosition()
        val currentPosTemp = if (adapter.itemCount > currentPos) currentPos + 1 else currentPos
        val view = rvFeatures.getLayoutManager().findViewByPosition(currentPosTemp)
        if (view != null) {
            val ivFlower = view?.findViewById<ImageView>(R.id.ivFlower)
            val params = ivFlower?.layoutParams as RelativeLayout.LayoutParams
            if (isPullingUp) {
                if (params.topMargin < (HEIGHTPIX * 0.40625f).toInt())
                    params.topMargin += FACTOR
                Logger.e("isPullingUp" + params.topMargin.toString())
            }
            if (isPullDown) {
                params.topMargin -= FACTOR
                if (params.topMargin < 0)
                    params.topMargin = 0
                Logger.e("isPullDown" + params.topMargin.toString())
            }
            ivFlower?.layoutParams = params
        }
    }

    /**
     * Index of the page whose color is shown; shared by the scroll listener, the arrows and
     * movePage.
     */
    var currentPos = 0

    /**
     * Animates the item's flower top margin from its current value to the resting margin over 500
     * ms at a linear rate. Each frame writes the margin back to the view's layout params.
     */
    fun reset(itemView: View?) {
        val ivFlower = itemView?.findViewById<ImageView>(R.id.ivFlower)
        val params = ivFlower?.layoutParams as RelativeLayout.LayoutParams

        val anim = ValueAnimator.ofInt(params.topMargin, (HEIGHTPIX * 0.40625f).toInt())
        anim.addUpdateListener {
            // animatedValue is an Int from ofInt; it is converted to Int through its string form.
            var newMargin = it.animatedValue.toString().toFloat().toInt()
            params?.topMargin = newMargin
            ivFlower?.layoutParams = params
        }
        anim.interpolator = android.view.animation.LinearInterpolator()
        anim.duration = 500
        anim.start()
    }

    /**
     * Changes the background only when the position actually changes. A negative position returns
     * before the reset; otherwise the first visible item's flower is always animated back to rest.
     */
    fun movePage(itemPosition: Int) {
        if (currentPos != itemPosition) {
            currentPos = itemPosition
            if (currentPos < 0) {
                return
            }

            if (targetColor.length > 0) {
                currentColor = targetColor
            }
            targetColor = mData[currentPos].collColour
            changeBackgroundNoTarget(currentColor, targetColor) {
                rvFeatures.setBackgroundColor(it)
            }
        }
        var currentPosTemp = rvFeatures.getLayoutManager().findFirstVisibleItemPosition()
        var currentView = rvFeatures.getLayoutManager().findViewByPosition(currentPosTemp)
        if (currentView != null) {
            reset(currentView)
        }
    }

    /**
     * Builds two entries: the first comes from Constant.ZT_LIST, and the second is built here with
     * color "#284C5D" and a title from resources. The starting background is color_28.
     */
    override fun initData() {

        mData.add(Constant.ZT_LIST[0][0])

        val title = getString(R.string.str_zt_title_ping)
        mData.add(FeaturesEntity("#284C5D", R.drawable.ic_cp1, "", "").apply {
            this.title = title
        })
        adapter.update(mData)
        rvFeatures.setBackgroundColor(getColor(R.color.color_28))

    }

    override fun setOnChildClick(view: View, position: Int) {
        // The view holder is looked up by adapter position so that its item view can supply the
        // shared-element views.
        val holder = rvFeatures.getRecycView().findViewHolderForAdapterPosition(position)
        when (view.id) {
            R.id.tvFeatures -> {
                val v = holder!!.itemView
                startActivity(v, position)
                specialClickReport("100", "专题的名称")
            }
        }
    }

    override fun setOnChildLongClick(view: View?, position: Int) {

    }

    /**
     * Enter and return transitions are a single fade lasting 500 ms.
     */
    private fun setupWindowAnimations() {
        val changeBounds = ChangeBounds()
        changeBounds.duration = 500
        val fade = Fade()
        fade.duration = 500
        val slide = Slide()
        slide.slideEdge = Gravity.LEFT


        val transitionSet = TransitionSet()
        transitionSet.addTransition(fade)
        window.enterTransition = transitionSet
        window.returnTransition = transitionSet
    }

    /**
     * After the default back handling, finishAfterTransition lets the shared-element return
     * animation run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAfterTransition()
    }

    var itemPosition = 0

    /**
     * Pairs four views of the tapped item with transition names for the scene transition, and
     * passes the tapped position as ZT_POSITION.
     */
    private fun startActivity(v: View, position: Int) {
        val detailIntent = Intent(this, FeatureDetailActivity::class.java)
        val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(v.findViewById<View>(R.id.tvFeatures), "myFeatures"),
                Pair.create(v.findViewById<View>(R.id.tvChinaware), "myChinaware"),
                Pair.create(v.findViewById<View>(R.id.tvSlogan), "mySlogan"),
                Pair.create(v.findViewById<View>(R.id.tvSubTitle), "mySubTitle"))

        detailIntent.putExtra("ZT_POSITION", position)
        startActivity(detailIntent, transitionActivityOptions.toBundle())
    }

    /**
     * Start color for the first blend. targetColor stays empty until the first page change.
     */
    var currentColor = "#284C5D"
    var targetColor = ""
}
