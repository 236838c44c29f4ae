/*
 * Adapter base that must also handle onPageSelected callbacks from OnPageChangeListener.
 */
package com.bu.taociguan.app.ui.view.recycler

import com.telnotec.baseadapter.RecyclerAdapter

abstract class SRVAdapter(obj: Any) : RecyclerAdapter(obj), OnPageChangeListener {
}
