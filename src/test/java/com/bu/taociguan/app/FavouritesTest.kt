/*
 * Robolectric tests for ExhibitsListActivity opened with viewType 1, where a CollectionView shows
 * the logged-in user's liked exhibits in a spanned grid. open adds the likes over HTTP with the
 * user's bearer token before the screen starts. It then waits until the grid holds one item per
 * id. The tests check tile spans, drawing after the app bar collapses, the long-press cancel
 * overlay, and opening an exhibit's detail.
 */
package com.bu.taociguan.app

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager
import com.bu.taociguan.app.model.UserEntity
import com.bu.taociguan.app.ui.activity.DetailsActivity
import com.bu.taociguan.app.ui.activity.ExhibitsListActivity
import com.bu.taociguan.app.ui.view.custom.CollectionView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telnotec.view.crvlibrary.CleverRecyclerView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.StubBackend

class FavouritesTest : AppTest() {
    private lateinit var a: ExhibitsListActivity
    /**
     * First CollectionView among the refresh layout's direct children; [0] throws if there is
     * none.
     */
    private val view get() = a.findViewById<SmartRefreshLayout>(R.id.refreshLayout).let { r ->
        (0 until r.childCount).map { r.getChildAt(it) }.filterIsInstance<CollectionView>()[0]
    }
    private val grid get() = (view.getChildAt(0) as CleverRecyclerView).builder.recyclerView

    /**
     * The likes must exist before the activity loads, so each id is added first with one
     * synchronous request whose response is closed. The ids keep their order, and mData is later
     * expected in that same order.
     */
    private fun open(user: UserEntity, ids: List<String>) {
        for (id in ids) OkHttpClient().newCall(Request.Builder().url("https://api.museum.example/gugong/like/add?collId=$id")
            .header("Authorization", "Bearer " + user.access_token).build()).execute().close()
        val intent = Intent(RuntimeEnvironment.getApplication(), ExhibitsListActivity::class.java).putExtra("viewType", 1)
        a = Robolectric.buildActivity(ExhibitsListActivity::class.java, intent).setup().get()
        runClock { grid.adapter!!.itemCount == ids.size }
    }

    @Test
    fun likedExhibitsInSpannedGridCancelOnLongPress() {
        val user = login()
        val ids = (1001..1008).map { it.toString() }
        open(user, ids)
        // The time-line icon is hidden in this mode.
        assertEquals(View.GONE, a.findViewById<View>(R.id.ivTimeLine).visibility)
        assertEquals(ids, view.mData.map { it.collId })
        assertEquals("彩陶旋涡纹双耳罐", grid.holderView(0).findViewById<TextView>(R.id.tvChinawareName).text.toString())
        val spans = (grid.layoutManager as SpannedGridLayoutManager).spanSizeLookup!!
        // The layout manager asks again on every layout: the big tiles stay put.
        repeat(2) { assertEquals(listOf(0, 7, 12), (0..13).filter { spans.getSpanSize(it).width == 2 }) }
        // Tile 0 is two spans wide and tile 1 one span, so their widths should differ by a factor
        // of about two, within 0.1.
        assertEquals(2.0, grid.holderView(0).width / grid.holderView(1).width.toDouble(), 0.1)
        // With the bar collapsed and settled, a relayout (same offset again) leaves drawing on.
        a.findViewById<AppBarLayout>(R.id.appbar).setExpanded(false, false)
        runClock(700)
        view.requestLayout()
        runClock(200)
        assertTrue(a.canDraw)
        fun overlay() = grid.holderView(1).findViewById<View>(R.id.llCancel).visibility
        // A long press on tile 1 shows its cancel overlay, and tvNo hides it without touching the
        // likes. After a second long press, ivCancel removes exhibit 1002 and leaves the other
        // seven in order.
        grid.holderView(1).findViewById<View>(R.id.rlMain).performLongClick()
        runClock(200)
        assertEquals(View.VISIBLE, overlay())
        grid.holderView(1).findViewById<View>(R.id.tvNo).performClick()
        runClock(200)
        assertEquals(View.GONE, overlay())
        grid.holderView(1).findViewById<View>(R.id.rlMain).performLongClick()
        runClock(200)
        grid.holderView(1).findViewById<View>(R.id.ivCancel).performClick()
        runClock { !StubBackend.likes(user.user_id).contains("1002") }
        assertEquals(ids - "1002", StubBackend.likes(user.user_id))
    }

    @Test
    fun tapOpensDetail() {
        open(login(), listOf("1005"))
        // Storage permissions are granted before the tap, so the detail opens with them already
        // held.
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        grid.holderView(0).findViewById<View>(R.id.rlMain).performClick()
        // The tap opens DetailsActivity carrying the tapped exhibit's collId.
        runClock { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, next.component!!.className)
        assertEquals("1005", next.getStringExtra("collId"))
    }
}
