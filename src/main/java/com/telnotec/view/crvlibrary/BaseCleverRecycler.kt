/*
 * A FrameLayout base whose build methods each make a fresh RecyclerView through createView and
 * wrap it through createWrapper. They then ask the wrapper for a builder of the chosen layout type
 * and store it in mRecyclerBuilder. Subclasses decide the view hierarchy and the wrapper type. The
 * reified overloads create the adapter themselves instead of taking one.
 */
package com.telnotec.view.crvlibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

abstract class BaseCleverRecycler<Builder : BaseRecyclerBuilder, Wrapper : BaseRecyclerWrapper<Builder>> : FrameLayout {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Runs anew on every build call, and its result goes straight into createWrapper.
     */
    abstract fun createView(): RecyclerView
    abstract fun createWrapper(recyclerView: RecyclerView): Wrapper

    @PublishedApi internal lateinit var mRecyclerBuilder: Builder

    fun buildVerticalLayout(adapter: RecyclerView.Adapter<*>): Builder {
        return createWrapper(createView()).buildVerticalLayout(adapter).apply {
            mRecyclerBuilder = this@apply
        }
    }

    fun buildHorizontalLayout(adapter: RecyclerView.Adapter<*>): Builder {
        return createWrapper(createView()).buildHorizontalLayout(adapter).apply {
            mRecyclerBuilder = this@apply
        }
    }

    fun buildGridLayout(adapter: RecyclerView.Adapter<*>, type: Int): Builder {
        return createWrapper(createView()).buildGridLayout(adapter, type).apply {
            mRecyclerBuilder = this@apply
        }
    }

    // The adapter is created reflectively from a constructor matching the given arguments
    inline fun <reified Adapter : RecyclerView.Adapter<*>> buildVerticalLayout(vararg parameters: Any): Builder {
        val wrapper = createWrapper(createView())
        val adapter = newInstance<Adapter>(*parameters)
        return wrapper.createBuilder(
            adapter = adapter,
            type = RECYCLER_VERTICAL,
        ).apply {
            mRecyclerBuilder = this@apply
        }
    }

    inline fun <reified Adapter : RecyclerView.Adapter<*>> buildHorizontalLayout(vararg parameters: Any): Builder {
        val wrapper = createWrapper(createView())
        val adapter = newInstance<Adapter>(*parameters)
        return wrapper.createBuilder(
            adapter = adapter,
            type = RECYCLER_HORIZONTAL,
        ).apply {
            mRecyclerBuilder = this@apply
        }
    }

    /**
     * Unlike the vertical and horizontal overloads, which fix the type, this one passes the
     * caller's type straight to createBuilder.
     */
    inline fun <reified Adapter : RecyclerView.Adapter<*>> buildGridLayout(type: Int, vararg parameters: Any): Builder {
        val wrapper = createWrapper(createView())
        val adapter = newInstance<Adapter>(*parameters)
        return wrapper.createBuilder(
            adapter = adapter,
            type = type,
        ).apply {
            mRecyclerBuilder = this@apply
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if no build method has run yet, because
     * mRecyclerBuilder is lateinit.
     */
    val builder: Builder get() = mRecyclerBuilder
}
