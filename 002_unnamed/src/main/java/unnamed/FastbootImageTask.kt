/*
 * Runs one fastboot image operation (stage, flash or boot) while holding the device's mutex, so no
 * other device command can interleave. It checks the action and partition, records the coroutine
 * context on the device, hands the transfer to FastbootFlasher, gathers device log lines into a
 * bounded buffer and turns the outcome into a result.
 */
package unnamed

import com.zenvovia.skyadb.R
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.sync.withLock

internal class FastbootImageTask(
    private val initialDevice: FastbootDevice,
    private val initialSerial: String,
    private val initialAction: String,
    private val initialPartition: String,
    private val initialStream: FileInputStream,
    private val initialImageSize: Long,
    private val initialTimeout: Long?,
    private val initialCallback: suspend (Progress) -> Unit
) {
    /**
     * Returns a not-connected result when the device has no client; cancellation is rethrown after
     * a reset, and other exceptions become a Failure carrying the collected log.
     */
    suspend fun run(): ServiceResult? {
        val device = initialDevice
        val serial = initialSerial
        val action = initialAction
        val partition = initialPartition
        val stream = initialStream
        val imageSize = initialImageSize
        val timeout = initialTimeout
        val callback = initialCallback
        device.mutex.withLock {
            val client = device.client ?: return FastbootDevice.notConnected()
            // Fails if the device now holds a different serial from the one this task was built
            // for.
            check(device.serial == serial) { "Fastboot device changed" }
            require(action in listOf("flash", "boot", "stage")) { "Invalid image action" }
            if (action == "flash") {
                require(Pattern.compile("[A-Za-z0-9_.-]+").matcher(partition).matches()) { "Invalid partition" }
            }
            device.context = coroutineContext
            val response = StringBuilder()
            try {
                val flasher = FastbootFlasher(client)
                val progress = object : FastbootProgressListener {
                    override suspend fun onProgress(progress: Progress) = callback(progress)
                }
                val result = when (action) {
                    "stage" -> flasher.download(imageSize, StreamSource(flasher, stream), progress, null)
                    "flash" -> flasher.flash(partition, stream, imageSize, { line: String -> appendLogLine(response, line) }, progress, timeout)
                    else -> flasher.boot(stream, imageSize, progress, { line: String -> appendLogLine(response, line) })
                }
                // Only boot resets the device after success; stage and flash keep the connection
                // as is.
                if (action == "boot") device.reset()
                return ServiceSuccess(response.toString() + "OKAY: " + result.value)
            } catch (error: CancellationException) {
                device.reset()
                throw error
            } catch (error: Exception) {
                // A FastbootCommandException keeps the connection; any other error resets the
                // device.
                if (error !is FastbootCommandException) device.reset()
                return Failure2(SkyAdbUtils.getStringRes(R.string.fastboot_command_failed), error.message ?: "Image operation failed", error, response.toString())
            } finally {
                device.context = null
                // Lifts the transport deadline so a timeout from this operation does not carry
                // over to later commands.
                device.handle?.deadline = java.lang.Long.MAX_VALUE
            }
        }
    }

    companion object {
        fun appendLogLine(output: StringBuilder, message: String) {
            output.append(message.take(512)).append('\n')
            // Keeps only the last 4096 characters, after each line was already cut to 512.
            if (output.length > 4096) output.delete(0, output.length - 4096)
        }
    }
}
