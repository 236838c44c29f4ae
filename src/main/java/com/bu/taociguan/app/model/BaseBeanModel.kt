package com.bu.taociguan.app.model

/**
 * Reply envelope: code 0 is success, any other code a failure described by msg.
 */
open class BaseBeanModel {
    var code: Int = 0
    var msg: String? = null
}
