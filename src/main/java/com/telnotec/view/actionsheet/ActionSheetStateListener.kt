/*
 * Callbacks a sheet runs when its window shows and when it closes.
 */
package com.telnotec.view.actionsheet

interface ActionSheetStateListener {
    fun onShow()
    fun onDismiss()
}
