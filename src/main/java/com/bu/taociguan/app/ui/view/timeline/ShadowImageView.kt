/*
 * An image view for timeline items. Level 1 items are measured normally. Other levels get a fixed
 * size, padding around the picture and an oval shadow under it. setArgument picks the mode and
 * asks for a new layout, and onMeasure and onDraw follow that choice.
 */
package com.bu.taociguan.app.ui.view.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.appcompat.widget.AppCompatImageView
import com.bu.taociguan.app.model.TimeLineEntity

/**
 * 时间轴图片：一级单位按图片原大小显示；二、三级按ImageWidth×ImageHeight显示，
 * 图片居于四周留白之内，下方绘制椭圆投影
 */
class ShadowImageView(context: Context) : AppCompatImageView(context) {

    private var mIsUnit = true
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // A radial gradient centred on the origin, fading out to full transparency at half
        // ImageRealWidth; onDraw moves the origin to where the shadow goes.
        shader = RadialGradient(0f, 0f, ImageRealWidth / 2f, 0x55000000, 0, Shader.TileMode.CLAMP)
    }

    fun setArgument(entity: TimeLineEntity) {
        mIsUnit = entity.showLevel == 1
        if (!mIsUnit) {
            // The extra width and height are split evenly over opposite sides, so FIT_CENTER keeps
            // the picture centred inside them.
            setPadding(ImageExtraWidth / 2, ImageExtraHeight / 2, ImageExtraWidth / 2, ImageExtraHeight / 2)
            scaleType = ScaleType.FIT_CENTER
        }
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mIsUnit) super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        else setMeasuredDimension(ImageWidth, ImageHeight)
    }

    override fun onDraw(canvas: Canvas) {
        if (!mIsUnit) {
            val rx = ImageRealWidth / 2f
            canvas.save()
            // The origin moves to the horizontal centre at the bottom edge of the padded picture
            // area.
            canvas.translate(width / 2f, (height - paddingBottom).toFloat())
            // Flattening the y axis turns the circle of radius rx into an oval whose half-height
            // is ImageExtraHeight / 4; an extra height of 40 gives a 10 px half-height.
            canvas.scale(1f, ImageExtraHeight / 4f / rx)
            canvas.drawCircle(0f, 0f, rx, mPaint)
            canvas.restore()
        }
        // The shadow is drawn before super, so the picture is painted over it.
        super.onDraw(canvas)
    }
}
