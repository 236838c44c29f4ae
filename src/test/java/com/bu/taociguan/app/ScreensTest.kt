/*
 * Renders single screens, views, adapters and helpers under Robolectric and checks what they show:
 * web and image screens built from extras, the device-info alert and the clipboard, list adapters,
 * a data-binding layout, timeline drawing, pull tips on SRecyclerView and small utilities. start
 * builds any activity from name-value extras. laidOut forces an exact measure and layout, so
 * children and drawings exist without a window pass, and list hosts an adapter in a laid-out
 * RecyclerView that is set as the activity's content. Image loading is awaited by polling until an
 * ImageView holds a BitmapDrawable.
 */
package com.bu.taociguan.app

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bu.taociguan.app.adapter.ClassifyAdapter
import com.bu.taociguan.app.adapter.CollectionAdapter
import com.bu.taociguan.app.adapter.EmptyAdapter
import com.bu.taociguan.app.adapter.MoreImageAdapter
import com.bu.taociguan.app.databinding.BindLayoutBinding
import com.bu.taociguan.app.model.CategroyEntity
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.LabelEntity
import com.bu.taociguan.app.model.UserEntity
import com.bu.taociguan.app.u.easyHeight
import com.bu.taociguan.app.u.parseArrayJson
import com.bu.taociguan.app.ui.activity.ImageActivity
import com.bu.taociguan.app.ui.activity.TestActivity
import com.bu.taociguan.app.ui.activity.WebActivity
import com.bu.taociguan.app.ui.view.custom.DeviceInfoAlert
import com.bu.taociguan.app.ui.view.recycler.SRecyclerView
import com.bu.taociguan.app.ui.view.timeline.TimeLineLayoutView
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.telnotec.view.library.alert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Native graphics mode makes Bitmap pixels and Canvas drawing real, which the timeline pixel
 * comparisons read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest : AppTest() {
    private inline fun <reified A : android.app.Activity> start(vararg extras: Pair<String, Any>) =
        Robolectric.buildActivity(A::class.java, Intent().apply {
            // Int values go in as Int extras and everything else as its toString, so "type" to 1
            // stays an Int.
            extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else putExtra(k, v.toString()) }
        }).setup().get()

    /**
     * Measures with EXACTLY specs of w by h (400 by 470 by default) and lays out at the origin; a
     * view can still report another measured size, as TimeLineLayoutView does.
     */
    private fun <V : View> V.laidOut(w: Int = 400, h: Int = 470): V {
        measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, w, h)
        return this
    }

    /**
     * Only a decoded bitmap counts, so a placeholder of any other Drawable type keeps the wait
     * going.
     */
    private fun showsImage(v: ImageView) = waitUntil { v.drawable is BitmapDrawable }

    private fun list(host: android.app.Activity, adapter: RecyclerView.Adapter<*>) = RecyclerView(host).apply {
        layoutManager = LinearLayoutManager(host)
        this.adapter = adapter
        // Making the list the content view and laying it out is what makes the LinearLayoutManager
        // bind rows, so getChildAt returns item views.
        host.setContentView(this)
        laidOut()
    }

    @Test
    fun webPagesLoadTheirUrlWithTheName() {
        val w360 = start<WebActivity>("url" to "https://applinks.museum.example/coll-360/1001", "name" to "三彩马")
        // A plain URL is loaded with an exhibition=1 query appended, and the name extra becomes
        // the title.
        assertEquals("https://applinks.museum.example/coll-360/1001?exhibition=1", shadowOf(w360.findViewById<WebView>(R.id.wb3D)).lastLoadedUrl)
        assertEquals("三彩马", w360.findViewById<TextView>(R.id.tvTitle).text.toString())
        // With type 1, the url extra is treated as an id and placed in a big-image page address.
        val hd = start<WebActivity>("url" to "1014", "type" to 1, "name" to "三彩马")
        assertEquals("https://applinks.dpm.org.cn/coll-bigimage/index.html?collId=1014", shadowOf(hd.findViewById<WebView>(R.id.wb3D)).lastLoadedUrl)
    }

    @Test
    fun imageScreenShowsImageOnColourAndBackgroundTapCloses() {
        val a = start<ImageActivity>("url" to ChinaWareEntity("img/c14.png").imgOriginal, "color" to "#B5651D", "name" to "三彩马")
        val image = a.findViewById<ImageView>(R.id.ivBigImage)
        // The color extra is parsed into the big image's background ColorDrawable.
        assertEquals(Color.parseColor("#B5651D"), (image.background as ColorDrawable).color)
        assertEquals("三彩马", a.findViewById<TextView>(R.id.tvName).text.toString())
        showsImage(image)
        // Clicking the background container, not the image, finishes the screen.
        a.findViewById<View>(R.id.flImageBg).performClick()
        waitUntil { a.isFinishing }
    }

    @Test
    fun testScreenAndDeviceInfoAlert() {
        val file = File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "t.png")
        // Writes an 8 by 8 red PNG so TestActivity has a real file to load from the path extra.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        val a = start<TestActivity>("TRANSITION_NAME" to "三彩马", "path" to file.absolutePath)
        val image = a.findViewById<ImageView>(R.id.ivWare)
        // The TRANSITION_NAME extra becomes the image's shared-element transition name.
        assertEquals("三彩马", image.transitionName)
        showsImage(image)

        alert(DeviceInfoAlert::class.java, a) {}.show()
        val dialog = ShadowDialog.getLatestDialog()
        // Expected texts come from the same DeviceConfig calls, so the check holds whatever values
        // the environment returns.
        val id = DeviceConfig.getDeviceIdForGeneral(a)
        val mac = DeviceConfig.getMac(a)
        assertEquals("设备ID:$id", dialog.findViewById<TextView>(R.id.device_id).text.toString())
        assertEquals("MAC:$mac", dialog.findViewById<TextView>(R.id.device_mac).text.toString())
        // Confirm copies a JSON object with device_id and mac to the clipboard and dismisses the
        // dialog; idleFor gives the dismissal time to run.
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        idleFor(50)
        assertEquals("{\"device_id\":\"$id\",\"mac\":\"$mac\"}", (a.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        assertFalse(dialog.isShowing)
        alert(DeviceInfoAlert::class.java, a) {}.show()
        // Cancel on a fresh alert dismisses it as well.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        idleFor(50)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun adaptersAndBindingsShowTheirItems() {
        val host = start<TestActivity>()
        val empty = list(host, EmptyAdapter(host).apply { update(listOf(UserEntity(), UserEntity())) })
        // EmptyAdapter binds one row per item even for empty UserEntity objects, and each row lays
        // out 48 px tall.
        assertEquals(2, empty.childCount)
        assertEquals(48, empty.getChildAt(0).height)

        val ware = ChinaWareEntity("img/c14.png").apply { name = "三彩马"; epochName = "唐"; categoryName = "三彩" }
        val coll = list(host, CollectionAdapter(host).apply { update(listOf(ware)) }).getChildAt(0)
        assertEquals("三彩马", coll.findViewById<TextView>(R.id.tvWareName).text.toString())
        val labels = coll.findViewById<ViewGroup>(R.id.tvCollLabel)
        // There are three label slots: the era and the category are shown, and the unused third
        // slot is GONE with empty text.
        assertEquals(listOf("唐" to View.VISIBLE, "三彩" to View.VISIBLE, "" to View.GONE),
            (0..2).map { (labels.getChildAt(it) as TextView).let { t -> t.text.toString() to t.visibility } })
        showsImage(coll.findViewById(R.id.ivChinaware))

        val more = list(host, MoreImageAdapter(host).apply { update(listOf(ware)) }).getChildAt(0) as ViewGroup
        // The first child of a MoreImageAdapter row is the ImageView that loads the ware's
        // picture.
        showsImage(more.getChildAt(0) as ImageView)

        val bind = BindLayoutBinding.inflate(host.layoutInflater)
        val user = UserEntity()
        bind.setItem(user)
        // The generated binding inflates a RelativeLayout root, stores the same item instance, and
        // can be found again from its root view.
        assertTrue(bind.root is RelativeLayout)
        assertSame(user, bind.item)
        assertSame(bind, DataBindingUtil.getBinding<BindLayoutBinding>(bind.root))
    }

    @Test
    fun timeLineLineDrawsImagesAndSpreadsWide() {
        val host = start<TestActivity>()
        val v = TimeLineLayoutView(host)
        val out = Bitmap.createBitmap(400, 470, Bitmap.Config.ARGB_8888)
        // Draws the laid-out view onto a 400 by 470 bitmap, the same size laidOut used.
        v.laidOut().draw(Canvas(out))
        val src = v.bitmap!!
        // top is the y at which the view's bitmap is drawn: the vertical center minus the image
        // height minus half the line height.
        val top = (v.screenCenterY - v.imageHeight - v.lineHeight / 2).toInt()
        val x = 160 + v.imageHeightHalf.toInt()
        // At column x, 10 px above the center, something must be painted.
        assertTrue(Color.alpha(out.getPixel(x, (v.screenCenterY - 10).toInt())) > 0)
        // Takes the first fully opaque source pixel whose output column lies more than 2 px from
        // x, so the earlier check column cannot be mistaken for the bitmap.
        val (px, py) = (0 until src.width).flatMap { i -> (0 until src.height).map { i to it } }
            .first { (i, j) -> Color.alpha(src.getPixel(i, j)) == 255 && Math.abs(160 + i - x) > 2 }
        // That pixel must appear unchanged at offset (160, top), so the bitmap is drawn unscaled
        // there.
        assertEquals(src.getPixel(px, py), out.getPixel(160 + px, top + py))
        // onMeasure reports customWidth of 13000 as the measured width, despite the EXACTLY 400
        // spec.
        assertEquals(13000, v.customWidth)
        assertEquals(13000, v.laidOut().measuredWidth)
    }

    @Test
    fun pullTipsAtTheTopAndBottom() {
        val host = start<TestActivity>()
        val sv = SRecyclerView(host)
        host.setContentView(sv)
        sv.laidOut()
        // The first child of SRecyclerView is the tip TextView.
        val tip = sv.getChildAt(0) as TextView
        // Sends a down event, a move a tenth of the way, then a move to the target y, all at x 100
        // except the last, which adds drift; no up event is sent, so the pull state can be read
        // mid-gesture.
        fun drag(from: Float, to: Float, drift: Float = 0f) {
            val t = SystemClock.uptimeMillis()
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to from + (to - from) / 10, MotionEvent.ACTION_MOVE to to))
                sv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, if (y == to) 100f + drift else 100f, y, 0))
        }
        // A 250 px downward pull sets the top tip and moves the inner recycler down by 100.
        drag(100f, 350f)
        assertEquals("没有更多作品啦", tip.text.toString())
        assertEquals(100f, sv.getRecycView().y)
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100f, 350f, 0))
        // Releasing puts the recycler back at 0.
        assertEquals(0f, sv.getRecycView().y)
        // A 250 px upward pull sets the bottom tip and moves the recycler up by 100.
        drag(400f, 150f)
        assertEquals("已经到底啦", tip.text.toString())
        assertEquals(-100f, sv.getRecycView().y)
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100f, 150f, 0))
        // A pull whose finger drifts a little to the left stays a pull.
        drag(100f, 350f, -10f)
        assertEquals(100f, sv.getRecycView().y)
        assertFalse(host.isFinishing)
    }

    @Test
    fun filterColumnsTakeAnotherCountAndHelpersFinish() {
        val host = start<TestActivity>()
        fun columns(n: Int) = (1..n).map { CategroyEntity().apply { commonContent = "c$it" } }
        val adapter = ClassifyAdapter(host).apply { update(columns(4)) }
        val rv = list(host, adapter)
        // update2 replaces the four columns with two, and after a relayout only two rows are
        // bound.
        adapter.update2(columns(2))
        rv.laidOut()
        assertEquals(2, rv.childCount)
        val v = View(host).apply { layoutParams = ViewGroup.LayoutParams(10, 0) }
        var done = false
        // easyHeight is given the target 40 and a completion block; runClock gets 3000 ms and the
        // done flag before the height is checked.
        v.easyHeight(40) { done = true }
        runClock(3000) { done }
        assertEquals(40, v.layoutParams.height)
        // parseArrayJson maps each JSON object to a LabelEntity by field name.
        assertEquals("青釉", parseArrayJson<LabelEntity>("[{\"word\":\"青釉\"}]")[0].word)
    }
}
