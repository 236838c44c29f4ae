/*
 * Image record stored by LitePal under a numeric id, whose update() writes the current field
 * values back to the database in the background.
 */
package com.bu.taociguan.app.model

import com.orhanobut.logger.Logger

import org.litepal.crud.LitePalSupport
import org.litepal.crud.callback.UpdateOrDeleteCallback

class ImageEntity : LitePalSupport() {
    var id = 0L
    var unitId = 0
    var imageName = ""
    var imagePath = ""
    var imageId = ""

    /**
     * 更新数据
     */
    fun update() {
        // Updates the row whose id equals this.id; the callback only logs and ignores the
        // affected-row count.
        this.updateAsync(this.id).listen(object : UpdateOrDeleteCallback {
            override fun onFinish(i: Int) {
                Logger.e("更新成功   " + this@ImageEntity.toString())
            }
        })
    }
}
