/*
 * Implements every Animator.AnimatorListener callback with an empty body, so subclasses override
 * only the events they need.
 */
package com.bu.taociguan.app.interfaces

import android.animation.Animator

open class SimpleAnimListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
    }

}
