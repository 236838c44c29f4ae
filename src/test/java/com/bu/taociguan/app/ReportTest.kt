/*
 * Checks every analytics report helper in one pass: each helper gets numbered argument strings,
 * and the events recorded in MobclickAgent.events are compared by name, order and key-value map.
 * The login comes first because every event must also carry the logged-in user's id.
 */
package com.bu.taociguan.app

import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Test

class ReportTest : AppTest() {
    @Test
    fun everyReportSendsItsKeysWithTheUserId() {
        val uid = login().user_id
        // Clearing after login drops any events recorded earlier, so event positions line up with
        // the list.
        MobclickAgent.events.clear()
        val reports = listOf<Triple<String, List<String>, (Array<String>) -> Unit>>(
            Triple("PageView", listOf("PageCategory", "PageName", "SourcePage")) { pageViewReport(*it) },
            Triple("SpecialClick", listOf("SpecialID", "SpecialName")) { specialClickReport(*it) },
            Triple("ExhibitWatch360", listOf("ExhibitID", "ExhibitName")) { exhibitWatch360Report(*it) },
            Triple("ExhibitExplain", listOf("ExhibitID", "ExhibitName")) { exhibitExplainReport(*it) },
            Triple("ExhibitShare", listOf("ExhibitID", "ExhibitName")) { exhibitShareReport(*it) },
            Triple("ExhibitFavorite", listOf("ExhibitID", "ExhibitName", "FavoritePosition")) { exhibitFavoriteReport(*it) },
            Triple("ExhibitClick", listOf("ExhibitID", "ExhibitName", "SourceClick")) { exhibitClickReport(*it) },
            Triple("KnowledgeClick", listOf("KnowledgeName", "KnowledgeSource", "ExhibitID", "ExhibitName")) { knowledgeClickReport(*it) },
            Triple("SearchSuc", listOf("SearchKeyword", "SearchPosition", "key_SearchResult")) { searchSacReport(*it) },
            Triple("ScreenClick", listOf("ButtonName")) { screenClickReport(*it) },
            Triple("LoginSuc", listOf("LoginMode", "UserType")) { loginSucReport(*it) },
            Triple("FavoritePage", listOf("ExhibitNum")) { favoritePageReport(it[0].toInt()) })
        // Arguments are numbered from 7 by position; for example, PageView gets "7", "8" and "9",
        // and FavoritePage turns its first argument back into the Int 7.
        reports.forEach { (_, keys, report) -> report(Array(keys.size) { "${it + 7}" }) }
        assertEquals(reports.map { "Um_Event_" + it.first }, MobclickAgent.events.map { it.key })
        reports.zip(MobclickAgent.events).forEach { (r, e) ->
            val sent = r.second.mapIndexed { i, k -> (if (k.startsWith("key_")) "Um_$k" else "Um_Key_$k") to "${i + 7}" }.toMap()
            // Recorded values are compared as strings, so numeric values such as the FavoritePage
            // count match their expected text.
            assertEquals(sent + ("Um_Key_UserID" to uid), e.value.mapValues { it.value.toString() })
        }
    }
}
