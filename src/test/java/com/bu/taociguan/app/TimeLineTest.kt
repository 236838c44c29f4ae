/*
 * Runs the timeline screen end to end from MainActivity: the home screen loads sixteen units, its
 * timeline button opens TimeLineActivity, and tests tap unit views to expand their exhibits, pinch
 * the scale view for more levels, and check the LitePal cache and the files in wwImg. open clears
 * downloaded images and user data. start builds the activity and runs the clock until there is one
 * view per unit and no HTTP call is running. Each controller is kept in opened so that @After can
 * destroy it.
 */
package com.bu.taociguan.app

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.bu.taociguan.app.model.CategroyEntity
import com.bu.taociguan.app.model.TimeLineEntity
import com.bu.taociguan.app.ui.activity.DetailsActivity
import com.bu.taociguan.app.ui.activity.ExhibitsListActivity
import com.bu.taociguan.app.ui.activity.MainActivity
import com.bu.taociguan.app.ui.activity.TimeLineActivity
import com.bu.taociguan.app.ui.view.timeline.TimeLineView
import com.lzy.okhttputils.OkHttpUtils
import com.telnotec.utils.cmhlibrary.getCommonPreference
import com.telnotec.utils.cmhlibrary.savePreference
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

class TimeLineTest : AppTest() {
    /**
     * Controllers that start built; sameVersionKeepsCacheAndExpandsWithoutDownloadNewerClearsIt
     * removes and destroys its first one early.
     */
    private val opened = ArrayList<ActivityController<TimeLineActivity>>()
    /**
     * The sixteen unit names, in the order the collapsed timeline shows them.
     */
    private val units = (1..16).map { "u$it" }

    /**
     * Destroys every controller still held, whether it was started by open or directly.
     */
    @After
    fun close() = opened.forEach { it.destroy() }

    private fun views(a: TimeLineActivity) = a.findViewById<ViewGroup>(R.id.llScrollLayout).let { g -> (0 until g.childCount).map { g.getChildAt(it) as TimeLineView } }
    /**
     * Unit views have an empty imageId, so they are named "u" plus unitId (u1); exhibit views use
     * their imageId (1003).
     */
    private fun ids(a: TimeLineActivity) = views(a).map { it.mEntity.imageId.ifEmpty { "u${it.mEntity.unitId}" } }
    /**
     * Clicks the shadow view of the first view with that name; a name not on screen gives index -1
     * and an IndexOutOfBoundsException.
     */
    private fun tap(a: TimeLineActivity, id: String) = views(a)[ids(a).indexOf(id)].mShadowView.performClick()
    /**
     * Every cached TimeLineEntity row, sorted by imageId so the checks do not depend on storage
     * order.
     */
    private fun rows() = LitePal.where().find(TimeLineEntity::class.java).sortedBy { it.imageId }

    /** Home loads the unit dictionary; its timeline button starts the screen. */
    private fun open(): TimeLineActivity {
        // Removing wwImg and the user data makes each test download images and load units again.
        File(AppContext.filesDir, "wwImg").deleteRecursively()
        UserManager.clearData()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The button is tapped only after all 16 units are in UserManager.
        waitUntil { UserManager.getUnitData().size == 16 }
        home.findViewById<View>(R.id.ivTimeLine).performClick()
        return start(shadowOf(home).nextStartedActivity)
    }

    private fun start(i: Intent?): TimeLineActivity {
        // Resets the flag that pinch waits on before the activity is built.
        UserManager.InterceptTouchEvent = false
        val c = Robolectric.buildActivity(TimeLineActivity::class.java, i).setup()
        opened += c
        // Ready means one view per unit and no calls running on the OkHttp dispatcher; 100 ms more
        // then runs before the activity is returned.
        runClock(20000) { views(c.get()).size == UserManager.getUnitData().size && OkHttpUtils.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0 }
        runClock(100)
        return c.get()
    }

    /** Two fingers on the timeline, spread apart (to > from) or pinched together. */
    private fun pinch(v: View, from: Float, to: Float) {
        // Touches are sent only once the screen stops intercepting them, waiting up to 20000 ms.
        runClock(20000) { !UserManager.InterceptTouchEvent }
        val t = SystemClock.uptimeMillis()
        val p = Array(2) { n -> MotionEvent.PointerProperties().apply { id = n; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Both pointers sit on y 600 at 400 minus d and 400 plus d, so their distance is 2d, for
        // example 200 growing to 800 for a spread from 100 to 400.
        fun ev(action: Int, n: Int, d: Float) = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, n, p,
            arrayOf(MotionEvent.PointerCoords().apply { x = 400f - d; y = 600f }, MotionEvent.PointerCoords().apply { x = 400f + d; y = 600f }),
            0, 0, 1f, 1f, 0, 0, 0, 0)
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 1, from))
        // The second finger goes down at pointer index 1, five moves then step d evenly, pointer 1
        // lifts, and finally pointer 0 lifts.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from))
        for (k in 1..5) v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 2, from + (to - from) * k / 5))
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to))
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 1, to))
    }

    @Test
    fun tapUnitDownloadsAndExpandsThenItemOpensDetail() {
        val a = open()
        assertEquals(units, ids(a))
        // Collapsed views are the 16 units in order, with their colors taken from
        // UserManager.ColorList.
        assertEquals(UserManager.ColorList.toList(), views(a).map { it.mEntity.backgroundColor })
        tap(a, "u1")
        // Expanding u1 inserts its two level-2 exhibits right after it (18 views) and saves four
        // thumbnails to wwImg.
        runClock(20000) { ids(a).size == 18 }
        assertEquals(listOf("u1", "1001", "1003") + units.drop(1), ids(a))
        assertEquals(listOf("imgc01_s.png", "imgc02_s.png", "imgc03_s.png", "imgc04_s.png"), File(AppContext.filesDir, "wwImg").list()!!.sorted())
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(a, "1003")
        var i: Intent? = null
        // Polls the started intents until one appears, which must be DetailsActivity with the
        // exhibit id as collId.
        runClock(20000) { i = shadowOf(a).nextStartedActivity; i != null }
        assertEquals(DetailsActivity::class.java.name, i!!.component!!.className)
        assertEquals("1003", i!!.getStringExtra("collId"))
        a.findViewById<View>(R.id.ivToggle).performClick()
        assertEquals(ExhibitsListActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.ivHome).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun levelsSplitZoomShowsLevelThreeAndTapsMoveOrCollapse() {
        val a = open()
        tap(a, "u1")
        runClock(20000) { ids(a).size == 18 }
        // All four exhibits of u1 are cached with a level; here bottomView is true only for the
        // level-3 rows.
        assertEquals(listOf("1001:2:false", "1002:3:true", "1003:2:false", "1004:3:true"), rows().map { "${it.imageId}:${it.showLevel}:${it.bottomView}" })
        val scale = a.findViewById<View>(R.id.scaleView)
        // Spreading the fingers adds the level-3 exhibits 1002 and 1004 in id order (20 views),
        // and pinching back removes them again.
        pinch(scale, 100f, 400f)
        runClock(20000) { ids(a).size == 20 }
        assertEquals(listOf("u1", "1001", "1002", "1003", "1004", "u2"), ids(a).take(6))
        pinch(scale, 400f, 100f)
        runClock(20000) { ids(a).size == 18 }
        assertEquals(listOf("u1", "1001", "1003", "u2"), ids(a).take(4))
        runClock(1500)
        tap(a, "u3")
        runClock(20000) { "1008" in ids(a) }
        // Tapping u3 collapses u1 and expands u3 with its one exhibit, so only one unit is open at
        // a time.
        assertEquals(listOf("u1", "u2", "u3", "1008") + units.drop(3), ids(a))
        runClock(2500)
        // Another unit after a zoom-out lays out in order again.
        tap(a, "u1")
        runClock(20000) { "1001" in ids(a) }
        assertEquals(listOf("u1", "1001", "1003", "u2"), ids(a).take(4))
        pinch(scale, 100f, 400f)
        runClock(20000) { ids(a).size == 20 }
        assertEquals(listOf("u1", "1001", "1002", "1003", "1004", "u2"), ids(a).take(6))
        runClock(2500)
        tap(a, "u1")
        // Tapping the open unit again collapses it, leaving the 16 units.
        runClock(20000) { ids(a).size == 16 }
        assertEquals(units, ids(a))
    }

    @Test
    fun sameVersionKeepsCacheAndExpandsWithoutDownloadNewerClearsIt() {
        // A stored version of 3 and two cached rows for unit 2 let u2 expand from the cache
        // without any download, so wwImg stays empty.
        savePreference(3, "TIME_LINE_VERSION")
        listOf("1005" to 2, "1006" to 3).forEach { (id, level) ->
            TimeLineEntity().apply { unitId = 2; imageId = id; showLevel = level; imagePath = "cached/$id.png" }.save()
        }
        val a = open()
        assertEquals(2, rows().size)
        tap(a, "u2")
        runClock(20000) { ids(a).size == 17 }
        // Only the level-2 row 1005 shows after the unit.
        assertEquals(listOf("u1", "u2", "1005", "u3"), ids(a).take(4))
        assertTrue(File(AppContext.filesDir, "wwImg").list().isNullOrEmpty())
        val unitViews = views(a)
        // Destroying the first controller must unregister every one of its TimeLineViews from
        // EventBus.
        opened.removeAt(0).destroy()
        assertTrue(unitViews.none { EventBus.getDefault().isRegistered(it) })
        // An older stored version of 2 makes start clear the cached rows and store version 3.
        savePreference(2, "TIME_LINE_VERSION")
        start(null)
        assertEquals(0, rows().size)
        assertEquals(3, getCommonPreference<Int>("TIME_LINE_VERSION", 0))
    }

    @Test
    fun unitWithoutExhibitsShowsToast() {
        // Adds unit 99 after the dictionary, and start shows it as u99.
        UserManager.addUnitData(arrayListOf(CategroyEntity().apply { commonId = "99" }))
        val a = start(null)
        tap(a, "u99")
        // The unit gets a toast, no exhibit views are added and nothing is cached.
        runClock(20000) { ShadowToast.getTextOfLatestToast() == "当前单元下没有文物" }
        runClock(200)
        assertEquals(listOf("u99"), ids(a))
        assertEquals(0, rows().size)
    }
}
