/*
 * Callback that receives filter id strings, keywords and the SmartRefreshLayout to load data into.
 */
package com.bu.taociguan.app.interfaces

import com.scwang.smartrefresh.layout.SmartRefreshLayout

interface DataListener {
    fun onLoadData(epochIds:String,categoryIds:String,ykIds:String,keywords:String,refreshLayout: SmartRefreshLayout)
}
