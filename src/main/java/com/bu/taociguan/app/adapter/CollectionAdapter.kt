/*
 * Binds ChinaWareEntity rows for the rv_collection layout: the name, the collImg_500 image loaded
 * through the shared loaderImp, and epochName, categoryName and ykName handed to a MultiLabelView.
 */
package com.bu.taociguan.app.adapter

import android.content.Context
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.ui.view.custom.MultiLabelView
import com.telnotec.baseadapter.RecyclerAdapter
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.view.crvlibrary.RecyclerData
import com.telnotec.view.zimglibrary.loaderImp

class CollectionAdapter constructor(any: Any) : RecyclerAdapter(any),RecyclerData {


    override fun convert(holder: RecyclerViewHolder, position: Int, context: Context) {
        var entity = getEntity(position) as ChinaWareEntity

        val tvWareName = holder.getTextView(R.id.tvWareName)
        val ivChinaware = holder.getImageView(R.id.ivChinaware)
        // The layout's tvCollLabel must be a MultiLabelView, or the cast throws.
        val tvCollLabel = holder.getTView(R.id.tvCollLabel) as MultiLabelView
        tvWareName.text = entity.name
        // When loaderImp is null, no image is requested.
        loaderImp?.displayImage(entity.collImg_500, ivChinaware)
        tvCollLabel.setData(entity.epochName, entity.categoryName, entity.ykName)
    }

    override fun getLayoutResId(): Int {
        return R.layout.rv_collection
    }

}
