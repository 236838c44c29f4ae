/*
 * Item record whose image getters turn stored image paths into usable URLs on each read. Most of
 * them go through getImg, which keeps the first entry of a comma-separated list and hands any
 * value not starting with "http" to AliYunOss.getUrl. zkImg does the same without the comma split.
 * imgOriginal, collImg_500 and sjzImgOriginal ignore their own fields and derive from collImg or
 * sjzImg, so values assigned to them are never returned. Colour getters trim their value or fall
 * back to a fixed hex colour when empty.
 */
package com.bu.taociguan.app.model

import com.bu.taociguan.app.u.AliYunOss

class ChinaWareEntity() {
    var bottomView = true
    var name: String = ""
    var type = 1
    var order = 0
    var content: String = ""  //描述
    var rawContent: String = ""  //描述原型
    var url1: String? = null
    var collImg2: String? = null
    var collImg: String = ""
    var sjzPosition: Int = 0//首页第几层
    var hasAnim = false

    //首页轮播 旋转用字段
    var imagePath: String = ""

    var collId: String = ""//馆藏id
    var epochName: String = ""//时代
    var categoryName: String = ""//系列
    var ykName: String = ""//窑口
    var custom: String = ""
    var sjzImg: String = ""  //“馆藏图片文丽看”的主页显示
        get() {

            return field
        }
    /**
     * Example: a field of "a.jpg,b.jpg" gives getUrl("a.jpg", ORIGINAL); an empty field falls back
     * to the URL from collImg, so the result is empty only when both are.
     */
    var collImg3: String = ""  //“博物馆”的详情图，以及“百宝方”中的故事地图页的图
        get() {
            var data = getImg(field)
            if (data.isEmpty()) {
                data = imgOriginal
            }
            return data
        }
    var sjzImgOriginal: String = ""  //“馆藏图片文丽看”的故事地图页的图
        get() {
            return getImg(sjzImg)
        }
    var imgOriginal: String = ""
        get() {
            return getImg(collImg)
        }
    /**
     * Same source as imgOriginal but requested at SIZE_500.
     */
    var collImg_500: String = ""
        get() {

            return getImg(collImg, AliYunOss.ImgType.SIZE_500)
        }
    /**
     * Unlike sjzImg, this getter resolves its own field through getImg.
     */
    var czwImg: String = ""  //“我的收藏”的图
        get() {
            return getImg(field)
        }
    var sltImg: String = ""  //有标记的馆藏图片文丽看“主页显示收藏界面”的图

    var unitColour: String = ""  //单位
        get() {
            // A value of " #FFF " becomes "#FFF"; only an empty string falls back, so a value of
            // only spaces yields an empty string after trim.
            return if (field.isNotEmpty()) field.trim() else "#25363B"
        }
    var collColour: String = ""
        get() {
            return if (field.isNotEmpty()) field.trim() else "#25363B"
        }

    var zkImg: String = ""  //全景图
        get() {
            if (field.isEmpty()) return ""
            // Unlike getImg, there is no comma split: the whole stored string is used as the path.
            return if (field.startsWith("http")) {
                field
            } else {
                AliYunOss.GetInstance().getUrl(field, AliYunOss.ImgType.ORIGINAL)
            }
        }
    var audioList: ArrayList<AudioEntity>? = null
    var showLevel = 0  //1 一级菜单  2 二级菜单
    var isLike: Int = 0  //是否喜欢  1 不喜欢
    var cancelLayout = false
    var isBigImages = ""  //馆藏图片文物看中图片的类型
    var unitId: Int = 0

    /**
     * Fills only collImg, so imgOriginal and collImg_500 are derived from url straight away.
     */
    constructor(url: String) : this() {
        this.collImg = url
    }

    /**
     * Empty input returns an empty string without calling AliYunOss.
     */
    private fun getImg(data: String, type: AliYunOss.ImgType = AliYunOss.ImgType.ORIGINAL): String {
        if (data.isEmpty()) return ""
        val originalUrl = if (data.contains(",")) {
            data.split(",")[0]
        } else data
        // Values already starting with "http", including "https", are returned unchanged.
        return if (!originalUrl.startsWith("http")) {
            AliYunOss.GetInstance().getUrl(originalUrl, type)
        } else originalUrl
    }

    /**
     * Prints only four fields; the image, id and colour fields are left out.
     */
    override fun toString(): String {
        return "ChinaWareEntity(bottomView=$bottomView, name='$name', order=$order, type=$type)"
    }


}
