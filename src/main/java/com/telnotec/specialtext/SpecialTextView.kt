package com.telnotec.specialtext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * A text with marked words. Either setWhole(text) and mark words of it with specialTextAppend, or
 * setConnectionMode() and build the text from segments with specialConnectionAppend; then
 * specialTextComplete() shows it. A click on a clickable word calls specialClick(word) on the
 * listener, or on the context when no listener is set and the context is a SpecialTextClick.
 */
class SpecialTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    interface SpecialTextClick {
        fun specialClick(tag: String)
    }

    private class Special(val word: String, val colorRes: Int, val underline: Boolean, val click: Boolean, val start: Int, val size: Int)

    private var whole = ""
    private val specials = arrayListOf<Special>()
    private var listener: SpecialTextClick? = null

    fun setWhole(text: String): SpecialTextView {
        whole = text
        specials.clear()
        return this
    }

    /**
     * Marks word at index start of the whole text; with start < 0, at its first occurrence.
     */
    fun specialTextAppend(word: String, colorRes: Int, needUnderline: Boolean = false, needClick: Boolean = false, start: Int = -1): SpecialTextView {
        specials.add(Special(word, colorRes, needUnderline, needClick, if (start < 0) whole.indexOf(word) else start, 0))
        return this
    }

    fun setConnectionMode(): SpecialTextView = setWhole("")

    /**
     * Appends a segment in colorRes; textSize is in dp, 0 keeps the view's size.
     */
    fun specialConnectionAppend(text: String, colorRes: Int, textSize: Int = 0, needClick: Boolean = false): SpecialTextView {
        specials.add(Special(text, colorRes, false, needClick, whole.length, textSize))
        whole += text
        return this
    }

    fun specialTextComplete() {
        val span = SpannableString(whole)
        // A word not found, or not lying inside the text, is left unmarked.
        specials.filter { it.word.isNotEmpty() && it.start >= 0 && it.start + it.word.length <= whole.length }.forEach {
            val end = it.start + it.word.length
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, it.colorRes)), it.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (it.underline) span.setSpan(UnderlineSpan(), it.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (it.size > 0) span.setSpan(AbsoluteSizeSpan(it.size, true), it.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (it.click) span.setSpan(WordClick(it.word), it.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = span
        if (specials.any { it.click }) movementMethod = LinkMovementMethod.getInstance()
    }

    fun setSpecialListener(listener: SpecialTextClick) {
        this.listener = listener
    }

    private inner class WordClick(private val word: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            (listener ?: context as? SpecialTextClick)?.specialClick(word)
        }

        // Colour and underline come from the other spans.
        override fun updateDrawState(ds: TextPaint) {}
    }
}
