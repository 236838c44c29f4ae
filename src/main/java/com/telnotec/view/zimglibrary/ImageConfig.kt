package com.telnotec.view.zimglibrary

import android.content.Context
import com.bumptech.glide.request.RequestOptions

/**
 * Settings of the image loader, set by the application at start.
 */
object ImageConfig {
    var mContext: Context? = null
    var defPlaceholder = 0
    var defErrImg = 0
    var mPlaceOptions = RequestOptions()
}
