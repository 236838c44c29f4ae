/*
 * A one-dp vertical line whose length comes only from scaleY on a fixed base height. isBottomView
 * sets the line's direction, place, extra length and starting scale from an entity. scrollChange
 * sets the scale at once, while reScale and performAnim animate it. Each path first cancels any
 * running animation.
 */
package com.bu.taociguan.app.ui.view.timeline

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.model.TimeLineEntity
import org.jetbrains.anko.dip

/**
 * 时间轴中线到图片的竖直连线。高度为基准线长，显示长度 = (mExtraHeight + 缩放) × 基准线长（单位为1倍）。
 * 底部View的线从屏幕中线向下，顶部View的线向上到屏幕中线。
 */
class LineView(context: Context) : View(context) {

    // 二、三级图片额外的随机线长（基准线长的倍数）
    var mExtraHeight = 0f
    private var mIsNotUnit = false
    private val mLineHeight = context.dip(75)
    private var mAnimator: ObjectAnimator? = null

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffbc))
    }

    /**
     * The size ignores the parent's specs: always 1 dp wide and the base height tall, so all
     * length changes go through scaleY.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(context.dip(1), mLineHeight)
    }

    fun isNotUnit() = mIsNotUnit

    fun isBottomView(entity: TimeLineEntity) {
        // Level 1 lines get no extra length and start at full scale; other levels start at zero
        // and grow in performAnim.
        mIsNotUnit = entity.showLevel != 1
        mExtraHeight = if (mIsNotUnit) lineHeightRandomGenerator() else 0f
        val centerY = UserManager.ScreenCenterPotionY.toFloat()
        // A bottom line pivots on its top at the screen centre and grows downward; a top line is
        // moved up by its base height and pivots on its bottom, so it also grows from the centre.
        pivotY = if (entity.bottomView) 0f else mLineHeight.toFloat()
        translationY = if (entity.bottomView) centerY else centerY - mLineHeight
        // 二、三级的线在performAnim中伸出
        scaleY = if (mIsNotUnit) 0f else 1f
    }

    fun scrollChange(scale: Float) {
        mAnimator?.cancel()
        // Cancelling first keeps a running animation from overwriting this value on its next
        // frame; for example an extra 0.5 with scale 1 gives scaleY 1.5, that is 112.5 dp.
        scaleY = mExtraHeight + scale
    }

    fun reScale(scale: Float) {
        // Animates from the current scale, so a change during an earlier animation continues
        // without a jump.
        animTo(scaleY, mExtraHeight + scale)
    }

    fun performAnim(finalScale: Float, skipAnim: Boolean) {
        // Skipping the animation sets the final scale directly; otherwise the line grows from
        // zero.
        if (skipAnim) scrollChange(finalScale) else animTo(0f, mExtraHeight + finalScale)
    }

    private fun animTo(from: Float, to: Float) {
        mAnimator?.cancel()
        mAnimator = ObjectAnimator.ofFloat(this, SCALE_Y, from, to).apply {
            duration = 2000
            interpolator = TimeLineInterpolator
            start()
        }
    }
}
