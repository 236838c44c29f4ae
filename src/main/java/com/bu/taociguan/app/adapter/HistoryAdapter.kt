/*
 * Renders items with rv_history_bind, and RecyclerBindAdapter does all the binding from the
 * context object and the layout id.
 */
package com.bu.taociguan.app.adapter

import com.bu.taociguan.app.R
import com.telnotec.baseadapter.RecyclerBindAdapter
import com.telnotec.view.crvlibrary.RecyclerData

class HistoryAdapter constructor(obj: Any) : RecyclerBindAdapter(obj, R.layout.rv_history_bind), RecyclerData
