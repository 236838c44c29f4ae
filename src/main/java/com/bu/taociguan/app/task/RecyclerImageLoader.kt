/*
 * Image-binding hook for recycler adapters that registers itself in the global adapter config when
 * constructed and passes URL loads to the shared image loader.
 */
package com.bu.taociguan.app.task

import android.content.Context
import android.widget.ImageView

import com.telnotec.baseadapter.RecyclerAdapterConfig
import com.telnotec.baseadapter.RecyclerBindImageLoading
import com.telnotec.view.zimglibrary.getLoaderImp

class RecyclerImageLoader : RecyclerBindImageLoading {
    init {
        // Creating an instance is the registration step, so no separate setup call is needed.
        RecyclerAdapterConfig.getInstance().setBindImageLoading(this)
    }

    override fun displayImage(context: Context?, view: ImageView, url: String) {
        // Does nothing when no loader is returned.
        getLoaderImp()?.displayImage(url, view)
    }

    override fun displayImage(context: Context?, imageView: ImageView, resId: Int?) {
    }
}
