/*
 * Loads images into ImageViews through a replaceable loader: loaderImp starts as the Glide one,
 * and loadImage does nothing while it is null.
 */
package com.telnotec.view.zimglibrary

import android.widget.ImageView
import com.bumptech.glide.Glide

interface ImageLoader {
    fun displayImage(url: String?, view: ImageView)
    fun displayImage(resId: Int, view: ImageView)
}

/**
 * Loads through Glide with ImageConfig.mPlaceOptions.
 */
class GlideImageLoader : ImageLoader {
    override fun displayImage(url: String?, view: ImageView) {
        // The shared options are read at each call, so later ImageConfig changes apply to later
        // loads.
        Glide.with(view).load(url).apply(ImageConfig.mPlaceOptions).into(view)
    }

    override fun displayImage(resId: Int, view: ImageView) {
        Glide.with(view).load(resId).apply(ImageConfig.mPlaceOptions).into(view)
    }
}

var loaderImp: ImageLoader? = GlideImageLoader()

fun ImageView.loadImage(url: String) {
    loaderImp?.displayImage(url, this)
}
