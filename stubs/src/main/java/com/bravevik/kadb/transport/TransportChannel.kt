/*
 * Stand-in for TransportChannel of the ADB client library com.bravevik.kadb, which is not served:
 * the byte channel under an ADB connection, as the app's own OkioAdapters.kt (same package) uses it.
 * It is only the contract; the TCP connections of Kadb hand on to dev.mobile:dadb instead.
 */
package com.bravevik.kadb.transport

import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

interface TransportChannel {
    /**
     * Reads into [buffer] from its position up to its limit, waiting at most [timeout] (0 or less:
     * no limit). Returns the count read, or -1 at end of stream.
     */
    suspend fun read(buffer: ByteBuffer, timeout: Long, unit: TimeUnit): Int

    /** Writes all remaining bytes of [buffer], waiting at most [timeout] (0 or less: no limit). */
    suspend fun writeExactly(buffer: ByteBuffer, timeout: Long, unit: TimeUnit)
}
