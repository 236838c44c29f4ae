/*
 * Holds the global application reference, a View shortcut for starting activities, a shared font,
 * and Umeng event reporters. Each reporter maps its positional arguments onto fixed key names in
 * order. It then passes the map to umEventReport, which adds the current user id and sends the
 * event through MobclickAgent using AppContext. Callers must pass at least as many arguments as
 * the reporter reads: fewer throws ArrayIndexOutOfBoundsException, and extra arguments are
 * ignored.
 */
package com.bu.taociguan.app

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity

/**
 * Assigned in MainApplication.onCreate; reading it before that throws
 * UninitializedPropertyAccessException.
 */
lateinit var ApplicationInstance: MainApplication

/**
 * T is reified so its class is known at runtime; the pairs are forwarded to Anko on the view's
 * context, which passes them as intent extras.
 */
inline fun <reified T : Activity> View.startActivity(vararg params: Pair<String, Any>) {
    context.startActivity<T>(*params)
}

//页面访问
fun pageViewReport(vararg params: String) {
    // Reads three arguments in order: category, page name and source page; pageViewReport("a",
    // "b") throws.
    umEventReport("Um_Event_PageView", hashMapOf(
        "Um_Key_PageCategory" to params[0],
        "Um_Key_PageName" to params[1],
        "Um_Key_SourcePage" to params[2]
    ))
}

//特展
fun specialClickReport(vararg params: String) {
    umEventReport("Um_Event_SpecialClick", hashMapOf(
        "Um_Key_SpecialID" to params[0],
        "Um_Key_SpecialName" to params[1]
    ))
}

//360观看
fun exhibitWatch360Report(vararg params: String) {
    umEventReport("Um_Event_ExhibitWatch360", hashMapOf(
        "Um_Key_ExhibitID" to params[0],
        "Um_Key_ExhibitName" to params[1]
    ))
}

//讲解
fun exhibitExplainReport(vararg params: String) {
    umEventReport("Um_Event_ExhibitExplain", hashMapOf(
        "Um_Key_ExhibitID" to params[0],
        "Um_Key_ExhibitName" to params[1]
    ))
}

//分享
fun exhibitShareReport(vararg params: String) {
    umEventReport("Um_Event_ExhibitShare", hashMapOf(
        "Um_Key_ExhibitID" to params[0],
        "Um_Key_ExhibitName" to params[1]
    ))
}

//收藏
fun exhibitFavoriteReport(vararg params: String) {
    // The third argument becomes the favourite position, so three arguments are required.
    umEventReport("Um_Event_ExhibitFavorite", hashMapOf(
        "Um_Key_ExhibitID" to params[0],
        "Um_Key_ExhibitName" to params[1]
        , "Um_Key_FavoritePosition" to params[2]
    ))
}

//作品点击
fun exhibitClickReport(vararg params: String) {
    umEventReport("Um_Event_ExhibitClick", hashMapOf(
        "Um_Key_ExhibitID" to params[0],
        "Um_Key_ExhibitName" to params[1]
        , "Um_Key_SourceClick" to params[2]
    ))
}

//作品百科点击
fun knowledgeClickReport(vararg params: String) {
    // This is the only reporter that reads four arguments: knowledge name, source, exhibit id and
    // exhibit name.
    umEventReport("Um_Event_KnowledgeClick", hashMapOf(
        "Um_Key_KnowledgeName" to params[0],
        "Um_Key_KnowledgeSource" to params[1]
        , "Um_Key_ExhibitID" to params[2]
        , "Um_Key_ExhibitName" to params[3]
    ))
}

//搜索成功
fun searchSacReport(vararg params: String) {
    umEventReport("Um_Event_SearchSuc", hashMapOf(
        "Um_Key_SearchKeyword" to params[0],
        "Um_Key_SearchPosition" to params[1]
        , "Um_key_SearchResult" to params[2]
    ))
}

//筛选点击
fun screenClickReport(vararg params: String) {
    umEventReport("Um_Event_ScreenClick", hashMapOf(
        "Um_Key_ButtonName" to params[0]
    ))
}

//登陆成功
fun loginSucReport(vararg params: String) {
    umEventReport("Um_Event_LoginSuc", hashMapOf(
        "Um_Key_LoginMode" to params[0],
        "Um_Key_UserType" to params[1]
    ))
}

//收藏页面
fun favoritePageReport(vararg params: Int) {
    // Takes an Int rather than strings; the count is boxed into the map's Any value.
    umEventReport("Um_Event_FavoritePage", hashMapOf(
        "Um_Key_ExhibitNum" to params[0]
    ))
}

private fun umEventReport(type: String, map: HashMap<String, Any>) {
    // Added last, so it overwrites any caller value under the same key; it reads userData at send
    // time, so it reflects the user current at that moment.
    map["Um_Key_UserID"] = UserManager.userData.user_id
    MobclickAgent.onEventObject(AppContext, type, map)
}

/**
 * This extension property delegates to one top-level lazy, so the font asset is loaded once, on
 * first access, and shared afterwards; a missing asset throws at that first access.
 */
val AppContext.typeface: Typeface by lazy { Typeface.createFromAsset(AppContext.assets, "HYXinRenWenSongW.ttf") }
