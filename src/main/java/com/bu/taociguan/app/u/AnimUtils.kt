/*
 * View extensions that build property animations for fading, rotating, sliding and resizing, plus
 * one-pixel nudges of translationY. Most animations go through animObject, which sets a 500 ms
 * duration that callers may override. Visibility is switched with VShow and VDismiss: VShow runs
 * before an animation starts, and VDismiss runs in an end listener so the view stays visible while
 * it animates.
 */
package com.bu.taociguan.app.u

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.bu.taociguan.app.interfaces.SimpleAnimListener
import com.telnotec.utils.cmhlibrary.getPx
import com.telnotec.utils.vhlibrary.VDismiss
import com.telnotec.utils.vhlibrary.VIsDismiss
import com.telnotec.utils.vhlibrary.VShow

/**
 * @函数名称    alphaChangeAnim
 * @功能介绍    修改透明度，结束时回调
 **/
fun View.alphaChangeAnim(show: Boolean, animEndListener: () -> Unit): View {
    (if (show) alphaShow() else alphaDismiss()).addListener(object : SimpleAnimListener() {
        // The end listener is added after alphaShow or alphaDismiss has already started the
        // animator, so the callback still fires when the running animation finishes.
        override fun onAnimationEnd(animation: Animator) {
            animEndListener()
        }
    })
    return this
}

fun View.alphaShow(): ObjectAnimator {
    // The view is made visible first so the fade from 0 to 1 can be seen.
    VShow(this)
    val objectAnim = animObject("alpha", 0f, 1f)
    objectAnim.start()
    return objectAnim
}

fun View.alphaDismiss(): ObjectAnimator {
    val objectAnim = animObject("alpha", 1f, 0f)
    objectAnim.addListener(object : SimpleAnimListener() {
        override fun onAnimationEnd(animation: Animator) {
            // The view is hidden only after alpha reaches 0.
            VDismiss(this@alphaDismiss)
        }
    })
    objectAnim.start()
    return objectAnim
}

fun <T : View> T.animObject(propertyName: String, vararg values: Float): ObjectAnimator {
    // The 500 ms default applies unless a caller overrides it, as easyTranslationY does.
    return ObjectAnimator.ofFloat(this, propertyName, *values).setDuration(500)
}

fun <T : View> T.changeBackground(color: String, color2: String) {
    // Color.parseColor throws IllegalArgumentException on an unparseable string, and ofArgb
    // interpolates each ARGB channel over 1000 ms.
    ObjectAnimator.ofArgb(this, "backgroundColor", Color.parseColor(color), Color.parseColor(color2)).setDuration(1000).start()
}

fun changeBackgroundNoTarget(color: String, color2: String, action: (Int) -> Unit) {
    val mAnim = ObjectAnimator.ofArgb(Color.parseColor(color), Color.parseColor(color2)).setDuration(500)
    // With no target, each frame's interpolated color reaches the caller only through action.
    mAnim.addUpdateListener { anim -> action(anim.animatedValue.toString().toInt()) }
    mAnim.start()
}

fun View.easyRotation(
    rot: Float, repeatCount: Int = 1, interpolator: TimeInterpolator = LinearInterpolator()
): ObjectAnimator {
    val objectAnimator = animObject("rotation", 0f, rot)
    // ObjectAnimator counts repeats after the first run, so the default of 1 plays the rotation
    // twice. The animator is returned unstarted, and the caller must call start().
    objectAnimator.repeatCount = repeatCount
    objectAnimator.interpolator = interpolator
    return objectAnimator
}


/**
 * TranslationY平移(控件的下方为参照物)
 * @param duration 动画时长
 */
fun View.easyTranslationY(duration: Long = 500) {
    var startTran: Float = 0F
    var endTran: Float = 0F
    var wasShown = false
    // Toggles the view. A dismissed view is shown at alpha 0 so it can be measured before it
    // slides in, and a visible view slides out.
    if (VIsDismiss(this)) {
        alpha=0F
        VShow(this)
    }else{
        wasShown = true
    }

    // post defers the work until after layout so that measuredHeight is set.
    post(object : Runnable {
        override fun run() {
            alpha=1F
            val f=measuredHeight.toFloat()
            // For a view 200 px high, showing animates translationY from 200 to 0 and hiding
            // animates it from 0 to 200.
            if(!wasShown) startTran=f
            else endTran=f

            val anim = this@easyTranslationY.animObject("translationY", startTran,endTran)
            anim.duration = duration
            anim.addListener(object : SimpleAnimListener() {
                override fun onAnimationEnd(animation: Animator) {
                    VDismiss(this@easyTranslationY) { wasShown }
                }
            })
            anim.start()

        }

    })

}

fun View.easyHeight(viewHeight: Int) {
    val start: Int
    val end: Int
    // A nonzero viewHeight expands the view from 0 to that height. Zero collapses it from its
    // current measuredHeight to 0.
    if (viewHeight != 0) {
        start = 0
        end = viewHeight
    }else{
        start=measuredHeight
        end=0
    }
    VShow(this)
    val valueAnima = ValueAnimator.ofInt(start, end)
    valueAnima.interpolator = LinearInterpolator()
    valueAnima.duration = 500
    valueAnima.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // animatedValue is an Int from ofInt, so the string round trip yields the same value.
            val h = animation.animatedValue.toString().toFloat().toInt()
            val params = this@easyHeight.layoutParams
            // 设置高度
            params.height = h;
            // Assigning layoutParams back requests a new layout; changing height on the existing
            // object alone would not.
            this@easyHeight.layoutParams = params;
        }
    })
    valueAnima.start()
}


fun View.easyHeight(viewHeight: Int,action: () -> Unit) {
    val start: Int
    val end: Int
    if (viewHeight != 0) {
        start = 0
        end = viewHeight
    }else{
        start=measuredHeight
        end=0
    }
    VShow(this)
    val valueAnima = ValueAnimator.ofInt(start, end)
    valueAnima.interpolator = LinearInterpolator()

    valueAnima.duration = 500
    valueAnima.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val h = animation.animatedValue.toString().toFloat().toInt()
            val params = this@easyHeight.layoutParams
            // 设置高度
            params.height = h;
            this@easyHeight.layoutParams = params;
        }
    })
    valueAnima.addListener(object : SimpleAnimListener() {
        override fun onAnimationEnd(animation: Animator) {
            // Runs only after the final height has been applied.
            action()
        }
    })
    valueAnima.start()


}

fun View.autoMoveRising(distance: Int = getPx(50)) {
    // Each call moves the view up one pixel, so reaching -distance (50 dp converted by getPx by
    // default) takes about that many calls.
    if (translationY <= -distance) return
    translationY -= 1
}

fun View.autoMoveFalling() {
    // Each call moves the view down one pixel until it is back at translationY 0.
    if (translationY >= 0) return
    translationY += 1
}

/**
 * Every image uses the default rising distance.
 */
fun autoMoveRising(arr: Array<ImageView>) {
    arr.forEach {
        it.autoMoveRising()
    }
}

fun autoMoveFalling(arr: Array<ImageView>) {
    arr.forEach {
        it.autoMoveFalling()
    }
}
