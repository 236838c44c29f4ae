/*
 * A FrameLayout row of a timeline list that stacks a LineView under a LayoutView holding a
 * ShadowImageView, with bindLine linking the layout to the line. setViewTag stores the adapter
 * position in the tags of all four views and slides the row in when an already tagged view gets a
 * new position; setEntity then binds the data. Unit entries show a fixed image, subscribe to
 * EventBus and pass clicks to the listener from onItemClick, which must be set before a unit is
 * tapped. Other entries load their image, appear after an animation and open a detail page through
 * the hosting TimeLineActivity.
 */
package com.bu.taociguan.app.ui.view.timeline

import android.animation.ObjectAnimator
import android.content.Context
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.exhibitClickReport
import com.bu.taociguan.app.interfaces.OnTimeLineViewItemClick
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.model.TimeLineEntity
import com.bu.taociguan.app.ui.activity.TimeLineActivity
import com.orhanobut.logger.Logger
import com.telnotec.utils.vhlibrary.VInvisible
import com.telnotec.utils.vhlibrary.VShow
import com.telnotec.view.zimglibrary.loaderImp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onLayoutChange

class TimeLineView(context: Context) : FrameLayout(context) {

    lateinit var vLine: LineView
    lateinit var layoutView: LayoutView

    private lateinit var mActivity: TimeLineActivity

    lateinit var mViewOnClick: OnTimeLineViewItemClick

    // The position is read back from the view tag set in setViewTag
    private var mPosition: Int = 0
        get() = tag.toString().toInt()
    lateinit var mShadowView: ShadowImageView

    lateinit var mEntity: TimeLineEntity
    private var hasLayoutChange = false

    fun scrollChange(dx: Int, dy: Int) {
        layoutView.scrollChange(dx, dy)
    }

    init {
        initView()
    }

    private fun initView() {
        layoutView = LayoutView(context).also { it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) }

        vLine = LineView(context)

        mShadowView = ShadowImageView(context)
        layoutView.addView(mShadowView)
        addView(vLine)
        addView(layoutView)
        // Runs after the view is attached, when the parent has set layoutParams. Assigning
        // layoutParams again makes the view lay out anew.
        post { layoutParams?.also { it.height = LayoutParams.MATCH_PARENT;layoutParams = it } }
        layoutView.bindLine(vLine)
        // The cast throws ClassCastException if the view is built from any other context.
        mActivity = context as TimeLineActivity
    }

    fun onItemClick(click: OnTimeLineViewItemClick) {
        mViewOnClick = click
    }

    fun setViewTag(position: Int) {
        // A first bind (null tag) or a rebind to the same position skips the slide.
        if (tag != null && tag != position) {
            if (UserManager.enableAddAnim) {
                scrollMoveView(position - tag.toString().toInt())
            }
        }
        tag = position
        layoutView.tag = position
        vLine.tag = position
        mShadowView.tag = position
    }


    /**
     * 初始化移动动画
     */
    private fun scrollMoveView(bodyPos: Int) {
        // The row starts shifted by the position difference times ImageMoveWidth and eases back to
        // 0 over delayedTime; for example, a rebind from 3 to 5 starts at -2 × ImageMoveWidth.
        ObjectAnimator.ofFloat(
                this, "translationX",
                -(ImageMoveWidth.toFloat() * bodyPos),
                0f
        ).also { it.duration = delayedTime;it.interpolator = AccelerateDecelerateInterpolator();it.start() }
    }

    fun isNotUnit() = vLine.isNotUnit()

    fun setEntity(timeLineEntity: TimeLineEntity) {
        timeLineEntity.also {
            mEntity = timeLineEntity
            vLine.isBottomView(timeLineEntity)
            layoutView.setEntity(timeLineEntity)
            // isNotUnit reads the LineView state set by isBottomView above, so it must come after
            // that call.
            val isUnit = !this.isNotUnit()
            mShadowView.setArgument(timeLineEntity)
            if (isUnit) {
                mShadowView.imageResource = mEntity.unitImgRes
                if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            } else {
                // The row stays hidden until the delayed callback below shows it and starts the
                // layout animation.
                this.VInvisible()
                loaderImp?.displayImage(timeLineEntity.imagePath, mShadowView)
                // A position above 12, or ClosedAffectScrollAnim being set, reveals the row at
                // once; otherwise it waits 500 ms, as for position 5 with the flag off.
                val delayed = if (mPosition > 12) true else false
                val requestDelay = if (!(delayed || UserManager.ClosedAffectScrollAnim)) 500L else 0L
                layoutView.postDelayed({
                    this.VShow()
                    layoutView.startAnim()
                }, requestDelay)

                // Added once per view, so binding it again does not stack another listener.
                if (!hasLayoutChange) onLayoutChange { _, _, _, _, _, _, _, _, _ ->
                    if (!UserManager.ClosedAffectScrollAnim)
                        this@TimeLineView.postDelayed({ layoutView.reScale() }, delayedTime)
                }
                hasLayoutChange = true
            }
            // isUnit and timeLineEntity are captured at bind time, so a click acts on the entity
            // from the latest bind.
            mShadowView.onClick {
                if (isUnit) {
                    mViewOnClick.setOnItemClickListener(this@TimeLineView, mPosition, timeLineEntity)
                } else {
                    val entity = ChinaWareEntity().apply {
                        collId = timeLineEntity.imageId
                        collImg = timeLineEntity.collImg
                        imagePath = timeLineEntity.imagePath
                        unitColour = timeLineEntity.backgroundColor
                    }
                    mActivity.startActivity2(entity, mShadowView, "时间轴页")
                    exhibitClickReport(entity.collId, entity.name, "时间轴页")
                }
            }
        }


    }

    /**
     * This serves both as the slide duration in scrollMoveView and as the delay before reScale
     * after a layout change.
     */
    var delayedTime = 1000L

    @Subscribe
    fun onEventMainThread(data: EventData) {
        // The unit id is parsed from data.data, and the parse throws if that text is not an
        // integer.
        if (data.what == "AUTO_EXPAND") {
            val unitId = data.data.toString().toInt()
            if (unitId == mEntity.unitId) {
                // Simulates a tap, so a unit whose id matches expands through the same listener as
                // a user click.
                mShadowView.performClick()
                Logger.e("自动开启")
            }
        }
    }
}
