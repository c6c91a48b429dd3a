package com.zenvovia.skyadb.ui.home

// Default item mapping used when no key or content type is supplied.
object NullItemKey : (Any?) -> Nothing? {
    /**
     * Ignores the item and always returns null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
