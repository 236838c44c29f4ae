/*
 * Caches timeline entries for each unit, split into level-2 and level-3 lists built from
 * TimeLineEntity rows stored with LitePal. When neither the cache nor the database has rows for a
 * unit, get2LevelData starts a download from the categories given to setSourceData. The download
 * saves a row for each item image, rebuilds the cache and posts an AUTO_EXPAND event carrying the
 * unit id, so the data reaches callers asynchronously.
 */
package com.bu.taociguan.app.ui.view.timeline

import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.model.CategroyEntity
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.model.TimeLineEntity
import com.bu.taociguan.app.u.getAndSaveImage2
import com.orhanobut.logger.Logger
import com.telnotec.utils.cmhlibrary.ShowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import org.litepal.extension.find

object TLDataDispose {
    /**
     * Set true only when some source item belongs to the requested unit; it decides between
     * rebuilding the cache and showing the empty-unit toast.
     */
    private var isValidity: Boolean = false

    private val mSource = ArrayList<CategroyEntity>()

    /**
     * Both maps are keyed by unit id and are filled together by zipTimeLineData.
     */
    private val allTwoData = HashMap<Int, ArrayList<TimeLineEntity>>()
    private val allThreeData = HashMap<Int, ArrayList<TimeLineEntity>>()

    fun setSourceData(data: ArrayList<CategroyEntity>) {
        this.mSource.clear()
        this.mSource.addAll(data)
    }

    /**
     * An empty cached list counts as missing. An empty database result starts a download and
     * returns an empty list at once. A cache hit returns the stored list itself.
     */
    fun get2LevelData(unId: Int, activity: BaseActivity): ArrayList<TimeLineEntity> {
        val find = allTwoData[unId]
        if (find.isNullOrEmpty()) {
            val newTwo = zipTimeLineData(unId)
            if (newTwo.isEmpty()) {
                downloadTimeLineData(unId, activity)
                return ArrayList()
            }
            return ArrayList(newTwo)
        }
        return find
    }

    fun get3LevelData(position: Int): ArrayList<TimeLineEntity> {
        // Returns a new empty list when zipTimeLineData has stored nothing under this key.
        return allThreeData[position] ?: ArrayList()
    }

    fun clear() {
        allTwoData.clear()
        allThreeData.clear()
    }

    //下载数据
    private fun downloadTimeLineData(unId: Int, activity: BaseActivity) {
        this.isValidity = false
        GlobalScope.launch(Dispatchers.Main) {
            activity.showLoading("正在加载")
            withContext(Dispatchers.IO) {
                val allData = ArrayList<ChinaWareEntity>()
                // A null collectionList throws here.
                this@TLDataDispose.mSource.reversed().forEach {
                    allData.addAll(it.collectionList!!)
                }
                val findUnit = allData.filter { it.unitId == unId }
                if (findUnit.isEmpty()) return@withContext
                this@TLDataDispose.isValidity = true
                findUnit.forEach {
                    // When sjzImg is non-empty, the sjz image pair supplies both the remote and
                    // the local path.
                    val originalUrl = if (it.sjzImg.isNotEmpty()) it.sjzImgOriginal else it.imgOriginal
                    val localUrl = if (it.sjzImg.isNotEmpty()) it.sjzImg else it.collImg
                    if (originalUrl.isEmpty()) Logger.e("空图  ${it.name} ${it.collId}")
                    if (originalUrl.isNotEmpty()) {
                        getAndSaveImage2(originalUrl, localUrl) { imageUrl ->
                            Logger.e("网络请求 创建 $originalUrl")
                            TimeLineEntity().apply {
                                unitId = it.unitId
                                collImg = it.collImg
                                imageName = it.sjzImg
                                bottomView = it.sjzPosition == 1
                                imagePath = imageUrl
                                imageId = it.collId
                                // A source showLevel of 0 becomes level 2; any other value becomes
                                // level 3.
                                showLevel = if (it.showLevel == 0) 2 else 3
                            }.save()
                        }
                    }
                }
            }
            activity.dismissLoading()
            if (this@TLDataDispose.isValidity) {
                zipTimeLineData(unId)
                EventBus.getDefault().post(EventData("AUTO_EXPAND", unId))
            } else {
                ShowToast("当前单元下没有文物")
            }
        }
    }

    //汇总数据  按显示层级存到集合里
    fun zipTimeLineData(unitId: Int): ArrayList<TimeLineEntity> {
        val equalsUnitId = LitePal.where("unitId=?", "$unitId").find<TimeLineEntity>()
        val mutableTwo = ArrayList<TimeLineEntity>()
        val mutableThree = ArrayList<TimeLineEntity>()
        equalsUnitId.forEachIndexed { i, it ->
            if (it.showLevel == 2) {
                mutableTwo.add(it)
            } else {
                // The order is the row's index in the whole query result: for rows with levels
                // 2,3,2,3, the two level-3 entries get orders 1 and 3.
                it.order = i
                mutableThree.add(it)
            }
        }
        // Replaces any earlier cache for the unit, even with empty lists.
        this.allTwoData[unitId] = mutableTwo
        this.allThreeData[unitId] = mutableThree
        return mutableTwo
    }

}
