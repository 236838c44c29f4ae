/*
 * Top-level helpers for toasts, network state, dp conversion, screen size, preferences, hiding the
 * keyboard and saving bitmaps. They all read one application context.
 * CommonHelperCreate.setContext must run before any of them is called.
 */
package com.telnotec.utils.cmhlibrary

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream

/** Holds the application context the helpers below work with; set it once at start. */
object CommonHelperCreate {
    /**
     * Reading this before setContext throws UninitializedPropertyAccessException.
     */
    internal lateinit var appContext: Context

    fun setContext(context: Context) {
        // The application context is kept when there is one, so no activity is held.
        appContext = context.applicationContext ?: context
    }
}

/**
 * The preferences are fetched again on each access, from the context current at that moment.
 */
private val preferences get() = CommonHelperCreate.appContext.getSharedPreferences("common_preference", Context.MODE_PRIVATE)

fun ShowToast(msg: String) {
    Toast.makeText(CommonHelperCreate.appContext, msg, Toast.LENGTH_SHORT).show()
}

@Suppress("DEPRECATION")
fun checkNetworkConnected(): Boolean {
    val manager = CommonHelperCreate.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // False when there is no active network as well as when it is not connected.
    return manager.activeNetworkInfo?.isConnected == true
}

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
 * 0.5, that is 28.
 */
fun dip2px(dp: Float): Int = (dp * CommonHelperCreate.appContext.resources.displayMetrics.density + 0.5f).toInt()

fun getPx(dp: Int): Int = dip2px(dp.toFloat())

fun getScreenWidth(): Int = CommonHelperCreate.appContext.resources.displayMetrics.widthPixels

fun getScreenHeight(): Int = CommonHelperCreate.appContext.resources.displayMetrics.heightPixels

/** Reads a Boolean, Int or String preference; def gives the type and the value when unset. */
@Suppress("UNCHECKED_CAST")
fun <T> getCommonPreference(key: String, def: T): T = when (def) {
    is Boolean -> preferences.getBoolean(key, def)
    is Int -> preferences.getInt(key, def)
    else -> preferences.getString(key, def?.toString())
} as T

fun savePreference(value: Any, key: String) {
    val editor = preferences.edit()
    // Booleans and Ints keep their type; any other value is stored as its string.
    when (value) {
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        else -> editor.putString(key, value.toString())
    }
    // apply writes asynchronously, and a read right after it already sees the new value.
    editor.apply()
}

fun View.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(windowToken, 0)
}

/** Writes the bitmap to saveDir/saveName (PNG for a .png name, else JPEG) and returns the file's path. */
fun saveBitmapToSD(bitmap: Bitmap, saveDir: String, saveName: String): String {
    val file = File(saveDir, saveName)
    // Missing parent folders are created first.
    file.parentFile?.mkdirs()
    // The name test ignores case, so ".PNG" also gives PNG.
    val format = if (saveName.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
    // Quality 100 is the best setting for JPEG; `use` closes the stream even if compress throws.
    FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    return file.absolutePath
}
