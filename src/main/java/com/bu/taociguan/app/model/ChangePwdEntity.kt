/*
 * Plain data holder extending BaseBeanModel with five fields: status, token, resultcode,
 * resultinfo and message; toString prints all five.
 */
package com.bu.taociguan.app.model

class ChangePwdEntity : BaseBeanModel() {
    var status: Int = 0
    var token: String = ""
    var resultcode: Int = 0
    var resultinfo: String = ""
    var message: String = ""

    override fun toString(): String {
        return "ChangePwdEntity(status=$status, token='$token', resultcode=$resultcode, resultinfo='$resultinfo', message='$message')"
    }
}
