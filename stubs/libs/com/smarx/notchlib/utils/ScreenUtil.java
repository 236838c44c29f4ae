// Stand-in for NotchScreenTool's com.smarx.notchlib.utils.ScreenUtil.
package com.smarx.notchlib.utils;

import android.content.Context;

public class ScreenUtil {
    /** The system's navigation_bar_height in px, 0 when it has none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
