/*
 * What MirrorStarter starts a mirror through: the device's ADB session (AdbManager), the running
 * session, a mutex that lets one start run at a time and a generation that each start takes, so
 * that a start which a newer one overtook stops what it opened. DeviceQuery reads the device's
 * SDK level, which decides whether the session asks the server for audio (Android 11 and later).
 */
package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

/** What a mirror start asks for: the video's settings. */
data class MirrorOptions(@JvmField val video: ScrcpyOptions = ScrcpyOptions())

class MirrorController internal constructor(@JvmField val context: Context, @JvmField internal val device: AdbManager) {
    @JvmField
    val startGeneration = AtomicLong()

    @JvmField
    val mutex = Mutex()

    @Volatile
    @JvmField
    var session: ScrcpySession? = null

    /** Stops the running session, if any; the field is cleared first, so later calls find none. */
    fun stopSession() {
        val old = session ?: return
        session = null
        old.stop()
    }

    companion object {
        /** The start's settings for the log: the video's parameters and the server's output, if any. */
        @JvmStatic
        fun describe(options: MirrorOptions, params: String?, log: String): String =
            "scrcpy 5.0.1, $params" + if (log.isBlank()) "" else "\n$log"
    }
}

/** The device's SDK level (getprop ro.build.version.sdk), or null when it cannot be read. */
class DeviceQuery internal constructor(private val device: AdbManager, completion: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Int? {
    override suspend fun invoke(scope: CoroutineScope): Int? {
        val result = device.runCommand("getprop ro.build.version.sdk") as? ServiceSuccess ?: return null
        return (result.value as String).lines().firstOrNull { it.isNotBlank() }?.trim()?.toIntOrNull()
    }
}
