/*
 * Shows each KnowledgeEntity as a tile, with its keyword as the name, its headImg loaded through
 * the image loader and its color string painted as the tile background.
 */
package com.bu.taociguan.app.adapter

import android.content.Context
import android.graphics.Color
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.KnowledgeEntity
import com.telnotec.baseadapter.RecyclerAdapter
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.view.crvlibrary.RecyclerData
import com.telnotec.view.zimglibrary.getLoaderImp

class KnowledgeAdapter constructor(obj: Any?) : RecyclerAdapter(obj), RecyclerData {


    override fun getLayoutResId(): Int {
        return R.layout.rv_knowledge_layout
    }

    override fun convert(holder: RecyclerViewHolder, position: Int, context: Context) {
        val entity = getEntity(position) as KnowledgeEntity
        val tvName = holder.getTextView(R.id.tvName)
        val background = holder.getView(R.id.llBackground)

        val ivCulturalRelics = holder.getImageView(R.id.ivCulturalRelics)

        tvName.text = entity.keyword
        // The ?. call skips loading when getLoaderImp returns null.
        getLoaderImp()?.displayImage(entity.headImg, ivCulturalRelics)

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so color
        // must be a valid colour string, for example "#RRGGBB".
        background.setBackgroundColor(Color.parseColor(entity.color))
    }


}
