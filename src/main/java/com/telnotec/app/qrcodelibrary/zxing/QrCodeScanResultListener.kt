package com.telnotec.app.qrcodelibrary.zxing

import android.content.Intent
import com.google.zxing.Result

interface QrCodeScanResultListener {
    /**
     * A QR code was read; data carries its text as the extra "result".
     */
    fun qrSuccessful(code: Int, data: Intent)

    /**
     * A code was read that is not a QR code.
     */
    fun qrFailure(result: Result)
}
