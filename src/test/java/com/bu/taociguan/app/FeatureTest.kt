/*
 * Robolectric tests for the feature screens. FeatureActivity pages between two covers with up and
 * down arrows and tints its pager with the shown feature's colour. FeatureDetailActivity shows the
 * feature picked by the ZT_POSITION extra. The first test walks the arrows and follows a cover
 * title into the detail screen. The second checks the detail text against Constant.ZT_LIST and
 * that each of seven list rows shows only its own block.
 */
package com.bu.taociguan.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bu.taociguan.app.adapter.FeaturesAdapter
import com.bu.taociguan.app.ui.activity.FeatureActivity
import com.bu.taociguan.app.ui.activity.FeatureDetailActivity
import com.bu.taociguan.app.ui.view.recycler.FRecyclerView
import com.bu.taociguan.app.ui.view.recycler.SRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FeatureTest : AppTest() {
    /**
     * Both overloads read a TextView's text; the first takes an item view that may be null, and
     * the !! throws then.
     */
    private fun text(v: View?, id: Int) = v!!.findViewById<TextView>(id).text.toString()
    private fun text(a: FeatureDetailActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun coverPagerArrowsStopAtEndsAndTitleOpensDetail() {
        val a = Robolectric.buildActivity(FeatureActivity::class.java).setup().get()
        val pager = a.findViewById<SRecyclerView>(R.id.rvFeatures)
        // Item view at pager position p, or null while that page is not bound.
        val page = { p: Int -> pager.getRecycView().findViewHolderForAdapterPosition(p)?.itemView }
        val first = { pager.getLayoutManager().findFirstVisibleItemPosition() }
        runClock { page(0) != null }
        assertEquals(2, pager.getRecycView().adapter!!.itemCount)
        assertEquals("青瓷雅韵", text(page(0), R.id.tvTitle))
        assertEquals("千年窑火", text(page(0), R.id.tvSubTitle))
        val up = a.findViewById<View>(R.id.ivArrowUp)
        val down = a.findViewById<View>(R.id.ivArrowDown)
        // Arrow trace over two pages: up at page 0 stays at 0, down moves to 1, down again stays
        // at 1, up returns to 0, and down ends on 1. Each step waits until both the first visible
        // position and currentPos match.
        for ((arrow, pos) in listOf(up to 0, down to 1, down to 1, up to 0, down to 1)) {
            arrow.performClick()
            runClock { first() == pos && a.currentPos == pos }
        }
        assertEquals(a.getString(R.string.str_zt_title_ping), text(page(1), R.id.tvTitle))
        // The pager background follows page 1's collColour.
        runClock { (pager.background as ColorDrawable).color == Color.parseColor(a.mData[1].collColour) }
        // Tapping the title area of page 1 starts FeatureDetailActivity with ZT_POSITION 1.
        page(1)!!.findViewById<View>(R.id.tvFeatures).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(FeatureDetailActivity::class.java.name, i.component!!.className)
        assertEquals(1, i.getIntExtra("ZT_POSITION", -1))
        // A cover adapter made without a listener still takes a page.
        FeaturesAdapter(a).onPageSelected(1, page(1)!!)
    }

    @Test
    fun detailShowsFeatureAndOneBlockPerPositionThenBackToTop() {
        val intent = android.content.Intent().putExtra("ZT_POSITION", 1)
        val a = Robolectric.buildActivity(FeatureDetailActivity::class.java, intent).setup().get()
        assertEquals(a.getString(R.string.str_zt_title_ping), text(a, R.id.tvZTTitle))
        // The content is the first entry of ZT_LIST row 1.
        assertEquals(Constant.ZT_LIST[1][0].content, text(a, R.id.tvZTContent))
        assertEquals("白地青花", text(a, R.id.tvSubTitle))
        assertEquals("青花缠枝纹瓶", text(a, R.id.tvName))
        val list = a.findViewById<FRecyclerView>(R.id.rvFeaDetail)
        runClock { list.visibility == View.VISIBLE }
        val rv = list.getRecycView()
        assertEquals(7, rv.adapter!!.itemCount)
        val blocks = listOf(R.id.rl_object0, R.id.rl_object1, R.id.rl_object2, R.id.rl_object3, R.id.rl_object4, R.id.rl_object5, R.id.rl_object6)
        // For each p from 0 to 6, the row at p shows exactly one of the seven rl_object blocks,
        // the one with index p.
        for (p in 0..6) {
            rv.scrollToPosition(p)
            runClock { rv.findViewHolderForAdapterPosition(p) != null }
            val item = rv.findViewHolderForAdapterPosition(p)!!.itemView
            assertEquals(listOf(p), blocks.indices.filter { item.findViewById<View>(blocks[it]).visibility == View.VISIBLE })
        }
        // tv_toTop in the last row scrolls back until row 0 is fully visible.
        rv.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<View>(R.id.tv_toTop).performClick()
        runClock { (rv.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0 }
    }
}
