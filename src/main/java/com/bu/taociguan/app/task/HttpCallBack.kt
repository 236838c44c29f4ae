package com.bu.taociguan.app.task

import com.orhanobut.logger.Logger

/**
 * Callback with empty defaults; its type argument is read by reflection to parse the reply.
 */
abstract class HttpCallBack<T> : RequestCallBack<T> {
    override fun onHttpSuccess(data: T) {
    }

    override fun onFail(statusCode: Int, errorMsg: String) {
        Logger.e("请求失败 $statusCode $errorMsg")
    }
}
