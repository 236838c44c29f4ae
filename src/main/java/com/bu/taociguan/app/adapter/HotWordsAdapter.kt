/*
 * Renders items with rv_hotwords_bind, and RecyclerBindAdapter does all the binding from the
 * context object and the layout id.
 */
package com.bu.taociguan.app.adapter

import com.bu.taociguan.app.R
import com.telnotec.baseadapter.RecyclerBindAdapter
import com.telnotec.view.crvlibrary.RecyclerData

class HotWordsAdapter constructor(obj: Any) : RecyclerBindAdapter(obj, R.layout.rv_hotwords_bind), RecyclerData
