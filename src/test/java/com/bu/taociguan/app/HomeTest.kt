/*
 * Robolectric tests for MainActivity, the home screen. A horizontal list of featured exhibits sets
 * the background colour as it scrolls, and buttons start other screens. A tap on an exhibit image
 * downloads the image into files storage, records it with LitePal and opens DetailsActivity with
 * the file path. Helpers advance the main looper: open waits for unit data and exhibits, and next
 * ticks in 50 ms steps until an activity start is queued. The last test empties the stub's exhibit
 * map before home opens.
 */
package com.bu.taociguan.app

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.ImageEntity
import com.bu.taociguan.app.ui.activity.DetailsActivity
import com.bu.taociguan.app.ui.activity.FeatureActivity
import com.bu.taociguan.app.ui.activity.KnowledgeActivity
import com.bu.taociguan.app.ui.activity.MainActivity
import com.bu.taociguan.app.ui.activity.TimeLineActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telnotec.view.crvlibrary.CleverRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

class HomeTest : AppTest() {
    private lateinit var home: MainActivity
    private val list get() = home.findViewById<CleverRecyclerView>(R.id.rvChinaware).builder.recyclerView
    private fun bg() = (home.findViewById<View>(R.id.scaleView).background as ColorDrawable).color
    /**
     * LitePal rows stored for exhibit 1001's image.
     */
    private fun rows() = LitePal.where("imageId=?", "1001").find(ImageEntity::class.java)

    /**
     * Runs the main-looper tasks that fall due within ms milliseconds.
     */
    private fun tick(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun open(exhibits: Boolean = true) {
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Home counts as loaded once UserManager holds unit data and, unless exhibits is false,
        // the list has at least one item.
        waitUntil { UserManager.getUnitData().isNotEmpty() && (list.adapter!!.itemCount > 0 || !exhibits) }
    }

    private fun next(screen: Class<*>): Intent {
        var i: Intent? = null
        // Each round ticks 50 ms and pops the next started intent, so a start queued after async
        // work is still caught; the intent found is consumed.
        waitUntil { tick(50); i = shadowOf(home).nextStartedActivity; i != null }
        assertEquals(screen.name, i!!.component!!.className)
        return i!!
    }

    @Test
    fun homeShowsFeaturedExhibitsAndOpensScreens() {
        open()
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals(16, UserManager.getUnitData().size)
        assertEquals("彩陶旋涡纹双耳罐", list.getChildAt(0).findViewById<TextView>(R.id.tvFeaturesName).text.toString())
        assertEquals(Color.parseColor("#8C3B2E"), bg())
        // Scrolling by one list width brings the next exhibit, and after 800 ms the background
        // takes its colour.
        list.scrollBy(list.width, 0)
        tick(800)
        assertEquals(Color.parseColor("#5F8C76"), bg())
        home.findViewById<View>(R.id.ivTimeLine).performClick()
        next(TimeLineActivity::class.java)
        home.findViewById<View>(R.id.ivKnowledge).performClick()
        next(KnowledgeActivity::class.java)
        // The function icon shows the bAlert menu, and a pull to refresh on home opens
        // FeatureActivity.
        home.findViewById<View>(R.id.ivFunLayout).performClick()
        idleFor(100)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.bAlert).visibility)
        home.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        next(FeatureActivity::class.java)
    }

    @Test
    fun openExhibitDownloadsOnceAndAgainWhenTheImageChanges() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open()
        // The first tap downloads into wwImg under filesDir. It passes path, collId and colour to
        // DetailsActivity and stores one row from img/c01.png to that path.
        val image = list.getChildAt(0).findViewById<View>(R.id.ivChinaware)
        image.performClick()
        val first = next(DetailsActivity::class.java)
        val path = first.getStringExtra("path")!!
        assertEquals(File(AppContext.filesDir, "wwImg/imgc01.png").absolutePath, path)
        assertEquals("1001", first.getStringExtra("collId"))
        assertEquals("#7A4B32", first.getStringExtra("color"))
        assertTrue(File(path).length() > 0)
        assertEquals(listOf("img/c01.png" to path), rows().map { it.imageName to it.imagePath })

        // With the file deleted but the row intact, a tap starts the detail at once with the same
        // path and leaves the file missing. The row alone is what the tap goes by.
        File(path).delete()
        image.performClick()
        assertEquals(path, shadowOf(home).nextStartedActivity.getStringExtra("path"))
        assertFalse(File(path).exists())

        // Once the stored name differs from the exhibit's image, a tap downloads again: the file
        // is back and the row's name returns to img/c01.png.
        rows()[0].apply { imageName = "img/old.png" }.update()
        waitUntil { rows()[0].imageName == "img/old.png" }
        image.performClick()
        assertEquals(path, next(DetailsActivity::class.java).getStringExtra("path"))
        assertTrue(File(path).exists())
        waitUntil { rows().map { it.imageName } == listOf("img/c01.png") }

        // Nothing answers for this image: the download fails without taking the app down.
        val crashes = ArrayList<Throwable>()
        // The default uncaught-exception handler is swapped for one that collects errors, and
        // finally restores it so later tests see the old one.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // startActivity2 gets an exhibit whose image cannot be fetched; after 1500 ms no error
            // was collected and no activity was started.
            home.startActivity2(ChinaWareEntity().apply { collId = "1099"; collImg = "img/c99.png"; collImg3 = "https://api.museum.example:9/img/c99.png" }, image, "首页")
            idleFor(1500)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun emptyExhibitListLeavesHomeAsItIs() {
        (Class.forName("stub.backend.Api").getDeclaredField("colls").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        open(false)
        idleFor(1000)
        assertEquals(0, list.adapter!!.itemCount)
        // With nothing shown, the background stays color_28 and scrolling the empty list does not
        // close the activity.
        assertEquals(home.getColor(R.color.color_28), bg())
        list.scrollBy(300, 0)
        idleFor(100)
        assertFalse(home.isFinishing)
    }
}
