/*
 * Robolectric tests for two screens: KnowledgeActivity, a paged list of tips whose colours tint
 * the screen, and KnowledgeDetailsActivity, which shows one tip and a two-column grid of its
 * exhibits. open builds the list screen and waits for the first 20 tips. The first test follows a
 * tip into its detail and then an exhibit into DetailsActivity. The second pages until a page adds
 * nothing, then refreshes.
 */
package com.bu.taociguan.app

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bu.taociguan.app.ui.activity.DetailsActivity
import com.bu.taociguan.app.ui.activity.KnowledgeActivity
import com.bu.taociguan.app.ui.activity.KnowledgeDetailsActivity
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.telnotec.view.completelibrary.RefreshRecyclerView
import com.telnotec.view.crvlibrary.CleverRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class KnowledgeTest : AppTest() {
    /**
     * Background colour of a view; throws if the background is not a ColorDrawable.
     */
    private fun bg(v: View) = (v.background as ColorDrawable).color

    private fun open() = Robolectric.buildActivity(KnowledgeActivity::class.java).setup().get().also { a ->
        runClock { a.findViewById<RefreshRecyclerView>(R.id.rvKnowledge).builder.recyclerView.adapter!!.itemCount == 20 }
    }

    @Test
    fun tipsShowWithColourAndOpenTipDetailThenExhibit() {
        val a = open()
        val rv = a.findViewById<RefreshRecyclerView>(R.id.rvKnowledge).builder.recyclerView
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("青釉", first.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals(Color.parseColor("#3E6E68"), bg(first.findViewById(R.id.llBackground)))
        assertEquals(Color.parseColor("#3E6E68"), bg(a.findViewById(R.id.llMain)))
        // Scrolling two item heights brings tip 2 to the top, and the screen takes its colour. A
        // tap on it passes tipId 203 and that colour.
        rv.scrollBy(0, first.height * 2)
        runClock { bg(a.findViewById(R.id.llMain)) == Color.parseColor("#27476E") }
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(KnowledgeDetailsActivity::class.java.name, i.component!!.className)
        assertEquals("203" to "#27476E", i.getStringExtra("tipId") to i.getStringExtra("color"))

        // The detail screen is built from that same intent.
        val d = Robolectric.buildActivity(KnowledgeDetailsActivity::class.java, i).setup().get()
        val grid = d.findViewById<CleverRecyclerView>(R.id.rvCollection).builder.recyclerView
        runClock { grid.adapter!!.itemCount == 3 }
        assertEquals("青花", d.findViewById<TextView>(R.id.tvName).text.toString())
        val intro = d.findViewById<TextView>(R.id.tvIntro)
        // The intro uses the app's shared typeface and is not empty.
        assertEquals(AppContext.typeface, intro.typeface)
        assertEquals(true, intro.text.isNotEmpty())
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(Color.parseColor("#27476E"), bg(d.findViewById(R.id.llMain)))
        shadowOf(d.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With storage permissions held, grid item 1 opens DetailsActivity with collId 1027.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        var e: android.content.Intent? = null
        runClock { e = shadowOf(d).nextStartedActivity; e != null }
        assertEquals(DetailsActivity::class.java.name, e!!.component!!.className)
        assertEquals("1027", e!!.getStringExtra("collId"))
    }

    @Test
    fun loadMoreAppendsUntilEmptyPageAndRefreshRestarts() {
        val a = open()
        val b = a.findViewById<RefreshRecyclerView>(R.id.rvKnowledge).builder
        val count = { b.recyclerView.adapter!!.itemCount }
        // Paging trace: 20 items, and load-more adds 6 for 26, with item 20 the first of the new
        // page. A second load-more adds nothing while current reaches 3, and autoLoadMore then
        // returns false. A refresh brings current back to 1 and 20 items, starting again with the
        // first tip.
        b.refreshLayout.autoLoadMore()
        runClock { count() == 26 }
        assertEquals("馒头窑", a.knowledgeList[20].keyword)
        // The first load-more must finish before the next is started.
        runClock { b.refreshLayout.state == RefreshState.None }
        b.refreshLayout.autoLoadMore()
        runClock { a.current == 3 && b.refreshLayout.state == RefreshState.None }
        assertEquals(26, count())
        assertFalse(b.refreshLayout.autoLoadMore())
        b.refreshLayout.autoRefresh()
        runClock { a.current == 1 && count() == 20 }
        assertEquals("青釉", a.knowledgeList[0].keyword)
    }
}
