package com.telnotec.app.qrcodelibrary.zxing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * The scanner view. Camera preview frames (YUV, luminance plane first) are handed to decodeFrame;
 * results go to the context, which must be a QrCodeScanResultListener.
 */
class QrCodeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val reader = MultiFormatReader()
    private var listener = context as? QrCodeScanResultListener

    /**
     * Decodes one frame. A frame with no code in it is ignored; the next one is tried.
     */
    fun decodeFrame(data: ByteArray, width: Int, height: Int) {
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: NotFoundException) {
            return
        } finally {
            reader.reset()
        }
        if (result.barcodeFormat == BarcodeFormat.QR_CODE) {
            listener?.qrSuccessful(Activity.RESULT_OK, Intent().putExtra("result", result.text))
        } else {
            listener?.qrFailure(result)
        }
    }

    /**
     * Stops reporting; frames handed in afterwards are decoded to no one.
     */
    fun onDestroy() {
        listener = null
    }
}
