/*
 * Shows a horizontal row of top-level units and expands the tapped unit in place. A tap collapses
 * any open unit, animates the scroll to the tapped unit, and then inserts its second-level views
 * right after it in the child container. A pinch zoom-in adds third-level views, and a zoom-out
 * removes them again. mPosition, CURRENT_LEVEL and mTwoAndThreeData are shared by all these paths,
 * and view tags are renumbered after every insert or removal so they equal container indices.
 * setFirstData must run before any tap, because it sets mContainer; destroyResources undoes the
 * EventBus registration made in the constructor.
 */
package com.bu.taociguan.app.ui.view.timeline

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.bu.taociguan.app.R
import com.bu.taociguan.app.UserManager
import com.bu.taociguan.app.interfaces.OnTimeLineViewItemClick
import com.bu.taociguan.app.interfaces.ScaleViewListener
import com.bu.taociguan.app.interfaces.SimpleAnimListener
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.model.TimeLineEntity
import com.bu.taociguan.app.u.globalDelayPerform
import com.bu.taociguan.app.ui.activity.TimeLineActivity
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//横向滚动的时间轴View，点击一级单位展开二级数据，缩放手势切换三级数据
class TimeLineScrollView(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs), ScaleViewListener
        , OnTimeLineViewItemClick {
    // Target scroll offset of the last expand animation: the unit's x minus the width of the items
    // removed before it.
    var currentUnitX: Int = 0

    // CLEAR_TYPE decides how removeDataAnim removes views: CLEAR_ALL by container index after the
    // open unit, CLEAR_THREE by imageId lookup.
    var CLEAR_ALL = 0                //全部清空
    var CLEAR_THREE = 1             //清除三层
    var CLEAR_TYPE = CLEAR_ALL     //当前清空类型
    // Gates zooming: zoomIn acts only at level 2, zoomOut only at level 3.
    var CURRENT_LEVEL = 1//当前处于哪一层级 默认一层
    // A container child index; expanded items are inserted starting at mPosition + 1.
    var mPosition: Int = -1        //当前展开单位的位置 -1表示未展开

    private lateinit var mContainer: ViewGroup      //滚动空间的container区域
    private lateinit var mEntity: TimeLineEntity          //当前点击的Data
    private lateinit var mActivity: TimeLineActivity
    private var scrollIndex: Int = 0

    // Filled in scrollViewAddView and read when third-level views are removed one by one; cleared
    // only in destroyResources.
    private val mapView = HashMap<String, TimeLineView>()//按imageId索引的view集合
    private val unitList = ArrayList<TimeLineView>()   //最大单位列表
    private val viewList = ArrayList<TimeLineView>()//二层、三层View集合

    internal var ScrollTime: Long = 1000

    // Second-level items followed by any added third-level items, so its size matches the views
    // sitting after the open unit.
    internal var mTwoAndThreeData: ArrayList<TimeLineEntity> = ArrayList()//二层、三层数据 点击单位填充数据

    private val mCurrentThreeData = ArrayList<TimeLineEntity>()//当前三层数据集合
    private var ScrollColor1: String = ""
    private var ScrollColor2: String = ""
    // Colors are kept as strings for Color.parseColor; targetColor tracks the open unit's color
    // and defColor the collapsed state.
    private var currentColor = "#2F434A"
    private var defColor = "#2F434A"
    private var targetColor = "#2F434A"

    init {
        this.initView()
    }

    private fun initView() {
        // The hosting context must be a TimeLineActivity, or this cast throws.
        mActivity = context as TimeLineActivity
        EventBus.getDefault().register(this)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Below API 23 the same handler is reached through onScrollChanged instead.
            this.setOnScrollChangeListener { _, scrollX, _, oldScrollX, _ ->
                scrollChange(scrollX, oldScrollX)
            }
        }
    }

    //点击已展开的单位则收起；点击其他一级单位则收起当前数据，滚动到该单位并展开其二级数据
    override fun setOnItemClickListener(v: View, position: Int, entity: TimeLineEntity) {
        mActivity.findViewById<RootScaleLayout>(R.id.scaleView).setDisableScale(false)
        mEntity = entity
        // The tag is the container index set by updatePosition, so this compares against the open
        // unit's index.
        if (mPosition == v.tag.toString().toInt()) {//点击已展开单位：收起
            mActivity.setDuration()
            // Touches are blocked while the collapse runs and released by the delayed block.
            UserManager.InterceptTouchEvent = true//拦截触摸事件
            globalDelayPerform(1000) {
                UserManager.InterceptTouchEvent = false
            }
            CLEAR_TYPE = CLEAR_ALL
            removeDataAnim(mTwoAndThreeData)
            changeBackground(targetColor, defColor)
            Logger.e("关闭---移动位置" + position + "        view.left" + v.left + "         hScrollView" + scrollX + "         endPos" + v.x)
            UserManager.FirstPosition = -1
            UserManager.LastPosition = -1
        } else if (entity.showLevel == 1) {
            val list = TLDataDispose.get2LevelData(entity.unitId, mActivity)
            // A unit with no second-level data leaves the current state untouched.
            if (list.isEmpty()) return
            currentColor = targetColor
            targetColor = entity.backgroundColor
            changeBackground(currentColor, targetColor)
            Logger.e("点击事件1--->")
            UserManager.ScrollLock = true
            if (mPosition != -1 && mPosition < position) {
                mActivity.setDuration(1, 1)
            }
            // When the tapped unit is to the right of the open one, the open items are about to be
            // removed from in front of it, so both scroll positions shift left by their width; for
            // example, 4 items give 4 * ImageMoveWidth + ImageRealWidth.
            var former = if (position >= mPosition && !mTwoAndThreeData.isEmpty()) {
                (mTwoAndThreeData.size) * ImageMoveWidth + ImageRealWidth
            } else {
                0
            }
            CLEAR_TYPE = CLEAR_ALL
            removeDataAnim(mTwoAndThreeData)
            mActivity.setDuration()
            // Read after removeDataAnim, which renumbers tags, so this is the unit's index in the
            // shrunk container.
            mPosition = v.tag.toString().toInt()
            UserManager.FirstPosition = mPosition + 1
            var startPos = scrollX - former
            Logger.e("当前---移动位置" + position + "        view.left" + v.left + "         former" + (v.left - former) + "       startPos" + startPos + "         endPos" + v.x + "         hScrollView" + scrollX + "         ")
            // v.x is read only when the delayed block runs, after the removed views are gone.
            globalDelayPerform(10) {
                currentUnitX= (v.x.toInt() - former)
                // A zero-distance scroll uses a 10 duration instead of 1000.
                ScrollTime = if (startPos == (v.x.toInt() - former)) 10 else 1000
                ObjectAnimator.ofInt(startPos, v.x.toInt() - former)
                        .setDuration(ScrollTime)
                        .apply {
                            addListener(object : SimpleAnimListener() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // Restores the index if a collapse in the meantime reset
                                    // mPosition to -1.
                                    if (mPosition == -1) {
                                        mPosition = v.tag.toString().toInt()
                                    }
                                    // Items are inserted only after the scroll ends, right after
                                    // the tapped unit.
                                    mTwoAndThreeData.addAll(list)
                                    addData(mTwoAndThreeData)
                                    CURRENT_LEVEL = 2
                                }
                            })
                            addUpdateListener { animator ->
                                setScrollX(animator.animatedValue.toString().toInt())
                            }
                        }.start()
            }
            UserManager.ScrollLock = false
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            scrollChange(l, oldl)
        }
    }

    private var mScrollLeft = true

    private fun scrollChange(l: Int, oldl: Int) {
        // Ignored while a tap is being handled or when nothing is expanded.
        if (UserManager.ScrollLock || mPosition == -1) return
        for (v in viewList) {//设置偏移量
            v.scrollChange(0, 0)
        }
        // True when the latest scroll moved right.
        mScrollLeft = (l > oldl)
    }

    fun setFirstData() {
        mContainer = getChildAt(0) as ViewGroup
        UserManager.getUnitData().forEachIndexed { index, entity ->//创建一级单位View
            if(index<16){
                TimeLineEntity().apply {
                    // Units alternate between top and bottom placement.
                    bottomView = index % 2 != 0
                    backgroundColor = UserManager.ColorList[index]
                    unitId = entity.commonId.toInt()
                    val view = TimeLineView(context)
                    view.setViewTag(index)
                    unitImgRes = UserManager.UNIT_IMAGE[index]
                    view.setEntity(this)
                    view.onItemClick(this@TimeLineScrollView)
                    unitList.add(view)
                    mContainer.addView(view)
                }
            }
        }
    }

    //控制数据list添加
    fun addData(list: ArrayList<TimeLineEntity>) {
        UserManager.enableAddAnim = true//标志可以控制添加动画
        scrollViewAddView(list)
        UserManager.InterceptTouchEvent = true
        globalDelayPerform(2000) {
            UserManager.InterceptTouchEvent = false
        }
        // Index of the last inserted view; for example, mPosition 4 with 6 views gives 10.
        UserManager.LastPosition = mPosition + viewList.size
    }

    private fun removeDataAnim(list: ArrayList<TimeLineEntity>) {
        mActivity.findViewById<RootScaleLayout>(R.id.scaleView).setScale(false)
        list.forEach {

            if (CLEAR_TYPE == CLEAR_ALL) {
                // Removing at mPosition + 1 once per item deletes that many consecutive views
                // right after the unit.
                mContainer.removeViewAt(mPosition + 1)
                viewList.clear()
            } else {
                // Only views whose imageId is in the list are removed, leaving the second-level
                // views in place.
                val view = mapView[it.imageId.toString()]
                mContainer.removeView(view)
                viewList.remove(view)
            }

        }
        // When the caller passes mTwoAndThreeData, this empties the shared list itself.
        list.clear()
        mCurrentThreeData.clear()
        if (CLEAR_TYPE == CLEAR_ALL) {
            mPosition = -1
            CURRENT_LEVEL = 1
        } else if (CLEAR_TYPE == CLEAR_THREE) {
            CURRENT_LEVEL = 2
        }
        // After a full clear this is -1 + 0 = -1.
        UserManager.LastPosition = mPosition + mTwoAndThreeData.size
        updatePosition()
        Logger.e("刷新完毕")
    }

    // Loads third-level data for the unit tapped last, mEntity, and appends it to both lists
    // before inserting.
    override fun zoomIn() {
        if (CURRENT_LEVEL != 2) {
            Logger.e("不是二级列表跳过缩放")
            return
        }
        Logger.e("手势增加 当前位置" + mPosition)
        CURRENT_LEVEL = 3
        mCurrentThreeData.addAll(TLDataDispose.get3LevelData(mEntity.unitId))
        mTwoAndThreeData.addAll(mCurrentThreeData)
        addData(mCurrentThreeData)
    }

    // Third-level entries are taken out of the shared list first, so only second-level items
    // remain in it.
    override fun zoomOut() {
        if (CURRENT_LEVEL != 3) {
            Logger.e("不是三级列表跳过缩放" + CURRENT_LEVEL)
            return
        }
        UserManager.InterceptTouchEvent = true
        globalDelayPerform(2000) {
            UserManager.InterceptTouchEvent = false
        }
        CLEAR_TYPE = CLEAR_THREE
        CURRENT_LEVEL = 2
        for (data in mCurrentThreeData) {
            mTwoAndThreeData.remove(data)
        }
        removeDataAnim(mCurrentThreeData)
    }

    @Subscribe
    fun onEventMainThread(data: EventData) {
        when (data.what) {
            "REF_COLOR" -> {
                // Values 0 and 1 pick the color of the unit left or right of the open one; any
                // other value swaps the pair to animate back. For example, mPosition 4 with value
                // 0 uses ColorList[3].
                val style = Integer.valueOf(data.data.toString())
                if (style == 0 || style == 1) {
                    ScrollColor1 = targetColor
                    scrollIndex = if (style == 0) (mPosition - 1) else (mPosition + 1)
                    ScrollColor2 = UserManager.ColorList[scrollIndex]
                } else {
                    var temp = ScrollColor1
                    ScrollColor1 = ScrollColor2
                    ScrollColor2 = temp

                }
                changeBackground(ScrollColor1, ScrollColor2)
                Logger.e("ScrollColor1$ScrollColor1     ScrollColor2$ScrollColor2")
            }
        }
    }

    //背景色渐变动画
    private fun changeBackground(fromColor: String, toColor: String) {
        // Interpolates in ARGB and applies each value through setBackgroundColor.
        ObjectAnimator.ofArgb(this, "backgroundColor", Color.parseColor(fromColor), Color.parseColor(toColor)).apply {
            duration = 1000
            start()
        }
    }

    private fun scrollViewAddView(list: ArrayList<TimeLineEntity>) {
        val index = mPosition + 1
        val size = list.size
        // On first expansion (level 1), items go in sequence; on zoom-in, at index + order. For
        // example, mPosition 4 with three items gives 5, 6 and 7, while a third-level item with
        // order 2 goes to 6.
        for (n in 0 until size) {// 一级按序号、其余按order插入到当前单位之后
            val data = list[n]
            val id = data.imageId.toString()// element id
            val view = TimeLineView(context)
            val position = index + (if (CURRENT_LEVEL == 1) n else data.order)
            view.setViewTag(position)
            view.setEntity(data)
            // Every inserted item takes the open unit's color, indexed by mPosition.
            data.backgroundColor = UserManager.ColorList[mPosition]
            mapView[id] = view
            viewList.add(view)
            mContainer.addView(view, position)

        }
        updatePosition()
    }

    fun destroyResources() {
        mapView.clear()
        viewList.clear()
        TLDataDispose.clear()
        // Unregisters each unit view and then this view from the default EventBus.
        unitList.forEach { EventBus.getDefault().unregister(it) }
        EventBus.getDefault().unregister(this)
    }

    private fun updatePosition() {
        val count = mContainer.childCount
        for (i in 0 until count) {
            // Every child is assumed to be a TimeLineView; tags are reset to match their current
            // indices.
            val view = mContainer.getChildAt(i) as TimeLineView
            view.setViewTag(i)
        }
        WWCount = viewList.size
    }

}
