package com.telnotec.view.zimglibrary

// The function form of loaderImp; it lives in its own file so its JVM name does not clash with the
// property's getter.
fun getLoaderImp(): ImageLoader? = loaderImp
