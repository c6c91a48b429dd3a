/*
 * Drives one fastboot data-phase exchange over a FastbootTransport, either pushing bytes to the
 * device or pulling them from it. Both directions send a command, skip INFO and TEXT replies until
 * a DATA reply gives the size, and move that many bytes in chunkSize pieces. Each piece is
 * preceded by a coroutine cancellation check. The final status is then read with the same 256-byte
 * buffer. The two public constructors put different things into the shared fields, so callback and
 * argument change meaning with variant.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * In variant 0, callback receives INFO messages and argument is the progress callback; in variant
 * 1, callback is the progress callback and argument is the command string.
 */
class AdbSyncTransferCoroutine private constructor(
    private val variant: Byte,
    private val device: FastbootTransport,
    private val length: Long,
    private val dataSource: Any?,
    private val chunkSize: Int,
    private val callback: MapperFunction?,
    private val argument: Any?,
) {
    // Sends [length] bytes taken from [source] to the device.
    constructor(
        device: FastbootTransport,
        length: Long,
        infoCallback: MapperFunction?,
        source: Function4Invoker,
        chunkSize: Int,
        progress: MapperFunction?,
    ) : this(0, device, length, source, chunkSize, infoCallback, progress)

    // Runs [command] and hands the device's data phase to [sink].
    constructor(
        device: FastbootTransport,
        command: String,
        chunkSize: Int,
        sink: (ByteArray, Int) -> Any?,
        progress: MapperFunction?,
    ) : this(1, device, 0L, sink, chunkSize, progress, command)

    suspend fun run(): Any? {
        return if (variant == 0.toByte()) this.download() else this.upload()
    }

    private suspend fun download(): Any? {
        val device = this.device

        // The length is written as eight zero-padded lowercase hex digits, so 4096 becomes
        // download:00001000.
        val command = String.format("download:%08x", length)
        device.writeString(command)
        val statusBuffer = ByteArray(256)
        var nextResponse = device.readStatus(statusBuffer)

        // INFO and TEXT replies may come before the DATA reply
        while (nextResponse is InfoStatus || nextResponse is TextStatus) {
            if (nextResponse is InfoStatus) {
                this.callback?.invoke(nextResponse.message)
            }
            nextResponse = device.readStatus(statusBuffer)
        }

        when (nextResponse) {
            is SizedData -> {
                val size = nextResponse.size
                // The device must accept exactly the announced length; any other size aborts
                // before a byte is sent.
                if (size != length) {
                    throw FastbootException("DATA size mismatch: requested $length, received $size", null)
                }
            }
            is FailStatus -> {
                // A FAIL reply surfaces as FastbootCommandException carrying the device's message,
                // kept apart from the FastbootException used for protocol errors.
                throw FastbootCommandException("remote: '" + nextResponse.message + "'", null)
            }
            else -> {
                throw FastbootException("Expected DATA response to download", null)
            }
        }

        val sourceBlock = this.dataSource as Function4Invoker
        val progress = this.argument as MapperFunction?
        val remaining = this.length

        var currentOffset = 0L
        val buffer = ByteArray(this.chunkSize)

        while (currentOffset < remaining) {
            coroutineContext.ensureActive()
            // Each block is the smaller of chunkSize and what is left; with chunkSize 65536 and
            // length 100000 the blocks are 65536 then 34464.
            val blockSize = minOf(chunkSize.toLong(), remaining - currentOffset).toInt()
            // The source is called with the absolute offset, the buffer, start 0 and the block
            // size, and must return how many bytes it filled.
            val readBytes = (sourceBlock.invoke(currentOffset, buffer, 0, blockSize) as Number).toInt()
            // A zero, negative or oversized count is rejected, which also keeps the loop from
            // spinning without progress.
            if (readBytes <= 0 || readBytes > blockSize) {
                throw FastbootException("Invalid source length $readBytes at offset $currentOffset", null)
            }
            try {
                device.transport.writeBulk(readBytes, buffer)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw FastbootException("Write to device failed in sendChunked()", e)
            }

            currentOffset += readBytes.toLong()
            progress?.invoke(Progress(currentOffset, remaining))
        }

        // INFO messages that arrive after the data are still forwarded to callback while the final
        // status is awaited.
        return device.readResponse(statusBuffer, this.callback)
    }

    private suspend fun upload(): Any? {
        val type = this.argument as String
        val device = this.device
        device.writeString(type)
        val statusBuffer = ByteArray(256)
        var nextResponse = device.readStatus(statusBuffer)

        // INFO and TEXT replies may come before the DATA reply
        while (nextResponse is InfoStatus || nextResponse is TextStatus) {
            // Unlike download, INFO messages here are dropped rather than passed to any callback.
            nextResponse = device.readStatus(statusBuffer)
        }

        val length = when (nextResponse) {
            is SizedData -> {
                val size = nextResponse.size
                // A zero or negative size means the device has nothing to send, and the command is
                // reported as failed.
                if (size <= 0L) {
                    throw FastbootException("${type} request failed, device reports ${size} bytes available", null)
                }
                size
            }
            is FailStatus -> {
                throw FastbootCommandException("remote: '" + nextResponse.message + "'", null)
            }
            else -> {
                throw FastbootException("Expected DATA response to $type", null)
            }
        }

        @Suppress("UNCHECKED_CAST")
        val sink = this.dataSource as (ByteArray, Int) -> Any?
        val buffer = ByteArray(this.chunkSize)

        var transferred = 0L
        while (transferred < length) {
            coroutineContext.ensureActive()
            val remaining = length - transferred
            val blockSize: Int = minOf(chunkSize.toLong(), remaining).toInt()
            val readBytes = try {
                device.transport.readBulk(blockSize, buffer)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw FastbootException("Read from device failed in recvChunked()", e)
            }

            // A read returning zero or less would leave transferred unchanged, so it is treated as
            // end of stream rather than retried.
            if (readBytes <= 0) {
                throw FastbootException("Unexpected EOF while reading data phase", null)
            }

            // The same buffer is refilled on the next read, so the sink has to use or copy the
            // first readBytes bytes before returning.
            sink.invoke(buffer, readBytes)
            transferred += readBytes.toLong()
            this.callback?.invoke(Progress(transferred, length))
        }

        return device.readResponse(statusBuffer, null)
    }
}
