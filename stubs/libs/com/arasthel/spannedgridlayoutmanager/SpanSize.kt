// Stand-in for com.arasthel:spannedgridlayoutmanager's SpanSize: how many cells an item takes.
package com.arasthel.spannedgridlayoutmanager

data class SpanSize(val width: Int, val height: Int)
