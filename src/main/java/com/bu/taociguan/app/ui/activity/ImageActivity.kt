/*
 * Shows one image at full size. The starting intent's url, color and name extras supply the
 * picture, its background color and its caption. A 500 ms bounds-and-fade transition plays as the
 * screen opens.
 */
package com.bu.taociguan.app.ui.activity

import android.graphics.Color
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionSet
import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.telnotec.view.zimglibrary.loaderImp
import kotlinx.android.synthetic.main.activity_image.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ImageActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_image

    override fun initData() {
    }

    override fun initView() {
        // The window transitions are set up before any view is filled with data.
        setupWindowAnimations()
        val url = intent.getStringExtra("url")
        val color = intent.getStringExtra("color")
        val name = intent.getStringExtra("name")

        loaderImp?.displayImage(url, ivBigImage)
        // The color extra goes through Color.parseColor, so it must be in a form that call
        // accepts, such as "#RRGGBB".
        ivBigImage.setBackgroundColor(Color.parseColor(color))
        tvName.text = name
        // A tap on the surrounding frame is passed on to the image, so tapping either area runs
        // the image's click listener.
        flImageBg.onClick {
            ivBigImage.performClick()
        }
    }

    private fun setupWindowAnimations() {
        //进入activity动画
        val changeBounds = ChangeBounds().apply {     //该类是改变大小及位置的动画
            duration = 500
        }
        val fade = Fade().apply {
            duration = 500
        }

        val transitionSet = TransitionSet()
        transitionSet.addTransition(changeBounds)
        transitionSet.addTransition(fade)
        window.apply {
            allowEnterTransitionOverlap = true
            allowReturnTransitionOverlap = true
            enterTransition = transitionSet
            // Entering runs bounds change and fade together, while going back uses only the fade.
            returnTransition = fade
        }
    }
}
