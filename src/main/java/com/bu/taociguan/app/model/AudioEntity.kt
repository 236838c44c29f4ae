/*
 * Audio record whose stored path is passed through AliYunOss.getGeneralUrl with ORIGINAL type each
 * time audioUrl is read.
 */
package com.bu.taociguan.app.model

import com.bu.taociguan.app.u.AliYunOss

class AudioEntity {
    var audioUrl : String = ""
    get() {
        return AliYunOss.GetInstance().getGeneralUrl(field,AliYunOss.ImgType.ORIGINAL)
    }
    var audioLength : Int = 0
    var audioContent : String = ""
}
