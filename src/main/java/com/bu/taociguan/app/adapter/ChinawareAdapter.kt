/*
 * Binds up to 19 ChinaWareEntity rows, placing each row's flower image and ware image at margins
 * and sizes taken from the Constant arrays for that position. convert first sets margins through
 * infinityParams and the ware size through infinityWidthHeight, then sets the flower drawable and
 * the name, and loads collImg3 into the ware image. Both helpers rewrite the view's existing
 * MarginLayoutParams, so those views need margin-capable params from their parent.
 */
package com.bu.taociguan.app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bu.taociguan.app.Constant
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.ChinaWareEntity
import com.telnotec.baseadapter.RecyclerAdapter
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.view.crvlibrary.RecyclerData
import com.telnotec.view.zimglibrary.loaderImp

class ChinawareAdapter constructor(any: Any) : RecyclerAdapter(any), RecyclerData {

    override fun convert(holder: RecyclerViewHolder, position: Int, context: Context) {
        val mData = getEntity(position) as ChinaWareEntity
        val tvFeaturesName = holder.getTextView(R.id.tvFeaturesName)
        val ivChinaware = holder.getImageView(R.id.ivChinaware)
        val iv = holder.getImageView(R.id.ivBackFlower)
        // Each array entry holds two ints: index 0 becomes the left margin and index 1 the top
        // margin, in pixels, so [20, 40] puts the view 20 px in and 40 px down.
        infinityParams(
            iv to Constant.backFlower[position],
            ivChinaware to Constant.CULTURAL_RELICS_MARGIN[position])
        // Index 0 of the entry is the width and index 1 the height, in pixels.
        infinityWidthHeight(ivChinaware to Constant.CULTURAL_RELICS_SIZE[position])
        iv.setImageResource(
            Constant.BACK_FLOWER_RES[position]
        )

        tvFeaturesName.text = mData.name
        loaderImp?.displayImage(mData.collImg3, ivChinaware)
    }

    /**
     *   无限模式标识
     **/
    var isInfinity  = false

    private fun infinityParams(vararg view: Pair<View, Array<Int>>) {
        var layoutParam: ViewGroup.MarginLayoutParams

        view.forEach { map ->

            layoutParam = map.first.layoutParams as ViewGroup.MarginLayoutParams
            layoutParam.leftMargin = map.second[0]
            layoutParam.topMargin = map.second[1]
            // Assigning the params back makes the view lay itself out again, so the new margins
            // take effect.
            map.first.layoutParams = layoutParam

        }
    }

    /**
     *    无限模式时改变视图宽高
     **/
    private fun infinityWidthHeight(vararg view: Pair<View, Array<Int>>) {

        var layoutParam: ViewGroup.MarginLayoutParams

        view.forEach { map ->

            layoutParam = map.first.layoutParams as ViewGroup.MarginLayoutParams
            layoutParam.width = map.second[0]
            layoutParam.height = map.second[1]
            map.first.layoutParams = layoutParam

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.rv_chinaware
    }

    override fun getItemCount(): Int {

        // The count is capped at 19: 25 entries show 19 rows, 7 show 7. This keeps position within
        // 0..18, so every Constant array indexed by position needs at least 19 entries.
        return if (listSize < 19) listSize else {
            19
        }
    }
}
