/*
 * Open base pairing the bind adapter's layout-id constructor with RecyclerData for subclasses.
 */
package com.bu.taociguan.app.adapter

import com.telnotec.baseadapter.RecyclerBindAdapter
import com.telnotec.view.crvlibrary.RecyclerData

 open class CompatibleDataBindAdapter constructor(any: Any,layoutResId:Int) :RecyclerBindAdapter(any,layoutResId),RecyclerData
