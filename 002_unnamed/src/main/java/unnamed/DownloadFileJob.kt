/*
 * Downloads one URL to a new file and reports progress through the callback, returning success,
 * error or cancellation as a DownloadResult. run checks the URL, builds a GET call and registers
 * it in the downloader's activeCall slot so that two downloads can't overlap. A watcher coroutine
 * cancels the HTTP call when the caller's coroutine is cancelled. The body is streamed in 8 KiB
 * chunks into a fresh UUID directory, with progress reported at most every 150 ms. On every exit
 * the slot is released and the call cancelled, and partial files are deleted on failure or
 * cancellation.
 */
package unnamed

import com.zenvovia.skyadb.R
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

internal class DownloadFileJob(
    private val downloader: FileDownloader,
    private val url: String,
    private val callback: (DownloadProgress) -> Unit,
) {
    suspend fun run(scope: CoroutineScope): DownloadResult {
        val httpUrl = try {
            url.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }
        // A URL that fails to parse returns an error before any network or file work and before
        // the active-call slot is claimed.
        if (httpUrl == null) {
            return DownloadError(
                StringResources.getString(R.string.download_invalid_url),
                StringResources.getString(R.string.download_invalid_url_suggestion),
                null,
            )
        }

        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("GET", null)
        val call = downloader.client.newCall(requestBuilder.build())
        // Only one download may run at a time.
        if (!downloader.activeCall.compareAndSet(null, call)) {
            // This throw happens before the try/finally, so the call that already holds the slot
            // keeps it.
            error("A download is already running")
        }

        // Cancels the call once this coroutine is cancelled, also while a read is blocking.
        val watcher = CoroutineScope(coroutineContext + Dispatchers.IO).launch {
            try {
                awaitCancellation()
            } finally {
                call.cancel()
            }
        }

        // A return from inside the use lambda leaves run directly, because use is inline, and it
        // still runs the finally block below.
        try {
            val result: Result<DownloadResult> = try {
                Result.success(
                    downloader.await(call).use { response ->
                        if (!response.isSuccessful) {
                            // A non-2xx response leaves run here and creates no directory or file.
                            return DownloadError(
                                StringResources.getString(R.string.download_failed),
                                StringResources.getString(R.string.download_failed_server_code_suggestion, response.code),
                                null,
                            )
                        }
                        val body = response.body
                        val disposition = response.headers.get("Content-Disposition")

                        // Prefer the name from the header, then the last URL path segment.
                        val fileName = disposition?.let { downloader.fileNameFromContentDisposition(it) }
                            ?: url.substringBefore("?").substringAfterLast('/')
                                .takeIf { it.isNotBlank() }
                                ?.let { URLDecoder.decode(it, Charsets.UTF_8.name()) }
                            ?: "download-${System.currentTimeMillis()}"
                        val safeName = PickedFileResolver.safeFileName(fileName)

                        // A configured downloadDir is used as is; otherwise the app cache or the
                        // JVM temp directory gets a downloads subdirectory, and only that fallback
                        // is passed to prepareDirectory.
                        val baseDir = downloader.downloadDir
                            ?: File(
                                downloader.context?.cacheDir
                                    ?: File(System.getProperty("java.io.tmpdir") ?: "."),
                                "downloads",
                            )
                        if (downloader.downloadDir == null) {
                            FileDownloader.prepareDirectory(baseDir)
                        }

                        // Each download gets its own random subdirectory, so two downloads with
                        // the same file name can't overwrite each other.
                        val targetDir = File(baseDir, UUID.randomUUID().toString())
                        targetDir.mkdirs()
                        val file = File(targetDir, safeName)
                        file.parentFile?.mkdirs()

                        // -1 when the server does not report a length.
                        val totalBytes = body.contentLength().takeIf { it > 0L } ?: -1L

                        try {
                            body.source().inputStream().use { input ->
                                FileOutputStream(file).use { output ->
                                    val buffer = ByteArray(8192)
                                    var bytesRead = 0L
                                    var lastReport = 0L
                                    while (true) {
                                        // Cancelling the scope throws CancellationException here,
                                        // which the catch below uses to delete the partial file
                                        // before rethrowing.
                                        scope.coroutineContext.ensureActive()
                                        // A call cancelled by the watcher or by the downloader
                                        // stops the loop and removes the partial file and its
                                        // directory.
                                        if (call.isCanceled()) {
                                            file.delete()
                                            targetDir.delete()
                                            return DownloadCancelled
                                        }
                                        val read = input.read(buffer)
                                        if (read == -1) break
                                        output.write(buffer, 0, read)
                                        bytesRead += read.toLong()

                                        // With a known length, for example 500 of 2000 bytes, the
                                        // fraction is 0.25 and the message shows 25; with an
                                        // unknown length it stays 0 and the message shows the byte
                                        // count instead.
                                        val progress = if (totalBytes > 0L) {
                                            (bytesRead.toFloat() / totalBytes).coerceIn(0.0f, 1.0f)
                                        } else {
                                            0.0f
                                        }
                                        val now = System.currentTimeMillis()
                                        // Throttle progress updates.
                                        if (now - lastReport >= 150L) {
                                            val filePath = file.absolutePath
                                            val message = if (totalBytes > 0L) {
                                                StringResources.getString(
                                                    R.string.download_progress_percent,
                                                    (progress * 100.0f).toInt(),
                                                )
                                            } else {
                                                StringResources.getString(
                                                    R.string.download_progress_bytes,
                                                    FileDownloader.formatBytes(bytesRead),
                                                )
                                            }
                                            callback(
                                                DownloadProgress(
                                                    url,
                                                    safeName,
                                                    "",
                                                    filePath,
                                                    progress,
                                                    DownloadStatus.Downloading,
                                                    message,
                                                ),
                                            )
                                            lastReport = now
                                        }
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            // Any failure while streaming, cancellation included, removes the
                            // partial file before the exception goes on.
                            file.delete()
                            targetDir.delete()
                            throw e
                        }

                        // A final update at progress 1.0 is always sent, because the throttle may
                        // have skipped the last chunks.
                        callback(
                            DownloadProgress(
                                url,
                                safeName,
                                "",
                                file.absolutePath,
                                1.0f,
                                DownloadStatus.Downloading,
                                StringResources.getString(R.string.download_complete),
                            ),
                        )
                        DownloadSuccess(safeName, file.absolutePath)
                    },
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }

            return result.fold(
                onSuccess = { it },
                onFailure = { e ->
                    if (e is CancellationException) throw e
                    coroutineContext.ensureActive()
                    if (call.isCanceled()) {
                        DownloadCancelled
                    } else {
                        DownloadError(
                            StringResources.getString(R.string.download_failed),
                            StringResources.getString(R.string.download_failed_generic_suggestion),
                            e,
                        )
                    }
                },
            )
        } finally {
            // The slot is cleared only if it still holds this call, so it never clears a different
            // download's call.
            downloader.activeCall.compareAndSet(call, null)
            // Cancelling the watcher ends its awaitCancellation, and its finally cancels the call
            // again; the direct cancel also covers the case where the watcher never ran.
            watcher.cancel()
            call.cancel()
        }
    }
}
