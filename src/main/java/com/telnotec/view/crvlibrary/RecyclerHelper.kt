package com.telnotec.view.crvlibrary

/** Layout types of a builder; any positive type is the span count of a grid. */
const val RECYCLER_VERTICAL = -1
const val RECYCLER_HORIZONTAL = -2

/** Creates a T through the first public constructor whose parameters accept the given arguments. */
inline fun <reified T> newInstance(vararg params: Any): T {
    val constructor = T::class.java.constructors.first { c ->
        val types = c.parameterTypes
        types.size == params.size && types.indices.all { types[it].kotlin.javaObjectType.isInstance(params[it]) }
    }
    return constructor.newInstance(*params) as T
}
