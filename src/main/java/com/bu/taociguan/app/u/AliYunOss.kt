/*
 * Produces signed, time-limited image URLs for objects in an OSS bucket, optionally with a resize
 * process string. A lazily created single instance starts an OssAsyncTask when it is constructed
 * and receives the OSS client through that task's listener. Until the callback runs, oss stays
 * null, CheckOssExist is false and getUrl returns an empty string.
 */
package com.bu.taociguan.app.u

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest
import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.task.OssAsyncTask
import com.orhanobut.logger.Logger
import java.util.Date

/**
 * @Function    阿里云oss服务
 */
class AliYunOss private constructor(context: Context) {

    var oss: OSS? = null
    private var style: String = ""
    var mTask: OssAsyncTask

    companion object{
        var mStaticOss: AliYunOss? = null
        /**
         * Creates the instance with the application context on the first call and returns the same
         * instance afterwards.
         */
        fun GetInstance(): AliYunOss {
            if(mStaticOss == null){
                mStaticOss = AliYunOss(AppContext)
            }
            return mStaticOss!!
        }
    }

    enum class ImgType {
        SIZE_100, SIZE_500, SIZE_1024, ORIGINAL
    }

    init {
        mTask = OssAsyncTask(context)
        mTask.execute()
        mTask.setMyOssListener(object : OssAsyncTask.MyOssListener {
            override fun OnOssCreated(oss: OSS?) {
                this@AliYunOss.oss = oss
            }
        })
    }

    fun getUrl(name: String, type: ImgType?): String {
        // style is a field rather than a local, so a null type reuses whatever style the previous
        // call set.
        when (type) {
            ImgType.SIZE_100 -> style = "image/resize,l_100"
            ImgType.SIZE_500 -> style = "image/resize,l_500"
            ImgType.SIZE_1024 -> style = "image/resize,l_1024/auto-orient,1"
            ImgType.ORIGINAL -> style = ""
            null -> {}
        }
        if (!CheckOssExist()) {
            Log.e("oss", "Oss 初始化不正确,为空")
            return ""
        }

        var url = ""
        try {
            // A single leading slash is dropped so the name can be used directly as the object
            // key.
            val f = if (name.startsWith("/")) {
                name.substring(1)
            } else name
            // 30 * 60 * 1000 = 1,800,000 ms, so the signed URL expires 30 minutes from now.
            val date = Date(Date().time + 30 * 60 * 1000)
            val request = GeneratePresignedUrlRequest("taociguan", f, date.time)
            // ORIGINAL sets an empty style, so no process parameter is attached and the full image
            // is served.
            if (!TextUtils.isEmpty(style)) {
                request.process = style
            }
            url = oss!!.presignConstrainedObjectURL(request)
        } catch (e: Exception) {
            Logger.e("图片异常$e")
        }

        return url
    }

    /**
     * 默认尺寸为SIZE_100
     */
    fun getGeneralUrl(name: String, type: ImgType = ImgType.SIZE_100): String {
        return getUrl(name, type)
    }

    /**
     * 检测oss对象是否存在或正常初始化
     */
    fun CheckOssExist(): Boolean {
        return (oss != null)
    }
}
