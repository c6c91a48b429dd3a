package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.LruCache
import com.bravevik.kadb.stream.AdbStream
import java.io.EOFException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The probe that ProbeLauncher started on the device, over its shell stream: LIST gives the apps
 * with their labels, ICON an app's icon. One request runs at a time; the probe holds startLock
 * until it is closed.
 */
class AdbProbe(@JvmField val stream: AdbStream) {
    @JvmField
    @Volatile
    var closed = false

    @JvmField
    val iconCache = LruCache<String, Bitmap>(256)

    private val requests = Mutex()

    fun sendLine(line: String) {
        stream.sink.writeUtf8(line).writeUtf8("\n").flush()
    }

    /** LIST: one APP line per app (package, Base64 label, system, enabled), then END. */
    suspend fun listApps(): List<AppInfo> = requests.withLock {
        sendLine("LIST")
        val apps = ArrayList<AppInfo>()
        while (true) {
            val line = stream.source.readUtf8Line() ?: throw EOFException("Probe closed")
            if (line == "END") break
            val fields = line.split('\t')
            if (fields.size >= 5 && fields[0] == "APP") {
                val label = String(Base64.decode(fields[2], 0), Charsets.UTF_8)
                apps += AppInfo(fields[1], label, fields[3] == "1", fields[4] == "1")
            }
        }
        apps.sortedWith(AppInfo.BY_LABEL)
    }

    /**
     * The app's icon, from iconCache or asked of the probe; null when the probe is closed, the
     * reply is another one or its bytes are no image. Misses are not cached.
     */
    suspend fun icon(packageName: String): Bitmap? = requests.withLock {
        if (closed) return null
        iconCache.get(packageName)?.let { return it }
        sendLine("ICON\t$packageName")
        val line = stream.source.readUtf8Line() ?: throw EOFException("Probe closed")
        if (!line.startsWith("ICON\t")) return null
        val bytes = Base64.decode(line.substringAfter('\t'), 0)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.also { iconCache.put(packageName, it) }
    }

    /** QUIT ends the probe (its shell removes the pushed files); the start lock is released. */
    suspend fun close() {
        requests.withLock {
            if (closed) return
            closed = true
        }
        try {
            sendLine("QUIT")
        } finally {
            try {
                stream.close()
            } finally {
                startLock.unlock()
            }
        }
    }

    companion object {
        /** Held from a probe's start until it is closed, so one probe runs at a time. */
        @JvmField
        val startLock = Mutex()
    }
}
