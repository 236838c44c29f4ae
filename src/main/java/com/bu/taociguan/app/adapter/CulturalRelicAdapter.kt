/*
 * Binds ChinaWareEntity rows for rv_relic_layout: the name, the collImg_500 image on an optional
 * background colour, the label view and a collection icon chosen from isLike.
 */
package com.bu.taociguan.app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.ui.view.custom.MultiLabelView
import com.telnotec.baseadapter.RecyclerAdapter
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.utils.cmhlibrary.dip2px
import com.telnotec.utils.vhlibrary.VImageResource
import com.telnotec.view.crvlibrary.RecyclerData
import com.telnotec.view.zimglibrary.loaderImp

class CulturalRelicAdapter constructor(any: Any) : RecyclerAdapter(any), RecyclerData {

    val  paint:Paint

    init {
        paint = Paint()
        // Paint text size is in pixels, so dip2px converts 16 dp to this device's pixels.
        paint.textSize = dip2px(16.0f).toFloat()

    }

    override fun convert(holder: RecyclerViewHolder, position: Int, context: Context) {
        var entity = getEntity(position) as ChinaWareEntity


        val tvWareName = holder.getTextView(R.id.tvWareName)
        val ivChinaware = holder.getImageView(R.id.ivChinaware)
        val ivStick = holder.getImageView(R.id.ivStick)
        val tvCollLabel = holder.getTView(R.id.tvCollLabel) as MultiLabelView


        // Color.parseColor accepts only forms such as #RRGGBB and throws IllegalArgumentException
        // otherwise, so an empty value is not passed to it.
        if (entity.unitColour.isNotEmpty())
            ivChinaware.setBackgroundColor(Color.parseColor(entity.unitColour))

        tvWareName.text = entity.name
        loaderImp?.displayImage(entity.collImg_500, ivChinaware)
        tvCollLabel.setData( entity.epochName,entity.categoryName,entity.ykName)

        // The lambda picks between the two collection drawables; only isLike equal to 1 counts as
        // true, and 0 or any other value counts as false.
        ivStick.VImageResource(R.drawable.ic_collection_true, R.drawable.ic_collection_false){
            entity.isLike==1
        }

    }

    override fun getLayoutResId(): Int {

        return R.layout.rv_relic_layout
    }




}
