package com.bu.taociguan.app

import com.bu.taociguan.app.model.FeaturesEntity
import org.jetbrains.anko.dip

/**
 * Fixed tables of the app. The home pager tables have one entry per page (19), in px.
 */
object Constant {

    /** URLs always sent with the client credentials (token, register). */
    @JvmField
    val FIXED_ENCRYPTION = arrayOf(
        "https://api.museum.example/auth/mobile/token/wx",
        "https://api.museum.example/auth/mobile/token/tcgMiniLink",
        "https://api.gallery.example/user/user/ggUserRegister"
    )

    /** [leftMargin, topMargin] of the flower behind each home page. */
    val backFlower: Array<Array<Int>> by lazy {
        px(20, 90, 60, 40, 10, 150, 80, 70, 30, 120, 50, 60, 15, 100, 70, 130, 40, 50, 25, 110,
            65, 80, 35, 140, 55, 45, 20, 95, 75, 115, 45, 65, 10, 125, 60, 85, 30, 105)
    }

    /** [leftMargin, topMargin] of the exhibit image of each home page. */
    val CULTURAL_RELICS_MARGIN: Array<Array<Int>> by lazy {
        px(70, 160, 80, 140, 60, 180, 75, 150, 65, 170, 85, 145, 70, 165, 60, 155, 80, 175, 75, 160,
            65, 150, 85, 170, 70, 145, 60, 165, 80, 155, 75, 175, 65, 160, 85, 150, 70, 170)
    }

    /** [width, height] of the exhibit image of each home page. */
    val CULTURAL_RELICS_SIZE: Array<Array<Int>> by lazy {
        px(220, 300, 200, 280, 240, 320, 210, 290, 230, 310, 190, 270, 220, 300, 240, 320, 200, 280, 210, 290,
            230, 310, 190, 270, 220, 300, 240, 320, 200, 280, 210, 290, 230, 310, 190, 270, 220, 300)
    }

    private val FLOWERS = arrayOf(R.drawable.ic_flower_01, R.drawable.ic_flower_02, R.drawable.ic_flower_03, R.drawable.ic_flower_04)

    /** Flower drawable of each home page. */
    val BACK_FLOWER_RES: Array<Int> = Array(19) { FLOWERS[it % FLOWERS.size] }

    /** Filter columns of the exhibits list: all, epoch, category, kiln. */
    val TYPE_LIST = arrayOf("全部", "时代", "分类", "窑口")

    /** Default value shown in each filter column. */
    val TYPE_LIST2 = arrayOf("全部", "全部时代", "全部分类", "全部窑口")

    /** Special topics; item 0 of a list heads it, items 1-6 fill the fixed blocks of its detail page. */
    val ZT_LIST: Array<List<FeaturesEntity>> by lazy {
        arrayOf(
            topic("#284C5D", R.drawable.ic_cp0, "青瓷雅韵", "千年窑火", "青瓷以釉色青绿闻名，自越窑至龙泉窑，历代匠人以火与土成就温润如玉的器物。", "青釉莲花尊"),
            topic("#3D585F", R.drawable.ic_cp1, AppContext.getString(R.string.str_zt_title_ping), "白地青花", "青花瓷以钴料绘纹，罩透明釉高温一次烧成，蓝白相映，流传四海。", "青花缠枝纹瓶")
        )
    }

    private fun topic(color: String, drawable: Int, title: String, subTitle: String, content: String, name: String) =
        listOf(FeaturesEntity(color, drawable, name, content).apply {
            this.title = title
            this.subTitle = subTitle
        }) + listOf("#30444B", "#395558", "#48607A", "#466F93", "#4F6570", "#284C5D").map { FeaturesEntity(it, drawable) }

    private fun px(vararg dp: Int) = Array(dp.size / 2) { arrayOf(AppContext.dip(dp[2 * it]), AppContext.dip(dp[2 * it + 1])) }
}
