/*
 * Shared sizes, easing curves and a touch lock for the timeline views. Sizes are dp values turned
 * into pixels through AppContext on first read. The combined sizes are built from the basic ones,
 * so ImageWidth is 100dp plus 40dp. WWCount is global mutable state that TimeLineContentView reads
 * during layout.
 */
package com.bu.taociguan.app.ui.view.timeline

import android.view.animation.AccelerateDecelerateInterpolator
import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.u.globalDelayPerform
import org.jetbrains.anko.dip
import java.util.Random
import kotlin.math.sin
import kotlin.math.sqrt

const val MinSize = 0.3f //图片最小缩放大小

val TimeLineInterpolator = AccelerateDecelerateInterpolator()

val ImageRealWidth: Int by lazy {
    AppContext.dip(100)
}

val ImageRealHeight: Int by lazy {
    AppContext.dip(90)
}

val ImageExtraWidth: Int by lazy {
    AppContext.dip(40)
}

val ImageExtraHeight: Int by lazy {
    AppContext.dip(60)
}

val ImageWidth: Int by lazy {
    ImageRealWidth + ImageExtraWidth
}

val ImageHeight: Int by lazy {
    ImageRealHeight + ImageExtraHeight
}

val IndentSpace: Int by lazy {
    AppContext.dip(10)
}

/**
 * Half the image width after an indent is cut from each side; at density 1 this is (140 - 20) / 2
 * = 60.
 */
val ImageMoveWidth: Int by lazy {
    (ImageWidth - IndentSpace * 2) / 2
}

var WWCount: Int = 0


private const val mFactor = 1.0f
private const val mPI = Math.PI

fun getInterpolation(input: Float): Float {
    return 1.0f - (1.0f - input) * (1.0f - input)
}

/**
 * 先减速，再加速。
 */
fun decelerateAccelerate(factor: Float): Float {

    // The sine branch gives 0.5 at 0.5 and the mirrored branch gives 1 at 1, so the curve is
    // continuous.
    return if (factor <= 0.5) {
        (sin(factor * mPI)).toFloat()
    } else {
        (2 - sin(factor * mPI)).toFloat()
    } / 2
}

fun accelerateDecelerate(factor: Float): Float {
    return sqrt(factor.toDouble()).toFloat()
}

private val random = Random()
/**
 * nextInt excludes the bound, so heights run from 0.0 to 0.8.
 */
private const val bound = 81

/**
 * 产生主要高度的随机图片脚
 */
fun lineHeightRandomGenerator() = random.nextInt(bound) / 100f


fun shieldingEvent(
        time: Long = 2000L
) {
    UserManager.InterceptTouchEvent = true

    // When the delay ends, touches are let through again and the add animation flag is cleared.
    globalDelayPerform(time) {
        UserManager.InterceptTouchEvent = false
        UserManager.enableAddAnim = false
    }
}
