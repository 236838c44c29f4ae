package com.telnotec.view.library

/**
 * Default button texts.
 */
object GraceAlertManager {
    val textOk = "确定"
    val textNo = "取消"
}
