/*
 * Knowledge item whose getters supply fallbacks: an empty colour field returns a fixed hex
 * default, and headImg turns the stored value into a 500-size image URL.
 */
package com.bu.taociguan.app.model

import com.bu.taociguan.app.u.AliYunOss

class KnowledgeEntity {
    // 知识标签id
    var tipId = ""
    // 标题
    var title = ""
    // 简述
    var keyword = ""
    var content = ""
    var rawContent = ""
    // 收藏图标
    var collImg = ""
    // 收藏颜色
    var collColour = ""
        get() {
            // A non-empty value is trimmed, so a whitespace-only value returns an empty string
            // rather than the default.
            return if (field.isNotEmpty()) field.trim() else "#25363B"
        }
    // 头像，读取时返回图片地址
    var headImg = ""
        get() {
            // The stored value is converted by getUrl on every read and the result is never
            // cached.
            return AliYunOss.GetInstance().getUrl(field, AliYunOss.ImgType.SIZE_500)
        }
    // 关联的陶瓷标签
    var joinCollList: ArrayList<ChinaWareEntity>? = null
    // 颜色
    var color = ""
        get() {
            return if (field.isNotEmpty()) field.trim() else "#607D8B"
        }
    // 知识名称
    var name = ""
    // 标签Img
    var tipImg = ""
}
