/*
 * Shows a dialog with the device ID and MAC address read through the Umeng DeviceConfig helper,
 * and on confirm copies both to the clipboard as a small JSON object before closing. initData
 * fills the two labels and the confirm handler builds the JSON, each reading the values afresh
 * through getTestDeviceInfo.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.ClipboardManager
import android.content.Context
import com.bu.taociguan.app.R
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.telnotec.utils.cmhlibrary.ShowToast
import com.telnotec.view.library.AlertBaseView
import kotlinx.android.synthetic.main.view_deviceinfo_alert.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class DeviceInfoAlert(context: Context) : AlertBaseView(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_deviceinfo_alert
    }

    override fun initView() {
        btnCancel.onClick {
            getDialog()?.dismiss()
        }
        btnConfirm.onClick {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            val testDeviceInfo = getTestDeviceInfo(context)
            // The JSON is built by string concatenation, so a null slot becomes the text null,
            // e.g. {"device_id":"null","mac":"null"} when both lookups failed.
            val deviceInfo = "{\"device_id\":\"" + testDeviceInfo[0] + "\",\"mac\":\"" + testDeviceInfo[1] + "\"}"
            manager.text = deviceInfo;
            ShowToast("已复制剪切板！")
            getDialog()?.dismiss()
        }
    }

    override fun initData() {
        val testDeviceInfo = getTestDeviceInfo(context)
        device_id.text = "设备ID:" + testDeviceInfo[0]
        device_mac.text = "MAC:" + testDeviceInfo[1]
    }

    /**
     * Returns a two-slot array with the device ID at index 0 and the MAC at index 1. Slots stay
     * null when context is null or a lookup throws, and a throw during the MAC lookup still keeps
     * a device ID that was already read.
     */
    fun getTestDeviceInfo(context: Context?): Array<String?> {
        val deviceInfo = arrayOfNulls<String>(2)
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context)
                deviceInfo[1] = DeviceConfig.getMac(context)
            }
        } catch (ignore: Exception) {

        }
        return deviceInfo
    }

}
