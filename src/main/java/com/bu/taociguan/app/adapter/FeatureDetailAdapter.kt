/*
 * Binds FeaturesEntity items into rv_features_detail, where each row holds seven alternative
 * blocks and the row's position alone decides which block is visible. The base RecyclerAdapter
 * takes the layout id from getLayoutResId and calls convert for each row. convert looks up all
 * seven blocks, hides six and shows one. Only the first row's block is filled from the entity.
 */
package com.bu.taociguan.app.adapter

import android.content.Context
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.FeaturesEntity
import com.telnotec.baseadapter.RecyclerAdapter
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.utils.vhlibrary.VDismiss
import com.telnotec.utils.vhlibrary.VShow
import com.telnotec.view.crvlibrary.RecyclerData
import org.jetbrains.anko.imageResource

class FeatureDetailAdapter constructor(obj: Any?) : RecyclerAdapter(obj), RecyclerData {


    override fun getLayoutResId(): Int {
        return R.layout.rv_features_detail
    }

    override fun convert(holder: RecyclerViewHolder, position: Int, context: Context?) {
        // The cast runs before the position check, so every item must be a FeaturesEntity, even
        // for rows 1 to 6, whose branches never read it.
        val entity = (getEntity(position) as FeaturesEntity)
        val rl_object0 = holder.getView(R.id.rl_object0)
        val tvZTTitle0 = holder.getTextView(R.id.tvZTTitle0)
        val tvZTContent0 = holder.getTextView(R.id.tvZTContent0)
        val tvSubTitle = holder.getTextView(R.id.tvSubTitle)
        val tvName0 = holder.getTextView(R.id.tvName0)
        val ivFeatures0 = holder.getImageView(R.id.ivFeatures0)

        val rl_object1 = holder.getView(R.id.rl_object1)

        val rl_object2 = holder.getView(R.id.rl_object2)

        val rl_object3 = holder.getView(R.id.rl_object3)

        val rl_object4 = holder.getView(R.id.rl_object4)

        val rl_object5 = holder.getView(R.id.rl_object5)

        val rl_object6 = holder.getView(R.id.rl_object6)

        // Only the layout block matching the position is visible
        when (position) {
            // Each branch dismisses the other six blocks before showing its own, because a holder
            // bound earlier for another position may still have a different block visible.
            0 -> {
                VDismiss(rl_object1, rl_object2, rl_object3, rl_object4, rl_object5, rl_object6)
                VShow(rl_object0)
                tvZTTitle0.setText(entity.title)
                // setText is chained onto VShow's result, so the text is set whether or not the
                // subtitle is empty; tvName0 below works the same way.
                VShow(tvSubTitle) { entity.subTitle.length > 0 }.setText(entity.subTitle);
                tvZTContent0.setText(entity.content)
                VShow(tvName0) { entity.wenwuName.length > 0 }.setText(entity.wenwuName)
                // imageResource takes a resource id, so drawable is used as one here rather than
                // being passed to an image loader.
                ivFeatures0.imageResource = entity.drawable
            }
            1 -> {
                VDismiss(rl_object0, rl_object2, rl_object3, rl_object4, rl_object5, rl_object6)
                VShow(rl_object1)
            }
            2 -> {
                VDismiss(rl_object0, rl_object1, rl_object3, rl_object4, rl_object5, rl_object6)
                VShow(rl_object2)
            }
            3 -> {
                VDismiss(rl_object0, rl_object1, rl_object2, rl_object4, rl_object5, rl_object6)
                VShow(rl_object3)
            }
            4 -> {
                VDismiss(rl_object0, rl_object1, rl_object2, rl_object3, rl_object5, rl_object6)
                VShow(rl_object4)
            }
            5 -> {
                VDismiss(rl_object0, rl_object1, rl_object2, rl_object3, rl_object4, rl_object6)
                VShow(rl_object5)
            }
            6 -> {
                // Position 6 is the last case handled; for any higher position no branch runs, and
                // the blocks keep their visibility from the holder's previous bind.
                VDismiss(rl_object0, rl_object1, rl_object2, rl_object3, rl_object4, rl_object5)
                VShow(rl_object6)
            }
        }
    }

}
