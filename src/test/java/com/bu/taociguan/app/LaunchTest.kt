/*
 * Robolectric tests for SplashActivity's first-run agreement dialog, with skip building the splash
 * and tapping its skip button. Accepting starts MainActivity and sets isFirst to false, and later
 * launches go straight on without a dialog. Declining finishes the splash without starting
 * anything, and the next launch asks again.
 */
package com.bu.taociguan.app

import android.view.View
import com.bu.taociguan.app.ui.activity.MainActivity
import com.bu.taociguan.app.ui.activity.SplashActivity
import com.telnotec.utils.cmhlibrary.getCommonPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LaunchTest : AppTest() {
    private fun skip(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.flSkip).performClick()
        idleFor(100)
        return splash
    }

    /**
     * Clicks the given button in the most recently shown dialog.
     */
    private fun agreement(button: Int) = ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()

    @Test
    fun firstRunAcceptOpensHome() {
        val splash = skip()
        agreement(R.id.tvGracePositive)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertFalse(getCommonPreference("isFirst", true))
        // The number of shown dialogs must not grow on the second launch, so no new agreement
        // appears.
        val dialogs = ShadowDialog.getShownDialogs().size
        val later = skip()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)
    }

    @Test
    fun declineClosesAndAsksAgain() {
        val splash = skip()
        agreement(R.id.tvGraceNegative)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        val first = ShadowDialog.getLatestDialog()
        skip()
        // A new dialog, not the declined one, is showing.
        assertTrue(ShadowDialog.getLatestDialog() !== first && ShadowDialog.getLatestDialog().isShowing)
    }
}
