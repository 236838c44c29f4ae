/*
 * A frame layout that reads pinch gestures on all touches before its children do and turns them
 * into zoomIn or zoomOut calls. mScale records whether zoomIn was the last call, so the two calls
 * alternate. Owners can reset that flag with setScale, or turn off the callbacks with
 * setDisableScale. The UserManager flag can swallow every touch.
 */
package com.bu.taociguan.app.ui.view.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.interfaces.ScaleViewListener

/**
 * 时间轴根布局：双指张开回调zoomIn()，双指捏合回调zoomOut()；UserManager.InterceptTouchEvent为true时拦截全部触摸
 */
class RootScaleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var mListener: ScaleViewListener? = null
    private var mDisableScale = false
    // 是否已放大（已回调zoomIn），数据收起时由setScale(false)复位
    private var mScale = false
    private var mFactor = 1f

    private val mDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // The factor is reset at each new gesture, so it measures only the current pinch.
            mFactor = 1f
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is the product of each step's factor: steps of 1.1 and 1.15 give 1.265.
            mFactor *= detector.scaleFactor
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // When disabled the gesture is still tracked, but it ends without a callback and
            // without changing mScale.
            if (mDisableScale) return
            // Only the end of a gesture decides: above 1.2 zooms in once, below 0.8 zooms out
            // once, and anything between does nothing. A repeat in the same direction is ignored
            // until the opposite gesture comes.
            if (mFactor > 1.2f && !mScale) {
                mScale = true
                mListener?.zoomIn()
            } else if (mFactor < 0.8f && mScale) {
                mScale = false
                mListener?.zoomOut()
            }
        }
    })

    fun setScaleListener(listener: ScaleViewListener) {
        mListener = listener
    }

    fun setDisableScale(disable: Boolean) {
        mDisableScale = disable
    }

    fun setScale(scale: Boolean) {
        mScale = scale
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes the event, so neither the detector nor any child sees it.
        if (UserManager.InterceptTouchEvent) return true
        // The detector sees each event before the children, so a pinch is noticed even when a
        // child handles the touch.
        mDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
