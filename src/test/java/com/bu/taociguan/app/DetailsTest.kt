/*
 * Robolectric tests of the exhibit detail page against the stub backend. Each test starts
 * DetailsActivity with the extras the app passes and waits until the detail text and the related
 * grid have loaded. It then checks views, started intents, dialogs, toasts and backend state. Most
 * checks tap a view, then read the next started intent or the latest dialog or toast. Looper
 * idling stands in for time, so asynchronous loads and animations are awaited with waitUntil,
 * idleFor or settle before each assertion.
 */
package com.bu.taociguan.app

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bu.taociguan.app.ui.activity.BindWeChatActivity
import com.bu.taociguan.app.ui.activity.DetailsActivity
import com.bu.taociguan.app.ui.activity.ImageActivity
import com.bu.taociguan.app.ui.activity.WebActivity
import kotlinx.android.synthetic.main.activity_chinaware_details.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stub.backend.StubBackend
import java.io.File
import java.time.Duration
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The base class resets the backend and logs out before every test, and each test opens its own
 * activity, so no state carries from one test to the next.
 */
class DetailsTest : AppTest() {
    /**
     * Read on each access, because Robolectric makes a fresh application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the detail as BaseActivity.startActivity2 does, and waits for the detail and the related list. */
    private fun start(collId: String): ActivityController<DetailsActivity> {
        // The path extra names a file under filesDir built from the id, for example
        // wwImg/img1001.png for 1001.
        val intent = Intent(app, DetailsActivity::class.java).putExtra("color", "#7A4B32")
            .putExtra("favoriteposition", "首页").putExtra("TRANSITION_NAME", collId).putExtra("HAS_ANIM", false)
            .putExtra("collId", collId).putExtra("path", File(app.filesDir, "wwImg/img$collId.png").path)
        // setup() drives the activity through create, start, resume and visible, so the page is
        // live before the wait begins.
        val c = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup()
        // The name and the related list both fill in asynchronously, so the test only goes on once
        // both have arrived.
        waitUntil { c.get().tvName.text.isNotEmpty() && grid(c.get()).adapter!!.itemCount > 0 }
        return c
    }

    private fun open(collId: String) = start(collId).get()
    /**
     * rvRelation holds the RecyclerView as its first child.
     */
    private fun grid(a: DetailsActivity) = a.rvRelation.getChildAt(0) as RecyclerView
    /**
     * Advances the main looper's clock by 700 ms, running the delayed posts and animation frames
     * due in that span.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    /**
     * The resource id the current drawable was created from, used to tell which icon is shown.
     */
    private fun res(v: ImageView) = shadowOf(v.drawable).createdFromResId
    /**
     * Pops the next started intent, so successive calls see successive starts, and it is null when
     * nothing was started.
     */
    private fun started(a: DetailsActivity) = shadowOf(a).nextStartedActivity
    /**
     * Only the URL path is compared, for example /img/c01_o1.png, so the host the backend serves
     * from does not matter.
     */
    private fun path(url: String?) = Uri.parse(url).path
    /**
     * java.util.Timer threads are named Timer-N by default, so this counts the live timers in the
     * process.
     */
    private fun timers() = Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") && it.isAlive }

    @Test
    fun showsExhibitDetail() {
        with(open("1001")) {
            assertEquals("彩陶旋涡纹双耳罐", tvName.text.toString())
            assertEquals("/新石器时代\n/罐", tvTag.text.toString())
            // The colour extra #7A4B32 is parsed with full alpha, which gives 0xFF7A4B32 on both
            // the header and the audio panel.
            assertEquals(0xFF7A4B32.toInt(), (rlHead.background as ColorDrawable).color)
            assertEquals(0xFF7A4B32.toInt(), (cAudioView.background as ColorDrawable).color)
            listOf(iv3D, ivHDPicture, ivVoice, ivOpenTag, ivOpen, ivOtherTag, ivSizeTag, rlSizeContent).forEach { assertEquals(View.VISIBLE, it.visibility) }
            assertEquals("高30.5厘米 口径10.2厘米 底径9.8厘米", ivSizeDetails.text.toString())
            assertEquals("这件器物出自早期聚落遗址，彩绘纹样讲述了先民对水的崇拜。", cAudioView.findViewById<TextView>(R.id.tvAudioText).text.toString())
            assertEquals("01:35", cAudioView.findViewById<TextView>(R.id.tvProgress).text.toString())
            assertEquals(3, grid(this).adapter!!.itemCount)
        }
    }

    @Test
    fun marksKnowledgeWordsAndOpensTheirTips() {
        with(open("1016")) {
            // The plain characters of the marked text must equal the raw description, with the
            // knowledge words carried only as spans.
            val text = tvContent.text as Spanned
            val raw = "釉色青绿莹润如湖水，是秘色瓷中的精品，以匣钵单件装烧。"
            assertEquals(raw, text.toString())
            val clicks = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
            val lines = text.getSpans(0, text.length, UnderlineSpan::class.java)
            // After sorting by start, the clickable spans pair up with the words in order. Each
            // word is two characters long, so its span runs from indexOf(w) to indexOf(w) + 2, and
            // an underline covers the same range.
            listOf("秘色", "匣钵").forEachIndexed { i, w ->
                assertEquals(raw.indexOf(w), text.getSpanStart(clicks[i]))
                assertEquals(raw.indexOf(w) + 2, text.getSpanEnd(clicks[i]))
                assertTrue(lines.any { text.getSpanStart(it) == raw.indexOf(w) && text.getSpanEnd(it) == raw.indexOf(w) + 2 })
            }
            // Exactly two underlines, so nothing else in the text is marked.
            assertEquals(2, lines.size)
            // Clicking the later word's span opens a tip dialog whose content loads afterwards,
            // hence the wait.
            clicks[1].onClick(tvContent)
            val alert = ShadowDialog.getLatestDialog()
            waitUntil { alert.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
            assertTrue(alert.isShowing)
            assertEquals("匣钵", alert.findViewById<TextView>(R.id.tvName).text.toString())
            assertEquals("装盛坯体入窑烧造的耐火容器，可保护器物免受落灰。", alert.findViewById<TextView>(R.id.tvContent).text.toString())
            alert.findViewById<View>(R.id.ivClose).performClick()
            assertFalse(alert.isShowing)
        }
        // This description has no knowledge words and gets no clickable spans. The as? cast also
        // accepts plain text.
        with(open("1004")) {
            assertEquals("盘内绘游鱼两尾，笔法简练，寓意丰收。", tvContent.text.toString())
            assertTrue((tvContent.text as? Spanned)?.getSpans(0, tvContent.text.length, ClickableSpan::class.java).isNullOrEmpty())
        }
    }

    @Test
    fun otherImagesInFixedViewsOrCoverFlow() {
        with(open("1001")) {
            // With one other image only ivOther1 shows, with two both fixed views show, and with
            // three the cover flow replaces them, as 1001, 1016 and 1018 show.
            assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(ivOther1, ivOther2, cfView).map { it.visibility })
            ivOther1.performClick()
            val i = started(this)
            assertEquals(ImageActivity::class.java.name, i.component!!.className)
            assertEquals("/img/c01_o1.png", path(i.getStringExtra("url")))
            // The colour passed on is #8C3B2E, not the #7A4B32 this page was started with.
            assertEquals("#8C3B2E", i.getStringExtra("color"))
            assertEquals("彩陶旋涡纹双耳罐", i.getStringExtra("name"))
        }
        with(open("1016")) {
            assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(ivOther1, ivOther2, cfView).map { it.visibility })
            ivOther2.performClick()
            assertEquals("/img/c16_o2.png", path(started(this).getStringExtra("url")))
        }
        with(open("1018")) {
            assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(ivOther1, ivOther2, cfView).map { it.visibility })
            assertEquals(3, cfView.childCount)
            // Lets the cover flow finish laying out, so its size, and with it its centre, is
            // known.
            settle()
            val x = cfView.width / 2f
            val y = cfView.height / 2f
            val t = SystemClock.uptimeMillis()
            // A down and an up at the centre, 50 ms apart, make a tap on the centred item, which
            // for 1018 is its second other image.
            cfView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            cfView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
            assertEquals("/img/c18_o2.png", path(started(this).getStringExtra("url")))
        }
    }

    @Test
    fun buttonsOpenPagesOnlyWhenTheDataHasThem() {
        with(open("1001")) {
            iv3D.performClick()
            var i = started(this)
            assertEquals(WebActivity::class.java.name, i.component!!.className)
            assertEquals("https://applinks.museum.example/coll-360/1001.html", i.getStringExtra("url"))
            ivHDPicture.performClick()
            i = started(this)
            assertEquals(WebActivity::class.java.name, i.component!!.className)
            // The HD button passes the exhibit id itself as url, together with type 1.
            assertEquals(listOf("1001", 1), listOf(i.getStringExtra("url"), i.getIntExtra("type", 0)))
            ivOpen.performClick()
            assertEquals("/img/c01_zk.png", path(started(this).getStringExtra("url")))
            // Storage permissions are granted before the tap, because the started detail's path
            // extra must name a file that exists.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Position 1 of the grid is exhibit 1003, the id the started detail must carry.
            grid(this).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            // The start comes after background work, so the test waits for a queued intent. peek
            // leaves it in place for started() to pop.
            waitUntil { shadowOf(this).peekNextStartedActivity() != null }
            i = started(this)
            assertEquals(DetailsActivity::class.java.name, i.component!!.className)
            assertEquals("1003", i.getStringExtra("collId"))
            assertTrue(File(i.getStringExtra("path")!!).isFile)
        }
        with(open("1004")) {
            listOf(iv3D, ivHDPicture, ivVoice, ivOpenTag, ivOpen, ivOtherTag, ivSizeTag, rlSizeContent).forEach { assertEquals(View.GONE, it.visibility) }
        }
    }

    @Test
    fun favouriteAsksLoginThenTogglesTheLike() {
        // start() keeps the controller, which the test needs to pause and resume the page after
        // logging in.
        val c = start("1004")
        with(c.get()) {
            // While logged out, the favourite tap shows a login sheet instead of liking.
            ivCollection.performClick()
            val sheet = ShadowDialog.getLatestDialog()
            assertTrue(sheet.isShowing)
            sheet.findViewById<View>(R.id.ivLogin).performClick()
            assertEquals(BindWeChatActivity::class.java.name, started(this).component!!.className)
            assertFalse(sheet.isShowing)
            // login() saves the user directly instead of going through the bind page.
            val user = login()
            // The pause and resume stand in for coming back from the bind page.
            c.pause().resume()
            ivCollection.performClick()
            // The like is sent in the background. The backend's list for this user must hold just
            // 1004 before the icon is checked.
            waitUntil { StubBackend.likes(user.user_id) == listOf("1004") }
            assertEquals(R.drawable.ic_collection_2_true, res(ivCollection))
            ivCollection.performClick()
            waitUntil { StubBackend.likes(user.user_id).isEmpty() }
            assertEquals(R.drawable.ic_collection_2, res(ivCollection))
        }
    }

    @Test
    fun shareCardCopiesLinkAndSavesImage() {
        with(open("1012")) {
            ivShare.performClick()
            assertEquals(View.VISIBLE, shareView.visibility)
            assertEquals("邢窑白釉碗", shareView.findViewById<TextView>(R.id.tvName).text.toString())
            assertEquals("/唐代\n/邢窑\n/碗", shareView.findViewById<TextView>(R.id.tvTag).text.toString())
            // ShadowToast is reset before each button, so each check sees only that button's
            // toast.
            for ((id, msg) in listOf(R.id.shareWx to "请安装微信", R.id.shareFriends to "请安装微信", R.id.shareSina to "请安装新浪微博")) {
                ShadowToast.reset()
                shareView.findViewById<View>(id).performClick()
                assertTrue(msg, ShadowToast.showedToast(msg))
            }
            assertNull(started(this))
            shareView.findViewById<View>(R.id.sharCopyLink).performClick()
            val text = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
            // The copied text is the card's contentText followed by the link, so removing that
            // prefix leaves the link.
            val link = text.removePrefix(shareView.contentText)
            assertTrue(link.startsWith("https://applinks.museum.example/coll-detail/detail.html?collId="))
            val hex = Uri.parse(link).getQueryParameter("collId")!!
            val des = Cipher.getInstance("DES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec("YOUR_DES".toByteArray(), "DES")) }
            // collId is hex: every two characters are parsed as one base-16 byte, and
            // DES/ECB/PKCS5 decryption of those bytes must give back 1012.
            assertEquals("1012", String(des.doFinal(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray())))
            // Runs 700 ms of pending main-looper work before the image is saved.
            settle()
            shareView.findViewById<View>(R.id.sharDonw).performClick()
            // The save writes exactly one file into the dearxy folder of external storage.
            val saved = File(Environment.getExternalStorageDirectory(), "dearxy").listFiles()!!.single()
            assertTrue(saved.name.endsWith(".jpg"))
            // Every JPEG file begins with the bytes 0xFF 0xD8.
            assertEquals(listOf(0xFF, 0xD8), saved.readBytes().take(2).map { it.toInt() and 0xFF })
            assertEquals("已保存至相册！", ShadowToast.getTextOfLatestToast())
            // No storage to save into: the failure is told, not a save.
            Environment.getExternalStorageDirectory().deleteRecursively()
            shareView.findViewById<View>(R.id.sharDonw).performClick()
            assertEquals("保存失败！", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun audioGuidePlaysPausesAndCloses() {
        // Every media player reports a 95 s duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(95000, 0) }
        val c = start("1001")
        with(c.get()) {
            val play = cAudioView.findViewById<ImageView>(R.id.ivPlayer)
            ivVoice.performClick()
            // 100 ms of real time lets the player's preparation and start run on the looper.
            idleFor(100)
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(cAudioView.visibility, flButton.visibility))
            // The player is kept so its state can still be checked after the panel closes and the
            // page is destroyed.
            val player = cAudioView.mCurrentMedia!!
            assertTrue(player.isPlaying)
            // The icon is ic_player_start while playing and switches to ic_player_stop when
            // paused.
            assertEquals(R.drawable.ic_player_start, res(play))
            play.performClick()
            assertFalse(player.isPlaying)
            assertEquals(R.drawable.ic_player_stop, res(play))
            // Live Timer threads are counted while paused. After resuming, the count must return
            // to this number within 2 s.
            val timers = timers()
            play.performClick()
            assertTrue(player.isPlaying)
            // Resuming replaces the progress timer instead of adding one.
            waitUntil(2000) { timers() == timers }
            cAudioView.findViewById<View>(R.id.ivAudioClose).performClick()
            settle()
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(cAudioView.visibility, flButton.visibility))
            assertFalse(player.isPlaying)
            // Leaving the page releases the paused player.
            c.pause().stop().destroy()
            // A MediaPlayer reaches END only through release().
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        }
    }
}
