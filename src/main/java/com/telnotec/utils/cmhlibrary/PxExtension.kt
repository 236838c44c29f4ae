package com.telnotec.utils.cmhlibrary

/** This many dp in pixels; the receiver form of getPx(dp). */
fun Int.getPx(): Int = dip2px(toFloat())
