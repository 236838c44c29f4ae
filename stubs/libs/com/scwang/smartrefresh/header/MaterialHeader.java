// Stand-in for SmartRefreshLayout 1.x's header.MaterialHeader: the 2.0.5 MaterialHeader under its 1.x name.
package com.scwang.smartrefresh.header;

import android.content.Context;

public class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader {
    public MaterialHeader(Context context) {
        super(context);
    }
}
