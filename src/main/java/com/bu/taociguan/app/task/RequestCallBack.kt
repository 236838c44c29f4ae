package com.bu.taociguan.app.task

/**
 * Result of a request; T is the Gson target type.
 */
interface RequestCallBack<T> {
    fun onHttpSuccess(data: T)

    fun onFail(statusCode: Int, errorMsg: String)
}
