/*
 * Holds process-wide mutable state. It keeps screen metrics that MainApplication fills, the
 * current user in memory mirrored to preferences, touch and scroll flags, fixed colour and icon
 * tables, and a cached category list. save and logout update memory and preferences together.
 * addUnitData replaces the cached list wholesale.
 */
package com.bu.taociguan.app

import com.bu.taociguan.app.model.CategroyEntity
import com.bu.taociguan.app.model.UserEntity
import com.telnotec.utils.cmhlibrary.savePreference

object UserManager {
    // 屏幕中心点x
    var ScreenCenterPotionX = 0
    // 屏幕中心点y
    var ScreenCenterPotionY = 0
    // 屏幕宽
    var ScreenWidth = 0
    // 屏幕高
    var ScreenHeight = 0
    // 外星人，底部虚拟按键
    var AlienScreen = 0

    @JvmStatic
    var userData = UserEntity()

    // 最后一次点击位置
    var LastTouchPosition = 0
    // 是否拦截滑动事件
    var InterceptTouchEvent = false
    // 是否禁止影响滑动动画
    var ClosedAffectScrollAnim = false

    /**
     * 16 entries, the same count as UNIT_IMAGE.
     */
    val ColorList = arrayOf(
        "#553F34", "#54524A", "#394239",
        "#395558", "#367476", "#30444B",
        "#3D585F", "#4F6570", "#5C878E",
        "#466F93", "#48607A", "#48535F",
        "#242A37", "#3B3F43", "#283649",
        "#20586E"
    )

    val UNIT_IMAGE = arrayOf(
        R.drawable.ic_unit_01, R.drawable.ic_unit_02, R.drawable.ic_unit_03,
        R.drawable.ic_unit_04, R.drawable.ic_unit_05, R.drawable.ic_unit_06,
        R.drawable.ic_unit_07, R.drawable.ic_unit_08, R.drawable.ic_unit_09,
        R.drawable.ic_unit_10, R.drawable.ic_unit_11, R.drawable.ic_unit_12,
        R.drawable.ic_unit_13, R.drawable.ic_unit_14, R.drawable.ic_unit_15,
        R.drawable.ic_unit_16
    )

    var enableAddAnim: Boolean = false

    var FirstPosition = -1

    var LastPosition = -1

    var ScrollLock: Boolean = false

    /**
     * 持久化
     */
    fun save(user: UserEntity) {
        // Memory is updated first, then the id and token are written under the keys "uid" and
        // "token".
        userData = user
        savePreference(userData.user_id, "uid")
        savePreference(userData.access_token, "token")
    }

    /**
     * 用户登陆状态
     */
    fun isLogin(): Boolean {
        // Login status depends only on a non-empty user id; the token is not checked.
        return userData.user_id.isNotEmpty()
    }

    /**
     * 登出
     */
    fun logout() {
        // Writes empty strings under the keys rather than removing them, which matches the
        // empty-id test in isLogin.
        userData = UserEntity()
        savePreference("", "uid")
        savePreference("", "token")
    }

    // 馆单数据
    private val mUnitData = arrayListOf<CategroyEntity>()

    /**
     * 添加馆单数据
     */
    fun addUnitData(list: ArrayList<CategroyEntity>) {
        // clear runs before addAll, so passing getUnitData() itself empties the source first and
        // leaves the list empty.
        mUnitData.clear()
        mUnitData.addAll(list)
    }

    /**
     * 获取馆单数据
     */
    fun getUnitData() = mUnitData

    /**
     * 清除馆单数据
     */
    fun clearData() {
        // Empties the cached list in place, so anyone holding the result of getUnitData sees it
        // empty.
        mUnitData.clear()
    }
}
