/*
 * Signs in through WeChat. initView makes the status bar translucent and sends a WeChat auth
 * request. It then registers for EventBus events. The result comes back as an EventData on the
 * main thread: "WX_CODE" carries an auth code, which is exchanged at the server for a UserEntity.
 * "WX_CLOSE" just finishes the screen. A successful exchange stores the user, closes the screen,
 * broadcasts a "LOGIN" event and reports the login.
 */
package com.bu.taociguan.app.ui.activity

import android.view.WindowManager
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.loginSucReport
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.model.UserEntity
import com.bu.taociguan.app.task.HttpCallBack
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 微信登录页面
 */
class BindWeChatActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.activity_bind_wechat;

    override fun initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 状态栏透明
        var api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        var req = SendAuth.Req()
        req.scope = "snsapi_userinfo";
        req.state = "none";//用于保持请求和回调的状态
        api.sendReq(req); //调用api接口，发送数据到微信

        enableEventBus();
    }


    /**
     * Any other what value is ignored, and the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(data: EventData) {
        var code = data.what
        if (code == "WX_CODE") {
            // The payload goes through a string template, so a null data value arrives as the text
            // "null".
            getToken("${data.data}")
        } else if (code == "WX_CLOSE") {
            finish();
        }

    }

    private fun getToken(code: String) {
        // The auth code is wrapped as "WX@code@7", e.g. code abc becomes "WX@abc@7".
        postOkHttpJsonRequest("https://api.museum.example/auth/mobile/token/wx",
                mapOf("mobile" to "WX@" + code + "@7"),
                object : HttpCallBack<UserEntity>() {
                    override fun onHttpSuccess(data: UserEntity) {
                        //保存用户信息
                        UserManager.save(data)
                        finish();
                        Logger.e("保存信息" + data);
                        // Other EventBus subscribers learn of the login through this event, since
                        // this screen is already finishing.
                        EventBus.getDefault().post(EventData("LOGIN"));
                        loginSucReport("微信登录","老用户登录")
                    }
                }
        )
    }

    override fun initData() {
    }
}
