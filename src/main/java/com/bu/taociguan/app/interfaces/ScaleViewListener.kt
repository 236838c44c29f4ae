/*
 * Declares two no-argument callbacks, zoomOut and zoomIn, with no results.
 */
package com.bu.taociguan.app.interfaces

interface ScaleViewListener {
    fun zoomOut()
    fun zoomIn()
}
