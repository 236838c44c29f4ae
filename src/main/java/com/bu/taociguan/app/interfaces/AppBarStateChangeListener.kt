/*
 * Turns app bar offsets into two callbacks. onStateChanging fires for each new offset.
 * onStateChanged fires only on a move between expanded (offset 0), collapsed (offset magnitude at
 * least totalScrollRange) and idle. Since the state starts at IDLE and the offset at 0, a first
 * call with offset 0 reports only EXPANDED.
 */
package com.bu.taociguan.app.interfaces

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Reports the app bar's state only when it changes, and every offset while it moves.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    enum class State { EXPANDED, COLLAPSED, IDLE }

    private var mState = State.IDLE
    private var mOffset = 0

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset != mOffset) {
            mOffset = verticalOffset
            onStateChanging(appBarLayout, verticalOffset)
        }
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != mState) {
            mState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)

    abstract fun onStateChanging(appBarLayout: AppBarLayout?, offset: Int)
}
