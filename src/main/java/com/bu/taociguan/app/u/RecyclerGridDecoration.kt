package com.bu.taociguan.app.u

import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.ui.view.SpaceItemDecoration
import org.jetbrains.anko.dip

/**
 * Even spacing around the items of a 2-column grid.
 */
class RecyclerGridDecoration : SpaceItemDecoration(AppContext.dip(4))
