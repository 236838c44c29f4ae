/*
 * Draws a long horizontal strip of 100 copies of one bitmap, alternating above and below the
 * screen's vertical center, each joined to the center by a vertical line. Screen size comes from
 * UserManager. The measured width comes from customWidth, which the first onDraw replaces; the
 * requestLayout call then makes onMeasure report the new width.
 */
package com.bu.taociguan.app.ui.view.timeline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.orhanobut.logger.Logger
import org.jetbrains.anko.dip

class TimeLineLayoutView : View {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var bitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.ic_china2)
    /**
     * Width reported by onMeasure; it stays 1000 until the first onDraw replaces it.
     */
    var customWidth = 1000
    val screenCenterY: Float = UserManager.ScreenHeight / 2f
    val screenCenterX: Float = UserManager.ScreenWidth / 2f

    //绘制个数
    val viewNumber = 100

    val imageWidth: Float by lazy { bitmap!!.width.toFloat() }
    val imageHeight: Float by lazy { bitmap!!.height.toFloat() }
    /**
     * Reading imageWidth here forces the lazy value during construction, so bitmap must already be
     * decoded and non-null.
     */
    val imageWidthHalf: Float = imageWidth / 2
    val imageHeightHalf: Float = imageHeight / 2

    val lineHeight: Int = context.dip(150f)

    /**
     * Places the image so its bottom edge sits lineHeight/2 above the center line.
     */
    private val topView: Float by lazy { screenCenterY - imageHeight - lineHeight / 2 }
    val bottomView: Float by lazy { screenCenterY + lineHeight / 2 }


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        paint.setTextSize(30f)
        paint.setColor(resources.getColor(R.color.color_ffbc))
    }

    var first = true
    override fun onDraw(canvas: Canvas) {
        // 绘制线条
        var head: Float
        var line = 0f
        var tail = 160f
        var pos = 0f

        // Items are laid end to end: head is each item's left edge, starting at 160 and advancing
        // by imageWidth, so with a 100px bitmap item 2 starts at 360.
        for (i in 0 until viewNumber) {
            head = tail
            tail += imageWidth
            // even items sit above the center line, odd items below it
            if (i % 2 == 0) {
                line = screenCenterY - lineHeight
                pos = topView
            } else {
                line = screenCenterY + lineHeight
                pos = bottomView
            }
            val x2 = head + imageHeightHalf
            // Only item 3's offset is passed on, to scrollChange.
            val cx = (screenCenterX - x2 + imageWidthHalf).toInt();
            if (i == 3) {
                scrollChange(cx);
            }
            // One pixel wide, from the center line to line.
            canvas.drawLine(head + imageHeightHalf, screenCenterY, head + imageHeightHalf + 1, line, paint)
            canvas.drawBitmap(bitmap!!, head, pos, paint)
        }

        Logger.e("onDraw ")
        if (first) {
            // With 100 items this gives 13000.
            customWidth = viewNumber * 130
        }
        requestLayout()
        first = false
    }

    fun scrollChange(centerX: Int) {
        Logger.e("中心点" + centerX)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mode = View.MeasureSpec.getMode(widthMeasureSpec)
        // The height argument is the raw height spec, passed unchanged.
        setMeasuredDimension(customWidth, heightMeasureSpec)
        Logger.e("onMeasure ")
    }

}
