/*
 * Callback receiving scroll deltas in x and y, plus a no-argument reCalculate hook.
 */
package com.bu.taociguan.app.interfaces

interface ScrollAnimListener {
    fun scrollChange(dx: Int, dy: Int)
    fun reCalculate()
}
