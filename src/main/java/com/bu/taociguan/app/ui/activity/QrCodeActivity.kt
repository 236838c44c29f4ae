/*
 * Hosts a QR scanner that closes the screen on a successful scan and ignores failures. onDestroy
 * releases qrView before the base teardown runs.
 */
package com.bu.taociguan.app.ui.activity

import android.content.Intent

import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.google.zxing.Result
import com.telnotec.app.qrcodelibrary.zxing.QrCodeScanResultListener

import kotlinx.android.synthetic.main.activity_qrcode.*

class QrCodeActivity : BaseActivity(), QrCodeScanResultListener {
    override val layoutId = R.layout.activity_qrcode

    override fun initData() {
    }

    override fun initView() {

    }

    override fun qrSuccessful(code: Int, data: Intent) {
        this.finish()
    }

    override fun qrFailure(result: Result) {

    }

    override fun onDestroy() {
        qrView.onDestroy()
        super.onDestroy()
    }
}
