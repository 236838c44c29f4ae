/*
 * Word-segmentation label holding its position, type and selection state; it can be built empty or
 * from a single word.
 */
package com.bu.taociguan.app.model

class LabelEntity {

    // id
    var hid = ""
    // 类型
    var type = 0
    // 软筛
    var soft = 0
    // 起始位置
    var start = 0
    // 分词内容
    var word = ""
    // 是否选中
    var isSelect = false
    constructor()
    /**
     * Only word is set here; every other field keeps its default.
     */
    constructor(title: String) {
        this.word = title
    }

    override fun toString(): String {
        return "LabelEntity(hid='$hid', type=$type, soft=$soft, start=$start, word='$word', isSelect=$isSelect)"
    }

}
