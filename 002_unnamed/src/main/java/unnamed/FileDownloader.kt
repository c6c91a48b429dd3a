package unnamed

import android.content.Context
import java.io.File
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Downloads over HTTP (OkHttp) for DownloadFileJob: one download at a time (activeCall), into
 * downloadDir, or the cache's downloads folder where it is null.
 */
class FileDownloader(
    @JvmField val context: Context?,
    @JvmField val downloadDir: File? = null,
    @JvmField val client: OkHttpClient = OkHttpClient(),
) {
    @JvmField
    val activeCall = AtomicReference<Call?>(null)

    fun await(call: Call): Response = call.execute()

    /** The file name that a Content-Disposition header gives (filename="a.apk" or filename*=UTF-8''a.apk). */
    fun fileNameFromContentDisposition(disposition: String): String? {
        val match = Regex("filename(\\*?)=(?:UTF-8'')?\"?([^\";]+)\"?", RegexOption.IGNORE_CASE).find(disposition) ?: return null
        val raw = match.groupValues[2]
        val name = if (match.groupValues[1].isEmpty()) raw
        else runCatching { URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8") }.getOrDefault(raw)
        return name.substringAfterLast('/').takeIf { it.isNotBlank() }
    }

    companion object {
        /** The folder is made where missing. */
        fun prepareDirectory(dir: File) {
            dir.mkdirs()
        }

        fun formatBytes(bytes: Long): String = when {
            bytes >= 1024 * 1024 -> String.format("%.1f MB", bytes / 1048576.0)
            bytes >= 1024 -> String.format("%.1f KB", bytes / 1024.0)
            else -> "$bytes B"
        }
    }
}

/** A download's progress: its file on this phone and on the device, the fraction and a status line. */
data class DownloadProgress(
    val url: String,
    val fileName: String,
    val remotePath: String,
    val localPath: String = "",
    val fraction: Float,
    val status: DownloadStatus,
    val statusText: String,
)

enum class DownloadStatus { Downloading, Installing, Pushing, Success, Failed, Canceled }

sealed interface DownloadResult

data class DownloadSuccess(val name: String, val path: String) : DownloadResult

data class DownloadError(val message: String, val detail: String, val cause: Throwable?) : DownloadResult

object DownloadCancelled : DownloadResult
