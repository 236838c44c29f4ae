package com.telnotec.view.crvlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown over a list while it has no items. emptyViewShow decides whether it shows already
 * before the first data arrives; after that it follows the data.
 */
public class EmptyView {
    public static boolean emptyViewShow = true;

    final View view;

    public EmptyView(int layoutRes, Context context) {
        view = LayoutInflater.from(context).inflate(layoutRes, null);
    }
}
