/*
 * Keeps its own list of ChinaWareEntity items and shows each item's collImg_500 image in a
 * cover-flow cell. update replaces the whole list and refreshes the widget, getCount reports the
 * list size, and binding hands the URL to loaderImp, which is skipped while loaderImp is null.
 */
package com.bu.taociguan.app.ui.view.coverflow

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.ChinaWareEntity
import com.telnotec.view.zimglibrary.loaderImp

class MyCoverFlowAdapter : ACoverFlowAdapter<ACoverFlowAdapter.ViewHolder>() {
    private val mImages = arrayListOf<ChinaWareEntity>()

    /**
     * The items are copied into mImages, so later changes to the caller's list do not show until
     * update is called again.
     */
    fun update(list: List<ChinaWareEntity>) {
        mImages.clear()
        mImages.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount() = mImages.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        // Every view type, including the 1 given for position 4, builds an ImageViewHolder, so the
        // cast in onBindViewHolder always holds.
        val vh = when (type) {
            else -> {
                // Because a non-null root is passed, the layout is attached to the new
                // LinearLayout and that wrapper becomes the itemView; findViewById still reaches
                // ivImg inside it.
                ImageViewHolder(View.inflate(parent.context, R.layout.rv_other, LinearLayout(parent.context)))
            }
        }
        return vh
    }


    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        val item = vh as ImageViewHolder

        val imageUrl = mImages[position].collImg_500

        loaderImp?.displayImage(imageUrl, item.ivImg)
    }

    override fun getItemViewType(position: Int) = when (position) {
        4 -> 1
        else -> 0
    }

    private class ImageViewHolder(itemView: View) : ViewHolder(itemView) {

        val ivImg = itemView.findViewById<ImageView>(R.id.ivImg)
    }
}
