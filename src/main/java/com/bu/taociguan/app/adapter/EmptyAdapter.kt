/*
 * Supplies item_layout rows and, in convert, only casts each entry to UserEntity without filling
 * any view.
 */
package com.bu.taociguan.app.adapter

import android.content.Context
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.UserEntity
import com.telnotec.baseadapter.RecyclerAdapter
import com.telnotec.baseadapter.RecyclerViewHolder
import com.telnotec.view.crvlibrary.RecyclerData

class EmptyAdapter constructor(any:Any) :RecyclerAdapter(any),RecyclerData {


    override fun convert(holder: RecyclerViewHolder, position: Int, context: Context) {

        // The cast throws ClassCastException if the entry at this position is not a UserEntity.
        var mIntegral = getEntity(position) as UserEntity

    }


    override fun getLayoutResId(): Int {
        return R.layout.item_layout
    }
}
