/*
 * An activity that receives WeChat SDK callbacks. handleIntent sends each incoming intent to
 * onResp. onResp posts one EventBus event: WX_CODE with the code for a successful auth response,
 * WX_CLOSE for anything else. It then closes the screen.
 */
package com.bu.taociguan.app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bu.taociguan.app.model.EventData
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat's callback screen: an auth code goes out as WX_CODE, anything else as WX_CLOSE.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent makes getIntent return it rather than the one that started the
        // activity.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Only a successful SendAuth response yields a code; any error, cancel or other response
        // type posts WX_CLOSE.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(EventData("WX_CODE", resp.code))
        } else {
            EventBus.getDefault().post(EventData("WX_CLOSE"))
        }
        // The activity finishes after each response.
        finish()
    }
}
