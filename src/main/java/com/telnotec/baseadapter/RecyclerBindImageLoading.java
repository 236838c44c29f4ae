package com.telnotec.baseadapter;

import android.content.Context;
import android.widget.ImageView;

/** Loads the images of data-binding items; registered with RecyclerAdapterConfig. */
public interface RecyclerBindImageLoading {
    void displayImage(Context context, ImageView view, String url);

    void displayImage(Context context, ImageView imageView, Integer resId);
}
