/*
 * Shows a knowledge-point popup: assigning knowId fetches the tip detail over HTTP, and the
 * success callback fills the name, content and image views, then sends a click report. The
 * collection id and name are only copied into private fields that the report reads, so they must
 * be assigned before the response comes back. The alert must be created with a BaseActivity
 * context, because the request is made through it.
 */
package com.bu.taociguan.app.ui.view.custom

import android.content.Context
import android.widget.ImageView
import com.bu.taociguan.app.R
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.model.DataObjModel
import com.bu.taociguan.app.model.KnowledgeEntity
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.knowledgeClickReport
import com.makeramen.roundedimageview.RoundedImageView
import com.telnotec.view.library.AlertBaseView
import com.telnotec.view.zimglibrary.getLoaderImp
import org.jetbrains.anko.sdk25.coroutines.onClick

class ChinaWareAlert(context: Context) : AlertBaseView(context) {

    /**
     * 知识点id
     */
    var knowId = ""
        set(value) {
            // Each assignment starts a new request, even when the same id is assigned again.
            getData(value)
        }

    /**
     * Read only by the click report in the success callback.
     */
    private var mReportCollId = ""
    private var mReportCollName = ""

    /**
     * Stored in mReportCollId for the click report. Set this and mCollName before the knowId
     * response arrives, or the report carries empty values.
     */
    var mCollId  = ""
        set(value) {
            mReportCollId = value
        }

   var mCollName  = ""
        set(value) {
            mReportCollName = value
        }



    override fun getLayoutId(): Int {
        return R.layout.view_knowledge_alert
    }

    override fun initData() {

    }


    override fun initView() {
        // Close only dismisses the dialog; if getDialog() returns null, nothing happens.
        findViewById<ImageView>(R.id.ivClose).onClick {
            getDialog()?.dismiss()
        }
        setBackGround(R.color.color_0000)
    }

    /**
     * 根据id 查询相应的数据
     */
    private fun getData(tipId: String) {

        (context as BaseActivity).getOkHttpJsonRequest("https://api.museum.example/gugong/tip/detail",
                (context as BaseActivity).getMap("tipId" to tipId),
                object : HttpCallBack<DataObjModel<KnowledgeEntity>>() {
                    override fun onHttpSuccess(data: DataObjModel<KnowledgeEntity>) {
                        val knowledgeEntity = data.data
                        findViewById<CustomTextView>(R.id.tvName).text = knowledgeEntity.keyword
                        findViewById<CustomTextView>(R.id.tvContent).text = knowledgeEntity.content
                        val ivCultural = findViewById<RoundedImageView>(R.id.ivCultural)
                        getLoaderImp()?.displayImage(knowledgeEntity.headImg, ivCultural)
                        // Reports whatever collection id and name are held when the response
                        // arrives.
                        knowledgeClickReport(knowledgeEntity.keyword,"展品知识点",mReportCollId,mReportCollName)
                    }
                })

    }
}
