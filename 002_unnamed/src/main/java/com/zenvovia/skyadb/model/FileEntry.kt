package com.zenvovia.skyadb.model

/** One entry of a folder listing, on this phone or on the device; a folder's size is 0. */
data class FileEntry(
    @JvmField val name: String,
    @JvmField val path: String,
    @JvmField val isDirectory: Boolean,
    @JvmField val sizeBytes: Long,
)
