/*
 * Builds a zip at destination from device file paths. Each path is pulled over USB into a
 * temporary file in apkDirectory, copied into the archive and then deleted. Cancellation is
 * checked before each file, and the first failed pull throws, leaving the archive incomplete.
 */
package unnamed

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun ApkZipWriter(destination: File, sourceEntries: List<String>, apkDirectory: File) {
    val entries = sourceEntries
    ZipOutputStream(destination.outputStream().buffered(8 * 1024)).use { zipOut ->
        entries.forEachIndexed { index1, entryPath ->
            currentCoroutineContext().ensureActive()
            val base = entryPath.substringAfterLast('/')
            val safeBase = CloseUtils.safeFileName(base)
            // The index prefix keeps names unique, so "a/base.apk" and "b/base.apk" become
            // "0_base.apk" and "1_base.apk".
            val entryName = "${index1}_$safeBase"
            val temp = File(apkDirectory, "$index1.apk")

            when (val result = AppContextHolder.usbRepository().pullFile(entryPath, temp)) {
                is ServiceSuccess -> {
                    zipOut.putNextEntry(ZipEntry(entryName))
                    temp.inputStream().use { input ->
                        input.copyTo(zipOut)
                    }
                    zipOut.closeEntry()
                    temp.delete()
                }

                is Failure2 -> throw IllegalStateException("${result.message}: ${result.suggestion}")
            }
        }
    }
}
