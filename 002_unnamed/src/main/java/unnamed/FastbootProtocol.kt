/*
 * The fastboot protocol's small types that FastbootTransport, AdbSyncTransferCoroutine and
 * FastbootFlasher use: the status packets a device sends (INFO, OKAY, FAIL, TEXT, and DATA as
 * SizedData), the response of a command, the errors, and the three transfer
 * helpers that FastbootTransport's entry points run under its mutex.
 */
package unnamed

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.io.IOException
import kotlinx.coroutines.Job

/** A fastboot failure of the link or the protocol (a device's FAIL is FastbootCommandException). */
open class FastbootException(message: String?, cause: Throwable? = null) : IOException(message, cause)

/** The device answered FAIL: the command was refused, the link still works. */
class FastbootCommandException(message: String?, cause: Throwable? = null) : FastbootException(message, cause)

/** The coroutine that waits on the USB transfer was cancelled (TimeoutPolicy). */
class TransferInterruptedException(message: String) : FastbootException(message)

/** A status packet: four letters, then the message (SizedData is DATA with its size). */
abstract class FastbootStatus

data class InfoStatus(val message: String) : FastbootStatus()

data class OkayStatus(val message: String) : FastbootStatus()

data class FailStatus(val message: String) : FastbootStatus()

data class TextStatus(val message: String) : FastbootStatus()

enum class MessageStatus { OKAY }

/** A command's result: the OKAY message (value) and the INFO lines that came before it. */
data class FastbootResponse(
    val value: String,
    val info: List<String> = emptyList(),
    val status: MessageStatus = MessageStatus.OKAY,
)

/** A callback of one value, as the transfer coroutine calls it (INFO lines, progress). */
typealias MapperFunction = (Any?) -> Unit

/** The data source of a download: (offset, buffer, start, length) fills the buffer, gives the count. */
typealias Function4Invoker = (Long, ByteArray, Int, Int) -> Int

/** Where the bytes of an upload or a fetch go: (buffer, length). */
typealias UploadSource = (ByteArray, Int) -> Unit

/** The receiver of a command's data phase; no command of the app has one. */
typealias ResponseSink = (ByteArray, Int) -> Unit

internal fun assertUnreachable() = Unreachable.fail()

/** Writes the command and reads the status packets up to OKAY (FAIL throws). */
internal suspend fun FastbootTransport.sendCommandTransfer(
    command: String,
    intermediateResponse: ((String) -> Unit)?,
    downloadHandler: ResponseSink?,
): FastbootResponse {
    writeString(command)
    return readResponse(ByteArray(256), intermediateResponse)!!
}

internal suspend fun FastbootTransport.downloadTransfer(
    totalSize: Long,
    dataSource: (Long, Int, ByteArray) -> Int,
    maxChunkSize: Int,
    progressCallback: ((Progress) -> Unit)?,
    intermediateResponse: ((String) -> Unit)?,
): FastbootResponse = AdbSyncTransferCoroutine(
    this,
    totalSize,
    intermediateResponse?.let { info -> { line: Any? -> info(line as String) } },
    { offset, buffer, _, length -> dataSource(offset, length, buffer) },
    maxChunkSize,
    progressCallback?.let { progress -> { value: Any? -> progress(value as Progress) } },
).run() as FastbootResponse

internal suspend fun FastbootTransport.uploadTransfer(
    command: String,
    maxChunkSize: Int,
    dataSink: (ByteArray, Int) -> Unit,
    progressCallback: ((Progress) -> Unit)?,
): FastbootResponse = AdbSyncTransferCoroutine(
    this,
    command,
    maxChunkSize,
    dataSink,
    progressCallback?.let { progress -> { value: Any? -> progress(value as Progress) } },
).run() as FastbootResponse

/** The device's fastboot interface: class 255, subclass 66, protocol 3. */
fun locateFastbootInterface(device: UsbDevice): UsbInterface? = (0 until device.interfaceCount)
    .map { device.getInterface(it) }
    .firstOrNull { it.interfaceClass == 255 && it.interfaceSubclass == 66 && it.interfaceProtocol == 3 }

/** Whether the device is still attached (FastbootUsbTransport retries reads while it is). */
interface ConnectionCheck {
    fun run(): Any
}

/** ConnectionCheck on the USB manager's list; kind is the number R8 gave this case. */
class UsbHealthCheck(private val manager: UsbManager, private val device: UsbDevice, private val kind: Byte) : ConnectionCheck {
    override fun run(): Any = manager.deviceList.values.any { it.deviceName == device.deviceName }
}

/** The check before each USB attempt when no one waits: nothing to check. */
class PollingPolicy(private val kind: Byte) : ActionLabelProvider {
    override fun create(): Any = kotlin.Unit
}

/** Stops a USB transfer once the coroutine of the device's current operation is cancelled. */
class TimeoutPolicy(private val device: FastbootDevice, private val kind: Byte) : ActionLabelProvider {
    override fun create(): Any {
        val job = device.context?.get(Job)
        if (job != null && !job.isActive) throw TransferInterruptedException("Fastboot operation cancelled")
        return kotlin.Unit
    }
}
