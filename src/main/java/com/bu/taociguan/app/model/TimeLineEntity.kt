/*
 * Timeline entry stored by LitePal that holds display order, level, image and colour data;
 * update() saves the current fields in the background over the row matching id.
 */
package com.bu.taociguan.app.model

import com.orhanobut.logger.Logger

import org.litepal.crud.LitePalSupport
import org.litepal.crud.callback.UpdateOrDeleteCallback

class TimeLineEntity : LitePalSupport() {

    var id = 0L
    var order = 0
    var unitId = 0
    var unitImgRes = 0
    var showLevel = 1
    var bottomView = true
    var imageId = ""
    var imageName = ""
    var imagePath = ""
    var collImg = ""
    var backgroundColor = ""
    /**
     * 更新数据
     */
    fun update() {
        // The caller gets no result, and the callback only logs the entity after the write
        // finishes.
        this.updateAsync(this.id).listen(object : UpdateOrDeleteCallback {
            override fun onFinish(i: Int) {
                Logger.e("更新成功   " + this@TimeLineEntity.toString())
            }
        })
    }

}
