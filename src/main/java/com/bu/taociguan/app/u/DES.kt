package com.bu.taociguan.app.u

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object DES {
    /**
     * DES/ECB/PKCS5Padding with the first 8 key bytes; the result is lower-case hex, safe in a URL.
     */
    fun desEncrypt(data: ByteArray, key: ByteArray): String {
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.copyOf(8), "DES"))
        return cipher.doFinal(data).joinToString("") { "%02x".format(it) }
    }
}
