/*
 * Flashes, boots or stages a fastboot image that comes either from a local file in shared storage
 * or from a selected or authorized content URI. flashImage checks the command and partition name
 * and opens the source. It then passes an input stream and its byte length to sendImage. sendImage
 * uploads through the device service and returns the described result, or null on any rejected
 * input.
 */
package unnamed

import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileInputStream
import java.util.regex.Pattern

private suspend fun sendImage(
    imageLength: Long,
    imageDownload: j02,
    input: FileInputStream,
    availableSpace: Long?,
    command: String,
    argument: String,
    expectedSparse: String,
): String? {
    // A zero or negative length returns null before any upload starts, so an empty image never
    // reaches the device service.
    if (imageLength <= 0L) {
        Logger2.warn("Image is empty")
        return null
    }
    val response = AppContextHolder.deviceService().upload(
        imageLength,
        imageDownload,
        input,
        availableSpace,
        command,
        argument,
        expectedSparse,
    )
    return FastbootUsbHelper.describeResult(response)
}

private suspend fun flashImage(
    command: String,
    argument: String,
    sourceKind: String,
    sourceName: String,
    directory: File,
    selectedSource: Uri?,
    authorizedSource: String?,
    availableSpace: Long?,
    expectedSparse: String,
    imageDownload: j02,
): String? {
    // Any other command returns null here, before any source is opened.
    if (command !in setOf("flash", "boot", "stage")) {
        Logger2.warn("Use flash, boot, or stage")
        return null
    }
    // Only flash needs a partition name, and it must be one or more letters, digits, underscores,
    // dots or hyphens: "boot_a" passes, while "boot a" or an empty string fails.
    if (command == "flash" && !Pattern.compile("[A-Za-z0-9_.-]+").matcher(argument).matches()) {
        Logger2.warn("Invalid partition")
        return null
    }
    // A local source returns from inside this when. Selected and authorized sources fall through
    // to URI resolution below, and any other kind stops here.
    when (sourceKind) {
        "local" -> {
            val source = FastbootUsbHelper.requireSharedStorageFile(directory, sourceName)
            if (!source.isFile || !source.canRead()) {
                Logger2.warn("Image is unavailable")
                return null
            }
            // use closes the file stream whether sendImage returns or throws.
            return FileInputStream(source).use { input ->
                sendImage(source.length(), imageDownload, input, availableSpace, command, argument, expectedSparse)
            }
        }
        "selected", "authorized" -> Unit
        else -> {
            Logger2.error("Source must be local, selected, or authorized")
            return null
        }
    }
    val source = FastbootUsbHelper.resolveSourceUri(sourceKind, sourceName, selectedSource, authorizedSource)
    val descriptor = AppContextHolder.context().contentResolver.openFileDescriptor(source, "r")
    if (descriptor == null) {
        Logger2.warn("Cannot open image")
        return null
    }
    // Closing this stream also closes the descriptor, so both are released on every path.
    return ParcelFileDescriptor.AutoCloseInputStream(descriptor).use { input ->
        val size = descriptor.statSize
        // If reading the channel position throws, the stream is treated as not seekable.
        val seekable = runCatching {
            input.channel.position()
        }.isSuccess
        // statSize is -1 for pipes and other non-regular files, so such sources take the buffered
        // path even if they are seekable.
        if (size > 0L && seekable) {
            sendImage(size, imageDownload, input, availableSpace, command, argument, expectedSparse)
        } else {
            // Sources without a known size or a seekable channel are buffered to a temporary file first.
            val temporary = File.createTempFile("fastboot-image-", ".tmp", AppContextHolder.context().cacheDir)
            try {
                temporary.outputStream().use { output -> ArchiveStreamUtils.copy(input, output) }
                FileInputStream(temporary).use { copied ->
                    sendImage(temporary.length(), imageDownload, copied, availableSpace, command, argument, expectedSparse)
                }
            } finally {
                // In the finally block, the temporary copy is deleted whether the upload succeeds,
                // returns null or throws.
                temporary.delete()
            }
        }
    }
}
