/*
 * Robolectric tests for ExhibitsListActivity's exhibit list: it fills, searches by typed and hot
 * words, pages until a page adds nothing, narrows by three filter columns, keeps a search history
 * in the common preferences, and asks for login before a like. The top-level RecyclerView
 * extensions scroll a position into view and return its bound item view, so a test can read or
 * click rows that start off screen. Each test drives the activity held in a through clicks and
 * editor actions. It then gives runClock either a wait in milliseconds or a condition such as an
 * item count. The getters re-find their views on every read.
 */
package com.bu.taociguan.app

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bu.taociguan.app.ui.activity.ExhibitsListActivity
import com.bu.taociguan.app.ui.view.custom.ExhibitsListView
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telnotec.utils.cmhlibrary.getCommonPreference
import com.telnotec.view.crvlibrary.CleverRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.StubBackend

/**
 * Reaches the RecyclerView inside a CleverRecyclerView's builder, starting the lookup from the
 * receiver, so a popup can pass its own content view.
 */
fun View.cleverList(id: Int): RecyclerView = findViewById<CleverRecyclerView>(id).builder.recyclerView

/**
 * Returns the item view at adapter position i. It scrolls first because a RecyclerView binds
 * holders only near the viewport. It then hands runClock the condition that a holder for i exists,
 * and the !! throws if none appeared.
 */
fun RecyclerView.holderView(i: Int): View {
    scrollToPosition(i)
    runClock { findViewHolderForAdapterPosition(i) != null }
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/**
 * Reads every item's text in adapter order. With an id it reads that TextView in each item. With
 * the default 0 it casts the item view to ViewGroup and its first child to TextView, which throws
 * for items laid out otherwise. The six hot words give six strings.
 */
fun RecyclerView.itemTexts(id: Int = 0) = (0 until adapter!!.itemCount).map { i ->
    holderView(i).let { if (id != 0) it.findViewById(id) else (it as ViewGroup).getChildAt(0) as TextView }.text.toString()
}

class ExhibitsListTest : AppTest() {
    private lateinit var a: ExhibitsListActivity
    private val refresh get() = a.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    /**
     * Takes the first ExhibitsListView among the refresh layout's direct children; [0] throws if
     * there is none.
     */
    private val list get() = (0 until refresh.childCount).map { refresh.getChildAt(it) }.filterIsInstance<ExhibitsListView>()[0]
    private val grid get() = (list.getChildAt(0) as CleverRecyclerView).builder.recyclerView
    private val et get() = a.findViewById<EditText>(R.id.etSearch)

    /**
     * Builds a fresh activity into a, then waits for the first page; 20 is the first-page size
     * these tests expect.
     */
    private fun open(items: Int = 20) {
        a = Robolectric.buildActivity(ExhibitsListActivity::class.java).setup().get()
        loaded(items)
    }

    /**
     * A load counts as done only when the adapter holds exactly n items and the refresh layout is
     * back in RefreshState.None, so a check cannot pass while a refresh or load-more is still
     * running.
     */
    private fun loaded(n: Int) = runClock { grid.adapter!!.itemCount == n && refresh.state == RefreshState.None }

    /**
     * Names come from the view's data list rather than bound rows, so rows off screen count too.
     */
    private fun names() = list.mData.map { it.name }

    /**
     * Submits a word the way the keyboard does: focus, text, then the IME search action, with a
     * fixed 400 ms for the results to settle.
     */
    private fun search(word: String) {
        et.requestFocus()
        et.setText(word)
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        runClock(400)
    }

    private fun history() = getCommonPreference("history", "")

    @Test
    fun listFillsAndSearches() {
        open()
        assertEquals("彩陶旋涡纹双耳罐", grid.holderView(0).findViewById<TextView>(R.id.tvWareName).text.toString())
        // Focusing the search box alone shows the expand layout with the hot words.
        et.requestFocus()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.exLayout).visibility)
        val hot = a.findViewById<View>(android.R.id.content).cleverList(R.id.rvSearchHot)
        assertEquals(listOf("青花", "瓶", "碗", "白釉", "三彩", "龙泉"), hot.itemTexts())
        // Position 1 is the hot word 瓶; tapping it runs that search, and all six results contain
        // the word.
        hot.holderView(1).performClick()
        loaded(6)
        assertTrue(names().all { it.contains("瓶") })
        search("青花")
        loaded(3)
        assertEquals(listOf("青花缠枝牡丹纹罐", "青花云龙纹梅瓶", "青花缠枝莲纹碗"), names())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llHistory).visibility)
        assertEquals(listOf("青花"), a.findViewById<View>(android.R.id.content).cleverList(R.id.rvSearchHistory).itemTexts())
        // While the search panel is open, the time-line icon closes it instead of leaving. The
        // panel hides, the box is cleared, the icon is back to ic_time_line, and the activity
        // stays open.
        a.findViewById<View>(R.id.ivTimeLine).performClick()
        runClock(200)
        assertEquals(View.GONE, a.findViewById<View>(R.id.exLayout).visibility)
        assertEquals("", et.text.toString())
        assertEquals(R.drawable.ic_time_line, shadowOf(a.findViewById<ImageView>(R.id.ivTimeLine).drawable).createdFromResId)
        assertFalse(a.isFinishing)
    }

    @Test
    fun pagesUntilAnEmptyPage() {
        open()
        // Paging trace: the first page gives 20 items, and load-more adds 10 for 30 with current
        // at 2. The next load-more adds nothing while current reaches 3, after which autoLoadMore
        // returns false. A refresh restarts at current 1 with 20 items.
        assertTrue(refresh.autoLoadMore())
        loaded(30)
        assertEquals(2, a.current)
        assertTrue(refresh.autoLoadMore())
        runClock { a.current == 3 && refresh.state == RefreshState.None }
        assertEquals(30, grid.adapter!!.itemCount)
        assertFalse(refresh.autoLoadMore())
        assertTrue(refresh.autoRefresh())
        loaded(20)
        assertEquals(1, a.current)
    }

    @Test
    fun filterColumnsSetTheirIds() {
        open()
        runClock(500)
        val columns = a.findViewById<View>(android.R.id.content).cleverList(R.id.rvClassify)
        // Picks one filter: it clicks the column, then its rlParent, which shows a popup. It finds
        // the type named title by its tvType text and clicks it, then waits for count items and
        // checks that the column shows title. indexOf gives -1 for a missing title, and
        // holderView(-1) then fails.
        fun choose(column: Int, title: String, count: Int) {
            columns.holderView(column).performClick()
            runClock(300)
            columns.holderView(column).findViewById<View>(R.id.rlParent).performClick()
            runClock(300)
            val popup = shadowOf(a.application).latestPopupWindow
            assertTrue(popup.isShowing)
            val types = popup.contentView.cleverList(R.id.rvTypeList)
            val i = types.itemTexts(R.id.tvType).indexOf(title)
            types.holderView(i).performClick()
            loaded(count)
            assertEquals(title, columns.holderView(column).findViewById<TextView>(R.id.tvCommonTotle).text.toString())
        }
        // Filters narrow in turn: 8 exhibits after the epoch, 2 after the category, 1 after the
        // third column, and each choice fills its own id field.
        choose(1, "宋代", 8)
        assertEquals("26", a.epochIds)
        choose(2, "瓶", 2)
        assertEquals("31", a.categoryIds)
        choose(3, "汝窑", 1)
        assertEquals("43", a.ykIds)
        assertEquals(listOf("汝窑天青釉瓶"), names())
        // Column 0 resets every filter: all three id strings go back to empty and the first page
        // of 20 returns.
        columns.holderView(0).performClick()
        loaded(20)
        assertEquals(listOf("", "", ""), listOf(a.epochIds, a.categoryIds, a.ykIds))
    }

    @Test
    fun historyKeepsTenWithoutDuplicates() {
        open()
        // Eleven searches w1 to w11, then a repeat of w5 and a blank word. The expected order w2
        // to w11 shows that the history holds at most ten words and drops the oldest, w1. The
        // repeated w5 stays in its place with no second entry, and the blank word is not stored.
        for (i in 1..11) search("w$i")
        search("w5")
        search("  ")
        val words = (2..11).map { "w$it" }
        // The regex pulls each "word" value from the stored text in order.
        assertEquals(words, Regex("\"word\":\"([^\"]*)\"").findAll(history()).map { it.groupValues[1] }.toList())
        val chips = a.findViewById<View>(android.R.id.content).cleverList(R.id.rvSearchHistory)
        assertEquals(10, chips.adapter!!.itemCount)
        // Deleting chip 0, which is w2, drops it from storage and leaves 9 chips. ivDelete then
        // clears the whole history and hides both the history block and its list.
        chips.holderView(0).findViewById<View>(R.id.iv_delete).performClick()
        runClock(300)
        assertFalse(history().contains("\"w2\""))
        assertEquals(9, chips.adapter!!.itemCount)
        a.findViewById<View>(R.id.ivDelete).performClick()
        runClock(300)
        assertEquals("", history())
        assertEquals(View.GONE, a.findViewById<View>(R.id.llHistory).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rvSearchHistory).visibility)
    }

    @Test
    fun likeNeedsLogin() {
        open()
        fun star() = grid.holderView(0).findViewById<View>(R.id.collectView)
        fun icon() = shadowOf((grid.holderView(0).findViewById<ImageView>(R.id.ivStick)).drawable).createdFromResId
        // Logged out, the star opens a dialog holding a login button, and the icon stays
        // ic_collection_false.
        star().performClick()
        runClock(300)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivLogin) != null)
        assertEquals(R.drawable.ic_collection_false, icon())
        // After login the same tap adds exhibit 1001 to the user's likes in StubBackend, and the
        // next tap removes it. The 200 ms after each tap lets the icon catch up.
        val user = login()
        star().performClick()
        runClock { StubBackend.likes(user.user_id) == listOf("1001") }
        runClock(200)
        assertEquals(R.drawable.ic_collection_true, icon())
        star().performClick()
        runClock { StubBackend.likes(user.user_id).isEmpty() }
        runClock(200)
        assertEquals(R.drawable.ic_collection_false, icon())
    }
}
