/*
 * Shows a drop-down sheet with three lists of category entries and reports the user's pick over
 * EventBus. initView builds each list with a leading catch-all entry, then fills the rest from an
 * HTTP dictionary request. toggle chooses a list by index, places the triangle pointer under the
 * tapped view, binds that list and shows the sheet. currentIndex links toggle to the click
 * handler, which looks up the tapped entry in the same list and posts it. onDismiss posts a
 * TYPE_SELECT event that carries no entity.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.R
import com.bu.taociguan.app.adapter.CompatibleDataBindAdapter
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.typeface
import com.bu.taociguan.app.model.CategroyEntity
import com.bu.taociguan.app.model.DataListModel
import com.bu.taociguan.app.model.EventData
import com.bu.taociguan.app.task.HttpCallBack
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.baseadapter.ViewOnItemClick
import com.telnotec.view.actionsheet.ActionSheetStateListener
import com.telnotec.view.actionsheet.BaseActionSheet
import com.telnotec.view.actionsheet.BaseActionView
import com.telnotec.view.crvlibrary.CleverRecyclerView
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip

class TypeListView(context: Context,parentView:BaseActionSheet<*>) : BaseActionView(context,parentView),ActionSheetStateListener{
    override fun onDismiss() {
        EventBus.getDefault().post(EventData("TYPE_SELECT"))
    }

    override fun getLayoutId(): Int {
        return R.layout.view_type_list
    }

    override fun onShow() {
    }

    private lateinit var mAdapter: CompatibleDataBindAdapter
    private lateinit var mDataEpoch: ArrayList<CategroyEntity>
    private lateinit var mDataCategory: ArrayList<CategroyEntity>
    private lateinit var mDataYk: ArrayList<CategroyEntity>
    /**
     * Pixel offset subtracted from the tapped view's centre to get the triangle's x.
     */
    private val ivTw = dip(10)
    /**
     * Set by toggle and read by the item click handler, so a click always resolves against the
     * list that toggle last bound.
     */
    private var currentIndex:Int = 0
    /**
     * Reused buffer for getLocationOnScreen, so no new array is made on each toggle.
     */
    private val location  = IntArray(2)
    fun toggle(index: Int, view: View) {
        view.getLocationOnScreen(location)
        // Screen x of the view's centre: a view at screen x 300 and 120 px wide gives 360.0, and
        // with ivTw at 30 px the triangle goes to 330.
        val x = location[0]+view.measuredWidth/2.0f
        // Indexes outside 0 to 2 fall back to the Yk list, the same fallback the click handler
        // uses.
        val data = when (index) {
            0->mDataYk
            1-> mDataEpoch
            2-> mDataCategory
            else-> mDataYk
        }
        findViewById<ImageView>(R.id.ivTriangle).x = x-ivTw
        findViewById<CleverRecyclerView>(R.id.rvTypeList).builder.setData(data)
        this.currentIndex = index
        show()
    }

    override fun initView(view: View) {
        mDataEpoch = arrayListOf()
        mDataCategory = arrayListOf()
        mDataYk = arrayListOf()
        // Binding is inherited, but each row's tvType gets the shared AppContext typeface.
        mAdapter = object: CompatibleDataBindAdapter(this,R.layout.rv_type){
            override fun onBindViewHolder(viewHolder: RecyclerViewHolder, position: Int) {
                super.onBindViewHolder(viewHolder, position)
                viewHolder.getTextView(R.id.tvType).typeface = AppContext.typeface
            }
        }
        findViewById<CleverRecyclerView>(R.id.rvTypeList).buildVerticalLayout(mAdapter)
        // Registers this view so the sheet calls onShow and onDismiss.
        setStateListener(this)
        mAdapter.setOnItemClick(object : ViewOnItemClick {
            override fun setOnItemClickListener(view: View?, position: Int) {
                dismiss()
                // position indexes the list chosen by currentIndex; catch-all entries sit at
                // position 0 and fetched entries follow.
                val data = when (currentIndex) {
                    0->mDataYk[position]
                    1-> mDataEpoch[position]
                    2-> mDataCategory[position]
                    else-> mDataYk[position]
                }
                EventBus.getDefault().post(EventData("TYPE_SELECT",data))
            }

        })
        // The catch-all entries go in before the requests start, so they stay first however the
        // responses arrive.
        mDataEpoch.add(CategroyEntity("全部时代"))
        mDataCategory.add(CategroyEntity("全部分类"))
        mDataYk.add(CategroyEntity("全部窑口"))
        // The three requests run independently, and each appends only to its own list. Only
        // onHttpSuccess is handled here, so after a failed request that list keeps just its
        // catch-all entry.
        getCategory(mDataEpoch,"coll_epoch")
        getCategory(mDataCategory,"coll_category")
        getCategory(mDataYk,"coll_yk")
    }
    private fun getCategory(list:ArrayList<CategroyEntity>,type:String){
        (context as BaseActivity).getOkHttpJsonRequest("https://api.museum.example/commondict/page", mapOf(Pair("NOT_VERIFY",""),Pair("commonType",type),Pair("size","1000")),object : HttpCallBack<DataListModel<CategroyEntity>>(){
            override fun onHttpSuccess(data: DataListModel<CategroyEntity>) {
                list.addAll(data.getData())
            }
        })
    }
}
