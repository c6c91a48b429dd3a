/*
 * The fastboot session over USB (FastbootConnectTask opens it, FastbootImageTask and
 * FastbootTransfer work on it), the panel's state (RebootState, ProbeInfo), and the sources,
 * sinks and progress adapters that FastbootFlasher hands to the transport.
 */
package unnamed

import com.zenvovia.skyadb.R
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One fastboot device on USB: its transport (handle), its client, the coroutine context of the
 * operation under way (the transport's TimeoutPolicy reads it), and the name and id of the
 * connect. Every task holds the mutex for its whole run.
 */
class FastbootDevice {
    val mutex = Mutex()

    /** Whether a connect succeeded and the session is still open (the panel follows it). */
    val connected = MutableStateFlow(false)

    @Volatile
    var handle: FastbootUsbTransport? = null

    @Volatile
    var client: FastbootTransport? = null

    @Volatile
    var context: CoroutineContext? = null

    @Volatile
    var name: String? = null

    @Volatile
    var id: String? = null

    /** Each connect gives a new id, so a task made before a reconnect sees the device changed. */
    val serial: String? get() = id

    /** Closes the transport (and with it the USB connection). */
    fun close() {
        client?.close() ?: handle?.close()
        client = null
        handle = null
        connected.value = false
    }

    /** Closes it and forgets the device (a boot or a failed transfer leaves it in another state). */
    fun reset() {
        close()
        name = null
        id = null
    }

    /**
     * Runs one command that AdbCommandParser accepted (getvar:product, reboot-recovery …): its
     * response (the OKAY text and the INFO lines), or the device's FAIL text under
     * fastboot_command_failed. After a reboot the device is gone, so the session ends.
     */
    suspend fun execute(command: String): ServiceResult = mutex.withLock {
        val transport = client ?: return notConnected()
        context = coroutineContext
        try {
            val response = transport.sendCommand(command)
            if (command == "reboot" || command.startsWith("reboot-")) reset()
            ServiceSuccess(response)
        } catch (e: FastbootCommandException) {
            Failure2(AppUtils.getStringRes(R.string.fastboot_command_failed), e.message ?: command, e, null)
        } catch (e: CancellationException) {
            reset()
            throw e
        } catch (e: Exception) {
            reset()
            Failure2(AppUtils.getStringRes(R.string.fastboot_command_failed), e.message ?: command, e, null)
        } finally {
            context = null
        }
    }

    companion object {
        @JvmStatic
        fun notConnected(): ServiceResult = Failure2(
            12, AppUtils.getStringRes(R.string.fastboot_not_connected),
            AppUtils.getStringRes(R.string.fastboot_connect_failed_suggestion), null,
        )
    }
}

/** The variables the panel shows, by name, in the order of VARIABLE_NAMES (null: not given). */
class ProbeInfo(@JvmField val variables: Map<String, String?>) {
    companion object {
        @JvmField
        val VARIABLE_NAMES: List<String> = listOf("product", "serialno", "version-bootloader", "current-slot", "is-userspace")
    }
}

/** An operation that runs on the device (the panel's buttons are off meanwhile). */
data class RunningOperation(val label: String)

/** The fastboot panel's state. */
data class RebootState(
    @JvmField val connected: Boolean = false,
    @JvmField val probeInfo: ProbeInfo? = null,
    @JvmField val busy: Boolean = false,
    @JvmField val operation: Any? = null,
    @JvmField val statusMessage: String? = null,
)

/** A progress listener whose calls suspend (the caller's progress callback). */
interface FastbootProgressListener : (Progress) -> Unit {
    suspend fun onProgress(progress: Progress)

    override fun invoke(progress: Progress) = runBlocking { onProgress(progress) }
}

/** A fastboot number: hex with 0x, else decimal. */
fun parseLong(value: String): Long? {
    val text = value.trim()
    return if (text.startsWith("0x", true)) text.substring(2).toLongOrNull(16) else text.toLongOrNull()
}

class LongCounter {
    @JvmField
    var value = 0L
}

/** A download's data read in order from the stream (the offset is where the stream stands). */
class StreamSource(private val flasher: FastbootFlasher, private val stream: FileInputStream) : (Long, Int, ByteArray) -> Int {
    override fun invoke(offset: Long, length: Int, buffer: ByteArray): Int = stream.read(buffer, 0, length)
}

/** A fetch's sink that counts what came. */
class ComposeLambda(private val written: LongCounter, private val source: UploadSource) : (ByteArray, Int) -> Unit {
    override fun invoke(buffer: ByteArray, length: Int) {
        written.value += length
        source(buffer, length)
    }
}

/** A fetch's progress over the whole partition: the chunks before this one, then this one's. */
class FetchProgress(
    private val status: ((Progress) -> Unit)?,
    private val offset: LongCounter,
    private val partSize: Long,
) : (Progress) -> Unit {
    override fun invoke(progress: Progress) {
        status?.invoke(Progress(offset.value + progress.current, partSize))
    }
}

/** A sparse piece's progress over the whole image: the pieces sent before, then this one's. */
class ProgressForwarder(
    private val send: ((Progress) -> Unit)?,
    private val sentBytes: Long,
    private val total: Long,
) : (Progress) -> Unit {
    override fun invoke(progress: Progress) {
        send?.invoke(Progress(sentBytes + progress.current, total))
    }
}

/** An image file read at any position. */
class ChannelSource(private val size: Long, private val channel: FileChannel) {
    fun size(): Long = size

    fun read(position: Long, buffer: ByteArray, offset: Int, length: Int): Int =
        channel.read(ByteBuffer.wrap(buffer, offset, length), position)
}

/** The image as SparseImageConverter reads it, checking for cancellation at each read. */
class ImageSource(source: ChannelSource, private val context: CoroutineContext, private val closeAfter: Boolean) {
    @JvmField
    val file: Any = source

    fun read(position: Long, buffer: ByteArray, offset: Int, length: Int): Int {
        context.ensureActive()
        return (file as ChannelSource).read(position, buffer, offset, length)
    }
}

/** The bytes of one sparse piece: its headers from memory, RAW data from the image, padding as zeros. */
class ChunkReader(private val chunk: SparseChunk, private val source: ChannelSource) : (Long, Int, ByteArray) -> Int {
    override fun invoke(offset: Long, length: Int, buffer: ByteArray): Int {
        var start = 0L
        for (entry in chunk.entries) {
            if (offset < start + entry.length) {
                val skip = offset - start
                val count = minOf(length.toLong(), entry.length - skip).toInt()
                val data = entry.data
                when {
                    data != null -> System.arraycopy(data, skip.toInt(), buffer, 0, count)
                    entry.fileOffset >= 0 -> {
                        var done = 0
                        while (done < count) {
                            val n = source.read(entry.fileOffset + skip + done, buffer, done, count - done)
                            if (n <= 0) throw FastbootException("Image ended early", null)
                            done += n
                        }
                    }
                    else -> buffer.fill(0, 0, count)
                }
                return count
            }
            start += entry.length
        }
        return 0
    }
}
