/*
 * Converts objects to JSON text and back through one shared Gson instance; parseArrayJson uses a
 * reified TypeToken so the list's element type reaches Gson at runtime.
 */
package com.bu.taociguan.app.u

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

val gson = Gson()
/**
 * Checks only that both braces appear somewhere in the text.
 */
fun isJson(json: String): Boolean = json.contains("{") && json.contains("}")

/**
 * 对象转json
 */
fun Any.objectToJson(): String = gson.toJson(this)


fun <T> ArrayList<T>.arrayToJson(): String = objectToJson()

/**
 * json转对象
 */
fun <T> parseJson(json: String?, c: Class<T>?): T {
    return gson.fromJson(json, c)
}

inline fun <reified T> parseArrayJson(json: String): List<T> {
    val type = object : TypeToken<ArrayList<T>>() {}.type
    return gson.fromJson(json, type)
}
