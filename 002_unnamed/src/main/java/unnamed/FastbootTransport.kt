/*
 * Speaks the fastboot status protocol over a bulk USB transport: a command string is written, then
 * status packets tagged with a four-character prefix are read and classified until a terminal one
 * arrives. The public suspend entry points take the mutex and then switch to the IO dispatcher
 * before delegating to transfer helpers. This keeps one exchange on the wire at a time, so replies
 * from different callers cannot interleave. writeString and readStatus are the framing primitives,
 * and readResponse loops over readStatus to build the result.
 */
package unnamed

import java.io.Closeable
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Fastboot over a USB bulk transport ([FastbootUsbTransport]): frames commands,
 * streams data transfers, and accumulates INFO lines into a [FastbootResponse].
 * All device I/O is serialized behind one mutex and dispatched on IO.
 */
class FastbootTransport(val transport: FastbootUsbTransport) : Closeable {
    /**
     * Held for the whole of each sendCommand, downloadData or uploadData call. writeString,
     * readStatus and readResponse do not take it themselves, so they rely on that caller holding
     * it.
     */
    private val mutex = Mutex()

    /**
     * A coroutine Mutex is used, so a waiting caller suspends rather than blocking a thread.
     */
    suspend fun sendCommand(
        command: String,
        intermediateResponse: ((String) -> Unit)? = null,
        downloadHandler: ResponseSink? = null,
    ): FastbootResponse = mutex.withLock {
        withContext(Dispatchers.IO) {
            sendCommandTransfer(command, intermediateResponse, downloadHandler)
        }
    }

    suspend fun downloadData(
        totalSize: Long,
        dataSource: (bytesWritten: Long, chunkSize: Int, buf: ByteArray) -> Int,
        maxChunkSize: Int,
        progressCallback: ((Progress) -> Unit)?,
        intermediateResponse: ((String) -> Unit)?,
    ): FastbootResponse {
        // the size must be positive and fit into 32 unsigned bits
        if (totalSize <= 0L || totalSize.toULong() > 0xFFFFFFFFuL) {
            // For example, 4294967296 (2^32) is rejected here, before the lock is taken, so an
            // out-of-range size never reaches the device.
            throw FastbootException("Download size out of range (got $totalSize, max 4294967295)")
        }
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                downloadTransfer(
                    totalSize,
                    dataSource,
                    maxChunkSize,
                    progressCallback,
                    intermediateResponse,
                )
            }
        }
    }

    override fun close() = transport.close()

    suspend fun uploadData(
        command: String,
        dataSink: (buf: ByteArray, length: Int) -> Unit,
        maxChunkSize: Int,
        intermediateResponse: ((Progress) -> Unit)?,
    ): FastbootResponse = mutex.withLock {
        withContext(Dispatchers.IO) {
            uploadTransfer(command, maxChunkSize, dataSink, intermediateResponse)
        }
    }

    fun writeString(message: String) {
        // The message must be non-empty, with every char between space and tilde: "getvar:product"
        // passes, while a newline or any non-ASCII char is rejected before anything is sent.
        if (!(message.isNotEmpty() && message.all { it.code in 0x20..0x7E })) {
            throw FastbootException("Command must be printable ASCII")
        }
        // All chars are ASCII, so each encodes to one byte and the 4096-byte limit is a
        // 4096-character limit.
        val data = message.toByteArray()
        if (data.size > MAX_COMMAND_SIZE) {
            throw FastbootException("Command exceeds max size ($MAX_COMMAND_SIZE bytes)")
        }
        try {
            transport.writeBulk(data.size, data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw FastbootException("Write to device failed", e)
        }
    }

    suspend fun readStatus(statusBuffer: ByteArray): FastbootStatus {
        val bytesRead = try {
            // One bulk read of up to statusBuffer.size bytes, bounded by COMMAND_TIMEOUT; a null
            // result means the time ran out.
            withTimeoutOrNull(COMMAND_TIMEOUT) { transport.readBulk(statusBuffer.size, statusBuffer) }
                ?: throw FastbootException("fastboot operation timed out")
        } catch (e: CancellationException) {
            throw e
        } catch (e: TransferInterruptedException) {
            throw e
        } catch (e: Exception) {
            throw FastbootException("Status read failed", e)
        }
        if (bytesRead <= 0) throw FastbootException("Status read failed: EOF")
        // Only the bytes actually read are decoded, and trailing NUL chars are stripped from the
        // message text.
        val message = String(statusBuffer, 0, bytesRead, Charsets.US_ASCII).trimEnd('\u0000')
        return when {
            // The first four chars are the tag and the rest is the payload: "OKAYdone" gives
            // OkayStatus("done"), and a bare "OKAY" gives an empty message.
            message.startsWith("INFO") -> InfoStatus(message.substring(4))
            message.startsWith("OKAY") -> OkayStatus(message.substring(4))
            message.startsWith("FAIL") -> FailStatus(message.substring(4))
            message.startsWith("TEXT") -> TextStatus(message.substring(4))
            message.startsWith("DATA") -> {
                // After trimming, the payload must be exactly eight hex digits: "00001000" gives
                // SizedData(4096), while "1000" or "0000100G" is rejected.
                val hex = message.substring(4).trim()
                if (hex.length != 8) {
                    throw FastbootException("Invalid DATA size field: '$hex'")
                }
                val size = hex.toLongOrNull(16)
                    ?: throw FastbootException("Invalid DATA size field: '$hex'")
                if (size > UInt.MAX_VALUE.toLong()) {
                    throw FastbootException("Data size too large ($size)")
                }
                SizedData(size)
            }

            else -> throw FastbootException("Device sent unknown status code: $message")
        }
    }

    /**
     * INFO messages accumulate into the response (bounded in total length and
     * count) while being passed to [intermediateResponse]; TEXT is skipped,
     * OKAY ends it, FAIL raises, DATA is a protocol violation at this point.
     */
    suspend fun readResponse(
        statusBuffer: ByteArray,
        intermediateResponse: ((String) -> Unit)?,
    ): FastbootResponse? {
        // Counts the chars kept, plus one for each empty INFO line via max(1, ...), so empty lines
        // also use up the budget.
        var responseLength = 0
        val infoMessages = mutableListOf<String>()
        while (true) {
            when (val status = readStatus(statusBuffer)) {
                is InfoStatus -> {
                    // Every INFO line reaches the callback in full, even after the stored list has
                    // hit its limits.
                    intermediateResponse?.invoke(status.message)
                    if (responseLength < MAX_RESPONSE_LENGTH &&
                        infoMessages.size < MAX_INFO_COUNT
                    ) {
                        // The last stored line is cut to fit. With 65530 already counted and a
                        // 10-char line, 6 chars are kept and the count becomes 65540, after which
                        // nothing more is stored.
                        infoMessages.add(
                            status.message.take(MAX_RESPONSE_LENGTH - responseLength),
                        )
                        responseLength += max(1, status.message.length)
                    }
                }

                is TextStatus -> Unit

                is OkayStatus -> return FastbootResponse(status.message, infoMessages)
                is FailStatus -> throw FastbootCommandException("remote: '${status.message}'")
                is SizedData -> throw FastbootException(
                    "Unexpected DATA while awaiting terminal status",
                )

                else -> {
                    assertUnreachable()
                    return null
                }
            }
        }
    }

    private companion object {
        /**
         * In milliseconds, as withTimeoutOrNull takes them: 300000, which is five minutes for each
         * status read.
         */
        val COMMAND_TIMEOUT = 5 * 60_000L
        const val MAX_RESPONSE_LENGTH = 64 * 1024
        const val MAX_INFO_COUNT = 4096
        const val MAX_COMMAND_SIZE = 4096
    }
}
