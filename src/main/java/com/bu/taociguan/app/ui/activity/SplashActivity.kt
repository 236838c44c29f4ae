/*
 * Plays a bundled splash video, then leads either through a one-time agreement dialog or straight
 * to MainActivity. Video completion and the skip control share one path, because completion just
 * performs a click on flSkip. The "isFirst" preference, true until the agreement is accepted,
 * picks the branch.
 */
package com.bu.taociguan.app.ui.activity

import android.net.Uri
import android.view.View

import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.ui.view.AgreementView
import com.jaeger.library.StatusBarUtil
import com.telnotec.utils.cmhlibrary.getCommonPreference
import com.telnotec.utils.cmhlibrary.savePreference
import com.telnotec.view.library.GraceAlertManager
import com.telnotec.view.library.alert

import kotlinx.android.synthetic.main.activity_splash.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class SplashActivity(override val layoutId: Int= R.layout.activity_splash):BaseActivity() {


    override fun initView() {
        StatusBarUtil.setTransparentForImageView(this, null)
        // Builds an android.resource URI from the package name and raw resource id; playback
        // starts only once the player reports it is prepared.
        vv_splash.setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.splash}"))
        vv_splash.setOnPreparedListener{
            vv_splash.start()
        }
        vv_splash.setOnCompletionListener {
            // 视频播放完毕 关闭页面 或 操作页面元素
            flSkip.performClick()
        }
        flSkip.onClick {
            if (getCommonPreference("isFirst",true)){
                alert(AgreementView::class.java,this@SplashActivity){
                    outside=false
                    onPositive(GraceAlertManager.textOk){
                        startActivity<MainActivity>()
                        // Written only on acceptance, so later launches skip the dialog.
                        savePreference(false,"isFirst")
                        finish()
                    }
                    // Declining finishes without writing isFirst, so the dialog appears again on
                    // the next launch.
                    onNegative(GraceAlertManager.textNo){
                        finish()
                    }
                }.show()
            }else{
                startActivity<MainActivity>()
                finish()
            }

            // Runs in both branches right after the dialog is shown or MainActivity is started;
            // after natural completion the video is no longer playing, so nothing is stopped.
            if (vv_splash.isPlaying){
                vv_splash.stopPlayback()
            }
        }
    }
    override fun initData() {
    }

    fun onViewClicked(view: View) {
        when (view.id) {
        }
    }

}
