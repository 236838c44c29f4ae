package com.bu.taociguan.app.adapter

import android.content.Context
import android.view.View
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.FeaturesEntity
import com.bu.taociguan.app.ui.view.recycler.OnPageChangeListener
import com.bu.taociguan.app.ui.view.recycler.SRVAdapter
import com.orhanobut.logger.Logger
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.utils.vhlibrary.VShow
import com.telnotec.view.crvlibrary.RecyclerData
import com.telnotec.view.zimglibrary.getLoaderImp

/**
 * Cover pager adapter that forwards page selection to the listener given at construction.
 */
class FeaturesAdapter : SRVAdapter, RecyclerData {

    private var listener: OnPageChangeListener? = null

    constructor(context: Any) : super(context)

    /**
     * Use this constructor when page selection matters: the listener is set only here, and without
     * it page selection is only recorded. obj must be a Context or the cast throws.
     */
    constructor(obj: Any, listener: OnPageChangeListener) : this(obj) {
        mContext = obj as Context
        this.listener = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.rv_features_cover
    }

    override fun convert(mHolder: RecyclerViewHolder, position: Int, context: Context?) {
        val entity = getEntity(position) as FeaturesEntity
        val tvTitle = mHolder.getTextView(R.id.tvTitle)
        val tvSubTitle = mHolder.getTextView(R.id.tvSubTitle)
        val ivFeatures = mHolder.getImageView(R.id.ivFeatures)

        tvTitle.text = entity.title
        VShow(tvSubTitle) { entity.subTitle.length > 0 }.text = entity.subTitle

        // The safe call skips loading when no image loader is registered.
        getLoaderImp()?.displayImage(entity.drawable, ivFeatures)

    }

    private var mCurrentPosition = 0

    private var mCurrentHolder: RecyclerViewHolder? = null


    /**
     * The listener, if any, is notified first, then the selected position is recorded and its
     * view is wrapped in a fresh holder.
     */
    override fun onPageSelected(itemPosition: Int, itemView: View) {
        listener?.onPageSelected(itemPosition, itemView)
        mCurrentPosition = itemPosition
        mCurrentHolder = RecyclerViewHolder(itemView, mContext)
        Logger.e("onPageSelected itemPosition$itemPosition,${itemView?.width}:${itemView?.height}")
    }
}
