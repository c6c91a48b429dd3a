/*
 * Starts a helper process on an ADB-connected device and returns an AdbProbe wrapping its shell
 * stream. startProbe takes the shared AdbProbe.startLock, connects, and pushes two asset files
 * into the device's temp directory. It then runs app_process with both files on the classpath and
 * waits for a READY line. On any failure it closes the stream, removes the pushed files and
 * releases the lock before rethrowing.
 */
package unnamed

import android.content.Context
import com.bravevik.kadb.Kadb
import com.bravevik.kadb.stream.AdbStream
import com.zenvovia.skyadb.R
import okio.source

class ProbeLauncher internal constructor(
    private val adb: AdbManager,
) {

    suspend fun startProbe(context: Context): AdbProbe {
        // On success the lock stays held; it is only released here when starting fails.
        AdbProbe.startLock.lock()
        var kadb: Kadb? = null
        var stream: AdbStream? = null
        try {
            // No session becomes an IllegalStateException with the error text, so it goes
            // through the same cleanup below.
            val connection = adb.kadb
                ?: throw IllegalStateException(StringResources.getString(R.string.adb_connect_first_msg))
            kadb = connection
            context.assets.open("probe/classes.dex").use { input ->
                connection.push(
                    source = input.source(),
                    remotePath = "/data/local/tmp/skyadb-app-probe.dex",
                    mode = 420,
                    lastModifiedMs = System.currentTimeMillis(),
                )
            }
            context.assets.open("scrcpy/scrcpy-server-v5.0.1").use { input ->
                connection.push(
                    source = input.source(),
                    remotePath = "/data/local/tmp/skyadb-app-probe.jar",
                    mode = 420,
                    lastModifiedMs = System.currentTimeMillis(),
                )
            }
            // The trap deletes both pushed files whenever the remote shell exits, and stderr is
            // discarded so only probe output reaches the stream.
            val opened = connection.open(
                "shell:trap 'rm -f " +
                    "/data/local/tmp/skyadb-app-probe.dex " +
                    "/data/local/tmp/skyadb-app-probe.jar' EXIT; " +
                    "CLASSPATH=/data/local/tmp/skyadb-app-probe.dex:" +
                    "/data/local/tmp/skyadb-app-probe.jar " +
                    "app_process / SkyAppsProbe 2>/dev/null",
            )
            stream = opened
            // A null line (stream ended) or any text other than READY counts as a failed start.
            val ready = opened.source.readUtf8Line()
            if (ready != "READY") {
                throw IllegalStateException("Probe failed to start: $ready")
            }
            return AdbProbe(opened)
        } catch (e: Throwable) {
            // Cleanup errors are swallowed so the caller always sees the original exception.
            try {
                stream?.close()
            } catch (ignored: Throwable) {
            }
            val connection = kadb
            if (connection != null) {
                try {
                    connection.shell("rm -f /data/local/tmp/skyadb-app-probe.dex /data/local/tmp/skyadb-app-probe.jar")
                } catch (ignored: Throwable) {
                }
            }
            AdbProbe.startLock.unlock(null)
            throw e
        }
    }
}
