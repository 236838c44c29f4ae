package com.bu.taociguan.app.u

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bu.taociguan.app.AppContext
import com.lzy.okhttputils.OkHttpUtils
import com.orhanobut.logger.Logger
import com.telnotec.utils.cmhlibrary.saveBitmapToSD
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Request

/**
 * 异步线程执行
 */
fun GlobalScopeIO(action: () -> Unit): Job {
    return GlobalScope.launch(Dispatchers.IO) {
        action()
    }
}

/**
 * 主线程执行
 */
fun globalScopeMain(action: () -> Unit): Job {
    // Each call makes a new scope tied to no lifecycle, so cancel it through the returned Job.
    return CoroutineScope(Dispatchers.Main).launch {
        action()
    }
}

/**
 * 延时执行 主线程
 */
fun globalDelayPerform(timeMillis: Long, action: () -> Unit) {
    // Waits on IO, then switches to main. No Job is returned, so the pending action cannot be
    // cancelled.
    CoroutineScope(Dispatchers.IO).launch {
        delay(timeMillis)
        globalScopeMain {
            action()
        }
    }
}

/**
 * 计时器
 */
fun rxIntervalRange(
    count: Long,
    timeMillis: Long = 1L,
    unit: TimeUnit = TimeUnit.SECONDS,
    action: () -> Unit
): Disposable = Observable.intervalRange(0, count, 0, timeMillis, unit)
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe { action() }

/**
 * 返回主线程处理
 */
fun getAndSaveImage(url: String, name: String, action: (String) -> Unit) {
    GlobalScopeIO {
        // Keeps only the text before the first comma and removes slashes, so "a/b.png,c" is saved
        // as "ab.png" directly under wwImg.
        val entityName = if (name.contains(",")) name.split(",")[0] else name
        val realName = entityName.replace("/", "")
        // A failed download or a body that does not decode ends the job quietly, and action is
        // never called.
        val bitmap = downloadBitmap(url) ?: return@GlobalScopeIO
        val saveDir = AppContext.filesDir.absolutePath + "/wwImg"
        val saveUrl = saveBitmapToSD(bitmap = bitmap, saveDir = saveDir, saveName = realName)
        Logger.e("测试存储${realName}  saveUrl${saveUrl} path${saveDir}")
        globalScopeMain {
            action(saveUrl)
        }
    }
}

/**
 * Runs on the calling thread. execute() blocks, so call this off the main thread; action runs on
 * that same thread. A failed download is logged like an image that does not decode.
 */
fun getAndSaveImage2(url: String, name: String, action: (String) -> Unit) {
    val realName = name.replace("/", "")
    val bitmap = downloadBitmap(url)
    if (bitmap != null) {
        val savePath = saveBitmapToSD(
            bitmap = bitmap,
            saveDir = AppContext.filesDir.absolutePath + "/wwImg",
            saveName = realName
        )
        action(savePath)
    } else {
        Logger.e("空图${name}  $url")
    }
}

/**
 * Blocking download and decode, shared by both image savers; null when the download fails or the
 * body does not decode.
 */
private fun downloadBitmap(url: String): Bitmap? {
    val body = try {
        OkHttpUtils.getInstance()
            .okHttpClient
            .newCall(Request.Builder().url(url).build())
            .execute()
            .body()
    } catch (e: IOException) {
        return null
    }
    return body?.use { BitmapFactory.decodeStream(it.byteStream()) }
}
