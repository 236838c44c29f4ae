/*
 * Exposes the application as a global Context; only use it after MainApplication.onCreate has run.
 */
package com.bu.taociguan.app

import android.content.ContextWrapper

object AppContext : ContextWrapper(ApplicationInstance)
