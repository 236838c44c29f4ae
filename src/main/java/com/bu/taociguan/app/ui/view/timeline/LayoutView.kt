/*
 * A LinearLayout item on a horizontally scrolling timeline that scales and shifts itself
 * vertically by how far its parent's horizontal center is from the screen center, and keeps its
 * bound LineView in step. bindLine must run before measuring or any scroll or animation call,
 * because onMeasure, reScale and initAnim all read the lateinit mVLine. setEntity chooses the side
 * of the screen center the item sits on, and every Y calculation branches on that choice.
 * scrollChange applies the per-scroll scale and posts "REF_COLOR" events when the items tagged
 * first or last cross a screen edge. startAnim and reScale run 2-second animations, and
 * mAnimIsRunning blocks scroll updates while they play.
 */
package com.bu.taociguan.app.ui.view.timeline

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.interfaces.SimpleAnimListener
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.model.TimeLineEntity
import com.bu.taociguan.app.ui.activity.TimeLineActivity
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

class LayoutView constructor(context: Context) : LinearLayout(context) {

    private lateinit var mVLine: LineView
    private var mEntity: TimeLineEntity? = null
    /**
     * Set while an entry or rescale animation plays; scrollChange, reScale and startAnim return
     * early while it is true, so scroll-driven scaling cannot fight the animator.
     */
    private var mAnimIsRunning = false
    /**
     * Cached by getViewLocation; mViewWidth stays 0 until the first call, and getCurrentX() is
     * evaluated before mViewWidth in each center sum, so the sum sees the fresh width.
     */
    private var mCurrentX = 0f
    private var mCurrentY = 0f
    private var mViewWidth = 0
    private var lineHeight = 0f
    private var mIsBottomView = false
    private val screenCenterX = UserManager.ScreenCenterPotionX
    private val mViewMinSize = MinSize
    private val mViewGroup: ViewGroup by lazy {
        parent as ViewGroup
    }
    /**
     * Reused on every location query to avoid allocating a new array per scroll frame.
     */
    private val location = IntArray(2)
    private val mActivity: TimeLineActivity by lazy {
        context as TimeLineActivity
    }
    private val shadowView: ShadowImageView by lazy {
        getChildAt(0) as ShadowImageView
    }
    private val imageCenterHeight = ImageHeight / 2
    private val startScale = 0.3f
    private val mExtraHeight by lazy {
        mVLine.mExtraHeight
    }
    private val topIndent = ImageExtraHeight / 2

    /**
     * Edge-crossing latches. Both "Show" flags start true, so the first event for the first item
     * is leaving to the right (posting 0), and an "enter" event needs a prior "leave".
     */
    private var isFirstShow = true
    private var isFirstDismiss = true
    private var isLastShow = true
    private var isLastDismiss = true
    private var unitFirst = true


    private fun getCurrentX(): Float {
        return this.getViewLocation()[0].toFloat()
    }


    /**
     * Bottom items align their children to the top of the view and top items to the bottom, so the
     * image sits next to the screen center either way.
     */
    fun setEntity(entity: TimeLineEntity) {
        this.mEntity = entity
        mIsBottomView = entity.bottomView
        gravity = if (mIsBottomView) {
            Gravity.TOP
        } else {
            Gravity.BOTTOM
        }
    }

    /**
     * Reads the parent's screen position, not this view's, and refreshes the cached X, Y and width
     * as a side effect.
     */
    private fun getViewLocation(): IntArray {
        mViewGroup.getLocationOnScreen(location)
        mCurrentX = location[0].toFloat()
        mCurrentY = location[1].toFloat()
        mViewWidth = measuredWidth
        return location
    }


    fun scrollChange(dx: Int, dy: Int) {
        if (mAnimIsRunning) {
            return
        }
        // Deferred so the position is read after the scroll has been laid out.
        this.post {
            val viewPosition = getCurrentX() + mViewWidth / 2

            // Items whose center lies more than ImageWidth left of the screen skip the scale
            // update and keep their last scale.
            if (viewPosition >= -ImageWidth) {
                translationCurrentY()
                scrollScaleView()
            }
            when (tag) {
                UserManager.FirstPosition -> when {
                    // A center exactly at ScreenWidth matches neither branch, so no event fires at
                    // that point.
                    viewPosition < UserManager.ScreenWidth -> {
                        if (isFirstDismiss && !isFirstShow) {
                            isFirstDismiss = false
                            isFirstShow = true
                            // 向左滑进屏幕
                            EventBus.getDefault()
                                .post(EventData("REF_COLOR", -1))

                            Logger.e("第一个 向左滑进屏幕 滑动位置$tag      viewPosition$viewPosition")
                        }
                    }
                    viewPosition > UserManager.ScreenWidth -> {
                        if (isFirstShow) {
                            isFirstShow = false
                            isFirstDismiss = true

                            Logger.e("第一个 向右滑出屏幕 滑动位置$tag      viewPosition$viewPosition")
                            EventBus.getDefault()
                                .post(EventData("REF_COLOR", 0))
                        }
                    }
                }
                UserManager.LastPosition -> {
                    when {
                        viewPosition > 0 -> {
                            if (isLastDismiss
                                && !isLastShow
                            ) {
                                isLastDismiss = false
                                isLastShow = true
                                // 向左滑进屏幕

                                EventBus.getDefault()
                                    .post(EventData("REF_COLOR", -1))

                                Logger.e("最后 向左滑进屏幕 滑动位置$tag      viewPosition$viewPosition")
                                // Re-enables scaling of the root layout once the last item comes
                                // back on screen; it is disabled below when that item's center
                                // goes left of 0.
                                mActivity.findViewById<RootScaleLayout>(R.id.scaleView).setDisableScale(false)
                            }
                        }
                        viewPosition < 0 -> {
                            if (isLastShow) {
                                isLastShow = false
                                isLastDismiss = true

                                Logger.e("最后 向右滑出屏幕 滑动位置$tag      viewPosition$viewPosition")

                                EventBus.getDefault()
                                    .post(EventData("REF_COLOR", 1))
                                mActivity.findViewById<RootScaleLayout>(R.id.scaleView).setDisableScale(true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Animates from the current scale and translation to the target computed for the current
     * position; it is skipped while another animation runs or when mVLine.isNotUnit() is false.
     */
    fun reScale() {
        if (mAnimIsRunning) {
            return
        }
        if (!mVLine.isNotUnit()) {
            return
        }
        mAnimIsRunning = true
        val currentFactor = getCurrentFactor()
        val viewMinSize = getViewMinSize(currentFactor)
        val lastTransparentY = getLastTransparentY(viewMinSize)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", scaleX, viewMinSize),
            PropertyValuesHolder.ofFloat("scaleY", scaleX, viewMinSize),
            PropertyValuesHolder.ofFloat(
                "translationY",
                translationY,
                lastTransparentY
            )
        )
        objectAnimator.duration = 2000
        objectAnimator.addListener(object : SimpleAnimListener() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimIsRunning = false
            }
        })
        objectAnimator.interpolator = TimeLineInterpolator

        // The line is told the same target before the animator starts, so both move together.
        mVLine.reScale(viewMinSize)
        objectAnimator.start()

    }

    /**
     * Scroll-time counterpart of reScale: it sets the same target scale and Y at once, without
     * animation.
     */
    private fun scrollScaleView() {
        val viewMinSize = getViewMinSize(getCurrentFactor())
        val lastTransparentY = getLastTransparentY(viewMinSize)
        scaleX = viewMinSize
        scaleY = scaleX
        translationY = lastTransparentY
        mVLine.scrollChange(viewMinSize)
    }

    /**
     * Raw factor from the distance to the screen center before the curve. With screenCenterX 540,
     * a center at 540 gives 1.1, at 0 it gives 0.1, and at 1620 it gives abs(-0.9) = 0.9.
     */
    private fun getCurrentFactor(): Float {
        val viewPosition = getCurrentX() + mViewWidth / 2
        val diffPosition = viewPosition - screenCenterX
        val result = abs(1 - abs(diffPosition) / screenCenterX + 0.1f)
        return accelerateDecelerate(result).toFloat()
    }


    /**
     * Half the image height at the clamped scale; it is 0 until setEntity has been called.
     */
    private fun imageTransparent(currentFactory: Float): Float {
        if (mEntity != null) {
            return imageCenterHeight * getViewMinSize(currentFactory)
        }
        return 0f
    }

    fun startAnim() {
        if (mAnimIsRunning) {
            return
        }
        this.post(this::initAnim)
    }



    /**
     * Clamps the factor to the range from mViewMinSize to 1: a factor below mViewMinSize returns
     * mViewMinSize, and 1.3 returns 1.
     */
    private fun getViewMinSize(currentFactory: Float) =
        if (currentFactory > mViewMinSize) {
            currentFactory
        } else {
            mViewMinSize
        }.let {
            if (it > 1) 1f else it
        }

    private val screenCenterY by lazy {
        UserManager.ScreenCenterPotionY
    }

    /**
     * Entry animation starting from scale 0.3. Items off screen jump straight to their resting
     * scale and Y. Items on screen slide from startY to the resting Y while scaling up.
     */
    private fun initAnim() {
        if (!mVLine.isNotUnit()) return
        scaleX = startScale
        scaleY = startScale
        translationCurrentY()
        val offScreen =
            (getCurrentX() > UserManager.ScreenWidth) || (getCurrentX() < 0)
        val finalSize = getViewMinSize(getCurrentFactor())
        mVLine.performAnim(finalSize, offScreen)
        // Uses the minimum size rather than finalSize to estimate the shadow child's scaled
        // height.
        val shadowViewHeight = getChildAt(0).measuredHeight * mViewMinSize
        val transparent = imageTransparent(finalSize)
        val extraHeight = mExtraHeight * getLineHeight() + getLineHeight() * finalSize

        val lastTransparentY = getLastTransparentY(finalSize)
        // The start point is offset toward the far side of the line, so the item travels to its
        // resting Y from beyond it.
        val startY = if (mIsBottomView) {
            lastTransparentY - extraHeight + transparent + shadowViewHeight - topIndent
        } else {
            lastTransparentY + extraHeight - transparent - shadowViewHeight + topIndent
        }
        if (offScreen) {
            translationY = lastTransparentY
            scaleX = finalSize
            scaleY = finalSize
            return // 不播放动画
        } else {
            val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("scaleX", startScale, finalSize),
                PropertyValuesHolder.ofFloat("scaleY", startScale, finalSize)
            )
            objectAnimator.duration = 2000
            // Clears the running flag only on the frame where the scale animation reaches its end.
            objectAnimator.addUpdateListener { animation ->
                if (animation.animatedFraction == 1f) {
                    mAnimIsRunning = false
                }
            }
            objectAnimator.interpolator = TimeLineInterpolator
            val translateYAnim = ObjectAnimator.ofFloat(
                this,
                "translationY",
                startY,
                lastTransparentY
            )
            translateYAnim.duration = 2000
            // Starts the scale animation from the first translation frame, since early frames have
            // a fraction of 0.5 or less; the isRunning check keeps it from restarting.
            translateYAnim.addUpdateListener { animation ->
                if (animation.animatedFraction <= 0.5f) {
                    if (!objectAnimator.isRunning) {
                        objectAnimator.start()
                    }
                }
            }
            translateYAnim.interpolator = TimeLineInterpolator
            translateYAnim.start()
            // Set after start(), and covers the full entry until the scale animator clears it.
            mAnimIsRunning = true
        }
    }

    /**
     * Resting translationY around screenCenterY. Bottom items sit below the center by the line's
     * extra height plus its scaled height. Top items sit above it, less their own height. Both are
     * pulled back by half the scaled image height.
     */
    private fun getLastTransparentY(
        currentFactory: Float
    ): Float {
        val transparent = imageTransparent(currentFactory)

        val extraHeight = mExtraHeight * getLineHeight() + currentFactory * getLineHeight()
        return if (mIsBottomView) {
            screenCenterY + extraHeight - transparent
        } else {
            screenCenterY - measuredHeight - extraHeight + transparent
        }
    }

    /**
     * mVLine is assigned at once, but the line's horizontal offset to this view's middle waits for
     * a measured width.
     */
    fun bindLine(line: LineView) {
        this.post {
            line.translationX = measuredWidth / 2f
        }
        mVLine = line
    }

    private fun getLineHeight() = mVLine.measuredHeight.toFloat()

    /**
     * When isNotUnit() is true, the item is forced to the fixed image size whatever the children
     * measured.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        translationUnit()
        if (mVLine.isNotUnit()) {
            setMeasuredDimension(ImageWidth, ImageHeight)
        }
    }

    /**
     * One-time placement when isNotUnit() is false, once the line has a nonzero height. unitFirst
     * is cleared immediately, so later measures do not post again even before the posted block
     * runs.
     */
    private fun translationUnit() {
        if (!mVLine.isNotUnit() && getLineHeight() != 0f && unitFirst) {
            post{
                translationY = if (mIsBottomView) {
                    screenCenterY + getLineHeight()
                } else {
                    screenCenterY - measuredHeight - getLineHeight()
                }
            }
            unitFirst = false
        }
    }


    private fun translationCurrentY() {
        // The pivot is placed at the edge nearest the screen center, so scaling grows away from
        // the line instead of overlapping it.
        pivotY = if (mIsBottomView) 0f else height.toFloat()
        pivotX = (measuredWidth / 2).toFloat()
    }


}
