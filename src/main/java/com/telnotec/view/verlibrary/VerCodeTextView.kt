package com.telnotec.view.verlibrary

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A "send code" button. A tap, when the condition holds, starts a 60 s countdown shown as "60s",
 * "59s", ... and calls onCDStart(); taps are ignored until the original text comes back.
 */
class VerCodeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var predicate: () -> Boolean = { true }
    private var listener = SimpleVerListener()
    private var timer: CountDownTimer? = null

    init {
        setOnClickListener {
            if (timer == null && predicate()) start()
        }
    }

    fun conditions(predicate: () -> Boolean): VerCodeTextView {
        this.predicate = predicate
        return this
    }

    fun setCallback(listener: SimpleVerListener) {
        this.listener = listener
    }

    private fun start() {
        val original = text
        isClickable = false
        timer = object : CountDownTimer(60_000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = ((millisUntilFinished + 999) / 1000).toInt()
                text = "${seconds}s"
                listener.onCDTick(seconds)
            }

            override fun onFinish() {
                text = original
                isClickable = true
                timer = null
                listener.onCDFinish()
            }
        }.start()
        listener.onCDStart()
    }
}
