/*
 * Wraps a TransportChannel as blocking okio Sink and Source objects. Each adapter keeps its own
 * heap ByteBuffer as scratch space, grown on demand, and moves data in chunks of at most
 * MAX_CHUNK_SIZE bytes. The sink drains the okio Buffer one chunk at a time and hands each chunk
 * to writeExactly inside runBlocking. The source makes one channel read per call and copies
 * whatever arrived into the okio Buffer. Millisecond timeouts go straight to the channel calls,
 * and the returned okio Timeout only holds the same value.
 */
package com.bravevik.kadb.transport

import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okio.Buffer
import okio.Sink
import okio.Source
import okio.Timeout

/**
 * Adapters that expose a [TransportChannel] as okio [Source]/[Sink].
 */

private const val DEFAULT_CHUNK_SIZE = 64 * 1024
private const val MAX_CHUNK_SIZE = 256 * 1024

/**
 * Adapt okio [Sink]/[Source] to [TransportChannel].
 *
 * - Lazy buffer reallocation: the scratch buffer is resized only when needed
 * - Stream-style [Source.read]: return 0 when requested 0; return -1 only when the channel reports EOF;
 *   bound each read to min(requested, [MAX_CHUNK_SIZE])
 * - [writeTimeoutMs]/[readTimeoutMs] are passed to the channel in milliseconds; values of 0 or less
 *   leave the okio [Timeout] unset
 */
fun TransportChannel.asOkioSink(writeTimeoutMs: Long = 0L): Sink {
    val channel = this
    return object : Sink {
        private val timeout = Timeout().apply {
            if (writeTimeoutMs > 0) timeout(writeTimeoutMs, TimeUnit.MILLISECONDS)
        }
        private var scratch = ByteBuffer.allocate(DEFAULT_CHUNK_SIZE)

        private fun ensureCapacity(required: Int) {
            if (scratch.capacity() >= required) return
            // The new size is the larger of double the current capacity and the request capped at
            // MAX_CHUNK_SIZE; from 64 KiB, a 100 KiB request gives 128 KiB and a 200 KiB request
            // gives 200 KiB.
            val newSize = if (required > MAX_CHUNK_SIZE) MAX_CHUNK_SIZE else required
            scratch = ByteBuffer.allocate(if (newSize < scratch.capacity() * 2) scratch.capacity() * 2 else newSize)
        }

        override fun timeout(): Timeout = timeout

        override fun write(source: Buffer, byteCount: Long) {
            var remaining = byteCount
            while (remaining > 0) {
                // A 600 KiB write runs as chunks of 256, 256 and 88 KiB.
                val chunkSize = if (remaining > MAX_CHUNK_SIZE) MAX_CHUNK_SIZE else remaining.toInt()
                ensureCapacity(chunkSize)

                // Manually fill the scratch buffer from okio
                val array = scratch.array()
                val arrayOffset = scratch.arrayOffset()
                val bytesRead = source.read(array, arrayOffset, chunkSize)

                // Throws IllegalStateException when the okio Buffer holds fewer bytes than
                // byteCount promised.
                if (bytesRead <= 0) {
                    error("Unexpected EOF while reading from buffer")
                }

                // Setup scratch for transport channel write
                scratch.clear()
                // The bytes already sit in the backing array; putting them again moves position to
                // bytesRead, so flip() exposes exactly that range.
                scratch.put(array, arrayOffset, bytesRead)
                scratch.flip()

                // Blocks the calling thread until writeExactly returns.
                runBlocking {
                    channel.writeExactly(scratch, writeTimeoutMs, TimeUnit.MILLISECONDS)
                }
                remaining -= bytesRead
            }
        }

        override fun flush() = Unit

        /**
         * Closing the sink leaves the channel open.
         */
        override fun close() = Unit
    }
}

fun TransportChannel.asOkioSource(readTimeoutMs: Long = 0L): Source {
    val channel = this
    return object : Source {
        private val timeout = Timeout().apply {
            if (readTimeoutMs > 0) timeout(readTimeoutMs, TimeUnit.MILLISECONDS)
        }
        private var scratch = ByteBuffer.allocate(DEFAULT_CHUNK_SIZE)

        private fun ensureCapacity(required: Int) {
            if (scratch.capacity() >= required) return
            val newSize = if (required > MAX_CHUNK_SIZE) MAX_CHUNK_SIZE else required
            scratch = ByteBuffer.allocate(if (newSize < scratch.capacity() * 2) scratch.capacity() * 2 else newSize)
        }

        override fun read(sink: Buffer, byteCount: Long): Long {
            if (byteCount == 0L) return 0L
            val chunkSize = if (byteCount > MAX_CHUNK_SIZE) MAX_CHUNK_SIZE.toLong() else byteCount
            ensureCapacity(chunkSize.toInt())

            scratch.clear()
            // The limit caps the channel read at chunkSize; a request for 1,000,000 bytes reads at
            // most 262,144.
            scratch.limit(chunkSize.toInt())
            val bytesRead = runBlocking(Dispatchers.IO) {
                channel.read(scratch, readTimeoutMs, TimeUnit.MILLISECONDS)
            }
            // A negative count from the channel is reported as EOF, and zero passes through as an
            // empty read.
            if (bytesRead < 0) return -1L

            scratch.flip()
            if (scratch.hasArray()) {
                sink.write(scratch.array(), scratch.arrayOffset(), bytesRead)
            } else {
                val tmp = ByteArray(bytesRead)
                scratch.get(tmp)
                sink.write(tmp, 0, bytesRead)
            }
            return bytesRead.toLong()
        }

        override fun timeout(): Timeout = timeout

        override fun close() = Unit
    }
}
