/*
 * Category record with a selection flag, rotation value and an optional list of ChinaWareEntity
 * items.
 */
package com.bu.taociguan.app.model

import com.telnotec.utils.vhlibrary.getNotEmptyNumber

class CategroyEntity() {
    /**
     * The getter passes the stored id through getNotEmptyNumber on every read, so callers never
     * see the raw field.
     */
    var commonId: String = "0"
        get() {
            return field.getNotEmptyNumber()
        }
    var commonTotle: String = ""
    var commonContent: String = ""
    var commonSort: String = ""
    var commonType: String = ""
    var commonCreateTime: String = ""
    var commonPid: Int = 0
    var isSelect: Boolean = false
    var rotation:Int = 0
    var collectionList:ArrayList<ChinaWareEntity>?= null
    var sjzVersion:Int = 0
    /**
     * Sets only the title; every other field keeps its default, such as commonId "0".
     */
    constructor(commonTotle: String):this(){
        this.commonTotle = commonTotle
    }
}
