/*
 * Maps a list index to that item's key via the supplied function.
 */
package com.zenvovia.skyadb.ui.home

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
