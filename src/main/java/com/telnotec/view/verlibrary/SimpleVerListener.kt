package com.telnotec.view.verlibrary

/**
 * Countdown callbacks of VerCodeTextView; each does nothing unless overridden.
 */
open class SimpleVerListener {
    open fun onCDStart() {}
    open fun onCDTick(secondsLeft: Int) {}
    open fun onCDFinish() {}
}
