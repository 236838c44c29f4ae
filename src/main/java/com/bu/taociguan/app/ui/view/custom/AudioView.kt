/*
 * Plays the audio of the first AudioEntity given to setData, with a play/pause button, a progress
 * bar and an intro text that scrolls by itself. setData must run before the first tap, and
 * cancelAction must be assigned before the close button is pressed. A tap with no player builds
 * one in playerAudio; later taps toggle between closePlayer and startPlayer. Each startPlayer call
 * replaces the shared Timer with one running two tasks, one for progress and one for scrolling. On
 * detach, the player is released and the timer is cancelled.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.SeekBar

import androidx.core.widget.NestedScrollView

import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.AudioEntity
import com.bu.taociguan.app.u.alphaDismiss
import com.bu.taociguan.app.u.alphaShow
import com.bu.taociguan.app.ui.view.BaseView
import com.orhanobut.logger.Logger
import com.telnotec.utils.cmhlibrary.ShowToast

import java.util.Formatter
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.sdk25.coroutines.onClick

class AudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseView(context, attrs, defStyleAttr) {

    private val mAudioData = arrayListOf<AudioEntity>()
    var mCurrentMedia: MediaPlayer? = null
    private var mTimer: Timer? = null
    private lateinit var mTimerTask: TimerTask
    private lateinit var mScrollTask: TimerTask
    var audioLength: Int = 0
    var isTimerRunning = false
    /**
     * Set to true when a touch on the intro is released, which stops the auto-scroll for good;
     * nothing in this class sets it back to false.
     */
    var isScrollChange = false
    lateinit var cancelAction:()-> Unit

    /**
     * Simulates a tap on the play button, so the first call starts playback and later calls toggle
     * it.
     */
    fun showAndPlayer() {
        alphaShow()
        findViewById<ImageView>(R.id.ivPlayer).performClick()
    }

    override fun initView() {
        // Besides hiding the view, this pauses playback and cancels the timer, then reports the
        // close through cancelAction.
        findViewById<ImageView>(R.id.ivAudioClose).onClick {
            mTimer?.cancel()
            alphaDismiss()
            cancelAction()
            closePlayer()
        }

        findViewById<ImageView>(R.id.ivPlayer).onClick {
            if (mCurrentMedia == null) {
                // The first tap always plays entry 0, so an empty list makes this throw.
                playerAudio(mAudioData[0])
            } else {
                mCurrentMedia?.let {
                    if (it.isPlaying) {
                        closePlayer()
                    } else {
                        startPlayer()
                    }
                }

            }
        }

        findViewById<NestedScrollView>(R.id.svIntro).setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                v?.parent?.requestDisallowInterceptTouchEvent(false)
                isScrollChange = true
            }
            return@setOnTouchListener false
        }
    }

    /**
     * 暂停
     */
    private fun closePlayer() {
        // Returns unless audio is actually playing, so a paused or unprepared player keeps its
        // icon.
        if(mCurrentMedia?.isPlaying != true){return}
        findViewById<ImageView>(R.id.ivPlayer).setImageDrawable(
                resources.getDrawable(R.drawable.ic_player_stop))
        mCurrentMedia?.pause()
    }

    /**
     * 播放
     */
    private fun startPlayer() {
        // The task objects below capture this local player, not the field, so they keep using it
        // even after mCurrentMedia is set to null.
        val player = mCurrentMedia ?: return
        // The timer of an earlier play stops, so resuming does not add a second one.
        mTimer?.cancel()
        mTimer = Timer()

        mTimerTask = object : TimerTask() {
            override fun run() {
                isTimerRunning = true
                try {
                    if (player.isPlaying) {
                        // The position is scaled to the SeekBar range set in playerAudio, e.g.
                        // position 30000 of duration 120000 with audioLength 200 gives progress
                        // 50.
                        findViewById<SeekBar>(R.id.pbAudio).progress =
                                (player.currentPosition.toFloat() / player.duration * audioLength).toInt()

                    }
                } catch (e: IllegalStateException) {
                    // Dropping the reference makes the next tap build a fresh player through
                    // playerAudio.
                    mCurrentMedia = null
                }
            }
        }

        // The counter is local to this startPlayer call and shared by every run of the scroll task
        // it creates.
        var audioSize = 0

        mScrollTask = object : TimerTask() {
            override fun run() {
                try {
                    if (player.isPlaying && !isScrollChange) {
                        audioSize++
                        if(audioSize<0){return}
                        findViewById<NestedScrollView>(R.id.svIntro).smoothScrollBy(0,1)
                    }
                } catch (e: IllegalStateException) {
                    mCurrentMedia = null
                }
            }
        }

        // Both tasks wait 3000 ms; the progress bar is updated every 500 ms, and the intro scrolls
        // 1 pixel every 50 ms while audio plays and no touch has ended.
        mTimer?.schedule(mTimerTask, 3000, 500)
        mTimer?.schedule(mScrollTask, 3000, 50)
        findViewById<ImageView>(R.id.ivPlayer).setImageDrawable(
                resources.getDrawable(R.drawable.ic_player_start))
        player.start()
    }


    /**
     * Only entry 0 is shown or played; an empty list throws here.
     */
    fun setData(list: ArrayList<AudioEntity>) {
        mAudioData.clear()
        mAudioData.addAll(list)

        findViewById<CustomTextView>(R.id.tvAudioText).text = mAudioData[0].audioContent
        findViewById<CustomTextView>(R.id.tvProgress).text = formatTime(mAudioData[0].audioLength)
    }

    /**
     * audioLength sets both the SeekBar maximum and the scale used by the progress task.
     */
    private fun playerAudio(entity: AudioEntity) {
        //总时长
        audioLength = entity.audioLength
        findViewById<SeekBar>(R.id.pbAudio).max = audioLength
        findViewById<CustomTextView>(R.id.tvProgress).text = formatTime(audioLength)
        mCurrentMedia = MediaPlayer()
        try {
            mCurrentMedia?.apply {
                reset()
                setDataSource(entity.audioUrl)
                // prepare runs synchronously here, so a bad URL or stream fails inside this try
                // and reaches the catch below.
                prepare()
                Logger.e("音频")
                setOnPreparedListener {
                    startPlayer()
                }

                setOnCompletionListener {
                    // The player is kept after completion, so the next tap goes to startPlayer and
                    // not playerAudio.
                    mTimer?.cancel()
                    findViewById<SeekBar>(R.id.pbAudio).progress = audioLength
                    findViewById<ImageView>(R.id.ivPlayer).setImageDrawable(
                            resources.getDrawable(R.drawable.ic_player_stop))
                }

                setOnErrorListener { _, _, _ ->
                    mTimer?.cancel()
                    findViewById<ImageView>(R.id.ivPlayer).setImageDrawable(
                            resources.getDrawable(R.drawable.ic_player_stop))
                    // Returning true marks the error as handled, so MediaPlayer does not then call
                    // the completion listener.
                    true
                }
            }
        } catch (e: Exception) {
            // Any setup failure releases and drops the player, so the next tap starts over with a
            // new one.
            mCurrentMedia?.release()
            mCurrentMedia = null
            ShowToast("播放失败$e")
        }
    }

    /**
     * 将时长格式化为 mm:ss
     */
    private fun formatTime(milliseconds: Int): String {
        // Values outside the open range, including 0 and negatives, give 00:00. Inside it, 125
        // gives 5 seconds and 2 minutes, so "02:05"; minutes wrap at 60, so hours are dropped.
        if (milliseconds > 0 && milliseconds < 24 * 60 * 60 * 1000) {

            val totalSeconds = milliseconds
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60

            val mFormatBuilder = StringBuilder()
            val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
            return mFormatter.format("%02d:%02d", minutes, seconds)
                    .toString()
        } else {
            return "00:00"
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // stop is called only while playing; release always follows, and the field is cleared so
        // no later call reaches the released player.
        if (mCurrentMedia != null && mCurrentMedia!!.isPlaying) {
            mCurrentMedia?.stop()
        }
        mCurrentMedia?.release()
        mTimer?.cancel()
        mCurrentMedia = null

    }

    override fun getLayoutId() = R.layout.view_audio

    override fun iniData() {}
}
