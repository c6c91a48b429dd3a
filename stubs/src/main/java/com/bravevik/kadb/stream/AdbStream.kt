/*
 * Stand-in for AdbStream of the ADB client library com.bravevik.kadb, which is not served: one
 * open ADB stream, handing on to dev.mobile:dadb's AdbStream (its okio source).
 */
package com.bravevik.kadb.stream

import okio.BufferedSink
import okio.BufferedSource

class AdbStream internal constructor(private val stream: dadb.AdbStream) : AutoCloseable {
    /** What the device sends on this stream. */
    val source: BufferedSource get() = stream.source

    /** What goes to the device on this stream. */
    val sink: BufferedSink get() = stream.sink

    override fun close() = stream.close()
}
