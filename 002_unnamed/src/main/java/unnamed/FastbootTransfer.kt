/*
 * Runs one fastboot upload or partition fetch while holding the device lock, writes the received
 * bytes into a local file and reports progress. It first checks that a transport exists and that
 * the serial still matches. It stores the current coroutine context on the device for the length
 * of the transfer. Failures become an error result, while cancellation closes the device and is
 * rethrown. The finally block always clears the context and resets the USB deadline.
 */
package unnamed

import com.zenvovia.skyadb.R
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.sync.withLock

class FastbootTransfer(
    private val device: FastbootDevice,
    private val serial: String,
    private val action: String,
    private val partition: String,
    private val localFile: File,
    private val onProgress: (Long, Long) -> Unit,
) {
    suspend fun run(): ServiceResult = device.mutex.withLock {
        val activeTransport = device.client ?: return@run FastbootDevice.notConnected()
        if (device.serial != serial) throw IllegalStateException("Fastboot device changed")
        if (action != "upload" && action != "fetch") throw IllegalArgumentException("Invalid transfer action")
        // Fetch names may hold only letters, digits, underscore, dot and hyphen, so boot_a passes
        // and "boot a" is rejected.
        if (action == "fetch" && !Pattern.compile("[A-Za-z0-9_.-]+").matcher(partition).matches()) {
            throw IllegalArgumentException("Invalid partition")
        }

        device.context = currentCoroutineContext()
        try {
            val command = FastbootFlasher(activeTransport)
            FileOutputStream(localFile).use { output ->
                val progress: (Progress) -> Unit = { done -> onProgress(done.current, done.total) }
                if (action == "fetch") command.fetchPartition(partition, { buffer, length -> output.write(buffer, 0, length) }, progress)
                else command.upload({ buffer, length -> output.write(buffer, 0, length) }, progress)
            }
            ServiceSuccess(localFile.absolutePath)
        } catch (exception: CancellationException) {
            device.close()
            throw exception
        } catch (exception: Exception) {
            // Transfer cancel exceptions leave the device open; other failures close it.
            if (exception !is FastbootCommandException) device.close()
            Failure2(8, AppUtils.getStringRes(R.string.fastboot_command_failed), exception.message ?: "Transfer failed", exception)
        } finally {
            device.context = null
            device.handle?.deadline = Long.MAX_VALUE
        }
    }
}
