/*
 * Inflates getLayoutId() into this frame during construction and then calls initView; subclasses
 * must call iniData themselves. mActivity walks the context wrappers to the hosting BaseActivity
 * on first use. enableEventBus registers the view once, and the registration is removed when the
 * view leaves the window.
 */
package com.bu.taociguan.app.ui.view

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bu.taociguan.app.base.BaseActivity
import org.greenrobot.eventbus.EventBus

/**
 * 自定义View基类：把getLayoutId()填充进自身后调用initView()；iniData()由子类自行调用
 */
abstract class BaseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val mActivity: BaseActivity by lazy {
        var c = context
        // If no BaseActivity is found in the chain, the cast below throws.
        while (c !is BaseActivity && c is ContextWrapper) c = c.baseContext
        c as BaseActivity
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun iniData()

    /**
     * This runs inside the base constructor, before a subclass's own properties are initialised,
     * so initView must not rely on them.
     */
    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        initView()
    }

    fun enableEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
