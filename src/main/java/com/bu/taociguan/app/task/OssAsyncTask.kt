package com.bu.taociguan.app.task

import android.content.Context
import android.os.AsyncTask
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider

/**
 * Builds the OSS client off the main thread and hands it to the listener on the main thread.
 */
class OssAsyncTask(context: Context) : AsyncTask<Void, Void, OSS>() {
    private val mContext = context.applicationContext ?: context
    private var mListener: MyOssListener? = null

    interface MyOssListener {
        fun OnOssCreated(oss: OSS?)
    }

    fun setMyOssListener(listener: MyOssListener) {
        mListener = listener
    }

    override fun doInBackground(vararg params: Void?): OSS {
        val provider = OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET")
        // Excluded from CNAME handling, so URLs name the bucket host (taociguan.oss.museum.example).
        val conf = ClientConfiguration().apply { customCnameExcludeList = listOf("oss.museum.example") }
        return OSSClient(mContext, "https://oss.museum.example", provider, conf)
    }

    override fun onPostExecute(result: OSS?) {
        mListener?.OnOssCreated(result)
    }
}
