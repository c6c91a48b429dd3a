package unnamed

import java.io.Closeable
import java.io.FileInputStream
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Drives fastboot operations over the wrapped FastbootClient, turning each high-level action
 * (boot, flash, fetch, getvar) into one or more protocol commands and data transfers.
 */
class FastbootFlasher(private val transport: FastbootTransport) : Closeable {

    suspend fun boot(
        stream: FileInputStream,
        size: Long,
        send: ((Progress) -> Unit)?,
        get: ((String) -> Unit)?,
    ): FastbootResponse {
        // The image must be fully downloaded before the "boot" command is sent, because the
        // command acts on the data already on the device.
        download(size, StreamSource(this, stream), send, get)
        return transport.sendCommand("boot", get)
    }

    suspend fun fetchPartition(
        partition: String,
        source: UploadSource,
        status: ((Progress) -> Unit)?,
    ) {
        // The partition is resolved first, so the size query and fetch commands use the
        // slot-suffixed name.
        val slot = resolveSlot(partition)
        val maxFetch = parseLong(getVar("max-fetch-size"))
            ?: throw FastbootException("Device did not report a valid max-fetch-size", null)
        val partSize = parseLong(getVar("partition-size:$slot"))
            ?: throw FastbootException("Device did not report a valid partition size for $slot", null)

        val offset = LongCounter()
        // The loop walks the partition in pieces. For example, with partSize 300 MiB and maxFetch
        // 256 MiB, the first pass fetches 256 MiB at offset 0x00000000 and the second fetches 44
        // MiB at offset 0x10000000.
        while (offset.value < partSize) {
            // Offset and length go out as 32-bit hex fields
            val chunk = minOf(partSize - offset.value, maxFetch, 0xFFFFFFFFL)
            // A fresh counter for each chunk lets the byte count for this request be checked on
            // its own, separate from the running offset.
            val written = LongCounter()
            val command = "fetch:$slot" +
                    ":0x%08x".format(offset.value) +
                    ":0x%08x".format(chunk)
            transport.uploadData(
                command,
                ComposeLambda(written, source),
                TRANSFER_SIZE,
                FetchProgress(status, offset, partSize),
            )
            // A short or long reply stops the loop. Otherwise the offset would drift and later
            // chunks would be read from the wrong place.
            if (written.value != chunk) {
                throw FastbootException("Fetch returned ${written.value} bytes, expected $chunk", null)
            }
            offset.value += written.value
        }
    }

    /**
     * A cancelled transfer and an unparsable reply both yield null. Callers then fall back to a
     * default limit.
     */
    suspend fun getMaxDownloadSize(): Long? = try {
        parseLong(getVar("max-download-size"))
    } catch (_: FastbootCommandException) {
        null
    }

    suspend fun getVar(key: String): String = transport.sendCommand("getvar:$key").value

    suspend fun upload(source: UploadSource, progress: ((Progress) -> Unit)?) {
        transport.uploadData("upload", source, TRANSFER_SIZE, progress)
    }

    suspend fun resolveSlot(partition: String): String {
        // Names ending with "_a" or "_b" are returned unchanged, with no query to the device.
        if (partition.endsWith("_a") || partition.endsWith("_b")) return partition
        val has = try {
            getVar("has-slot:$partition")
        } catch (_: FastbootCommandException) {
            // If the has-slot query is cancelled, the name is used as given rather than failing
            // the whole operation.
            return partition
        }
        if (has.trim() != "yes") return partition
        // substringAfter returns the whole string when there is no underscore, so "_b" and "b"
        // both become "b". For example, "boot" on slot b resolves to "boot_b".
        val current = getVar("current-slot").trim().substringAfter("_")
        if (current != "a" && current != "b") {
            throw FastbootException("Device did not report a valid current slot", null)
        }
        return partition + "_" + current
    }

    suspend fun flash(
        partition: String,
        stream: FileInputStream,
        size: Long,
        checksum: ((String) -> Unit)?,
        send: ((Progress) -> Unit)?,
        maxChunkSize: Long?,
    ): FastbootResponse {
        val flashPartition = resolveSlot(partition)
        val chunk = getMaxChunkSize(maxChunkSize)
        // Images no larger than the chunk limit take the single download-and-flash path at the
        // end. Larger ones are split and flashed piece by piece.
        if (size > chunk) {
            val channel = stream.channel
            // Chunked flashing needs random access; position() fails on unseekable streams
            try {
                channel.position()
            } catch (err: IOException) {
                throw FastbootException(
                    "This image is larger than the device's download limit and has to be " +
                            "flashed in pieces, but the file is not seekable (${err.message}). " +
                            "Copy it to local storage and try again.",
                    null
                )
            }
            // The checksum listener also receives status text and device output during the chunked
            // flash.
            return flashSparse(
                flashPartition,
                ChannelSource(size, channel),
                chunk,
                checksum,
                send
            )
        }
        download(size, StreamSource(this, stream), send, checksum)
        return transport.sendCommand("flash:$flashPartition", checksum)
    }

    suspend fun download(
        size: Long,
        source: (Long, Int, ByteArray) -> Int,
        send: ((Progress) -> Unit)?,
        get: ((String) -> Unit)?,
    ): FastbootResponse {
        // A size of zero or less is rejected before anything is sent, so the device never gets an
        // empty download.
        if (size <= 0L) {
            throw FastbootException("Image size must be greater than 0 bytes", null)
        }
        return transport.downloadData(size, source, TRANSFER_SIZE, send, get)
    }

    override fun close() = transport.close()

    suspend fun getMaxChunkSize(maxChunkSize: Long?): Long {
        var limit: Long
        // Without a caller limit, the device limit is used. A device reporting 512 MiB gives 512
        // MiB, and one reporting 2 GiB is capped to 1 GiB. If nothing is reported, the limit is
        // 256 MiB.
        if (maxChunkSize == null) {
            val max = getMaxDownloadSize() ?: MAX_DOWNLOAD_SIZE_FALLBACK
            limit = minOf(max, MAX_CHUNK_SIZE)
        } else {
            if (maxChunkSize <= 0) {
                throw FastbootException("maxChunkSize must be greater than 0", null)
            }
            limit = minOf(maxChunkSize, MAX_CHUNK_SIZE)
        }
        return limit
    }

    suspend fun flashSparse(
        partition: String,
        source: ChannelSource,
        maxChunkSize: Long,
        checksum: ((String) -> Unit)?,
        send: ((Progress) -> Unit)?,
    ): FastbootResponse {
        checksum?.invoke(
            "Scanning image for chunked flash of '$partition' (max ${maxChunkSize / 1024} KB per chunk)..."
        )
        val image = ImageSource(source, coroutineContext, false)
        val chunks = try {
            // Scanning the image reads the file, so it runs on the IO dispatcher. Format, argument
            // and read errors are each turned into FastbootException.
            withContext(Dispatchers.IO) { SparseImageConverter(image, maxChunkSize, null).invokeSuspend(Unit) as List<SparseChunk> }
        } catch (err: SparseFormatException) {
            throw FastbootException("Invalid sparse image: ${err.message}", null)
        } catch (err: IllegalArgumentException) {
            throw FastbootException(err.message ?: "Chunk limit too small", null)
        } catch (err: IOException) {
            throw FastbootException("Failed to read image: ${err.message}", err)
        }
        val total = chunks.sumOf { it.size }
        // If there are no chunks, this OKAY response is returned without sending any command.
        var response = FastbootResponse(value = "", status = MessageStatus.OKAY)
        var sentBytes = 0L
        chunks.forEachIndexed { index, chunk ->
            val step = index + 1
            checksum?.invoke("Sending sparse '$partition' $step/${chunks.size} (${chunk.size / 1024} KB)")
            // Progress is reported against the whole image. sentBytes gives the bytes already
            // sent, so the bar keeps moving forward across chunks instead of resetting for each
            // one.
            transport.downloadData(
                chunk.size,
                ChunkReader(chunk, source),
                TRANSFER_SIZE,
                ProgressForwarder(send, sentBytes, total),
                checksum,
            )
            sentBytes += chunk.size
            checksum?.invoke("Writing '$partition' $step/${chunks.size}")
            // Each chunk is flashed right after its download, and only the last chunk's response
            // is returned.
            response = transport.sendCommand("flash:$partition", checksum)
            checksum?.invoke("Completed sparse '$partition' $step/${chunks.size}")
        }
        return response
    }

    companion object {
        private const val MAX_CHUNK_SIZE = 1L shl 30
        private const val MAX_DOWNLOAD_SIZE_FALLBACK = 268435456L
        /**
         * This is the block size passed to every transport transfer: 1 MiB.
         */
        private const val TRANSFER_SIZE = 1048576
    }
}
