/*
 * Binds each ChinaWareEntity in the collection list: its collImg_500 image is loaded through the
 * image loader, its name is shown, and its unitColour fills the main layout. The cancel area
 * llCancel is passed to VShow together with the entity's cancelLayout flag, so that area can
 * differ from item to item.
 */
package com.bu.taociguan.app.adapter

import android.content.Context
import android.graphics.Color
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.ChinaWareEntity
import com.telnotec.baseadapter.RecyclerAdapter
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.utils.vhlibrary.VShow
import com.telnotec.view.crvlibrary.RecyclerData
import com.telnotec.view.zimglibrary.getLoaderImp

class MyCollectionAdapter constructor(obj: Any?) : RecyclerAdapter(obj), RecyclerData {
  

    override fun getLayoutResId(): Int {
        return R.layout.rv_my_collection
    }

    override fun convert(holder: RecyclerViewHolder, position: Int, context: Context) {


        val entity = getEntity(position) as ChinaWareEntity
        val tvChinawareName = holder.getTextView(R.id.tvChinawareName)
        val ivChinaware = holder.getImageView(R.id.ivChinaware)
        val rlMain = holder.getView(R.id.rlMain)
        val llCancel = holder.getView(R.id.llCancel)
        getLoaderImp()?.displayImage(entity.collImg_500, ivChinaware)
        tvChinawareName.text = entity.name
        // Color.parseColor throws IllegalArgumentException on an unparseable unitColour, which
        // fails the whole bind for that row.
        rlMain.setBackgroundColor(Color.parseColor(entity.unitColour))
        VShow(llCancel) { entity.cancelLayout }
    }


}
