/*
 * Binds CategroyEntity rows as a selectable category list, where selection changes the content
 * text's colour and background and, for rows after the first, controls the total and the arrow.
 * The rotation field acts as a small state the adapter consumes: 1 animates the arrow open, 2
 * animates it closed and resets to 0. update2 replaces the whole data set.
 */
package com.bu.taociguan.app.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.CategroyEntity
import com.telnotec.baseadapter.RecyclerAdapter
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.utils.vhlibrary.VBackGroundColor
import com.telnotec.utils.vhlibrary.VColor
import com.telnotec.utils.vhlibrary.VShow
import com.telnotec.view.crvlibrary.RecyclerData

class ClassifyAdapter constructor(any: Any) : RecyclerAdapter(any), RecyclerData {

    override fun convert(holder: RecyclerViewHolder, position: Int, context: Context) {

        val mData = getEntity(position) as CategroyEntity


        // The condition is false for row 0 whatever its selection, and for any unselected row.
        val tvCommonTotle = holder.getTextView(R.id.tvCommonTotle).VShow { position != 0 && mData.isSelect }
        tvCommonTotle.text = mData.commonTotle


        val ivArrow = holder.getImageView(R.id.ivArrow)
        ivArrow.VShow { position != 0 && mData.isSelect }
        // With rotation 1 the arrow turns from 0° to -180°; with 2 it turns from -180° back to 0°.
        when (mData.rotation) {
            0 -> ivArrow.rotation = 0f
            1 -> viewRotation(ivArrow, 0f, -180f)
            2 -> {
                viewRotation(ivArrow, -180f, 0f)
                // Resetting to 0 means a later rebind of this row sets the angle directly instead
                // of replaying the closing turn.
                mData.rotation = 0
            }
        }

        // Both calls get !isSelect, so selecting a row swaps which colour and which background is
        // chosen.
        val tvCommonContent = holder.getTextView(R.id.tvCommonContent)
                .VColor(R.color.color_fdbc, R.color.color_ffff, !mData.isSelect)
                .VBackGroundColor(
                        R.drawable.bg_classify,
                        R.drawable.bg_classify_fdbc, !mData.isSelect)

        tvCommonContent.text = mData.commonContent
    }

    private fun viewRotation(view: View, start: Float, end: Float) {

        // The "rotation" property drives View.setRotation in degrees, with the animator's default
        // duration.
        ObjectAnimator.ofFloat(view, "rotation", start, end).start()

    }



    override fun getLayoutResId(): Int {
        return R.layout.rv_classify
    }

    /**
     *    替换全部数据
     **/
    fun update2(list: List<CategroyEntity>) {

        // The list is cleared first so no old entries remain, then the whole data set is signalled
        // as changed, so a list of another size is counted anew.
        baseDatas.clear()

        baseDatas.addAll(list)

        notifyDataSetChanged()

    }
}
