/*
 * Binds each ChinaWareEntity into rv_relation as an image, loaded from collImg_500 when an image
 * loader is available, over a frame painted with the entity's unitColour.
 */
package com.bu.taociguan.app.adapter

import android.content.Context
import android.graphics.Color
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.ChinaWareEntity
import com.telnotec.baseadapter.RecyclerAdapter
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.view.crvlibrary.RecyclerData
import com.telnotec.view.zimglibrary.getLoaderImp

class RelationAdapter constructor(obj: Any?) : RecyclerAdapter(obj), RecyclerData {


    override fun getLayoutResId(): Int {
        return R.layout.rv_relation
    }

    override fun convert(holder: RecyclerViewHolder, position: Int, context: Context) {


        val entity = getEntity(position) as ChinaWareEntity

        val ivChinaware = holder.getImageView(R.id.ivChinaware)
        val flBg = holder.getView(R.id.flBg)


        getLoaderImp()?.displayImage(entity.collImg_500, ivChinaware)
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, so
        // unitColour must hold a valid one.
        flBg.setBackgroundColor(Color.parseColor(entity.unitColour))
    }


}
