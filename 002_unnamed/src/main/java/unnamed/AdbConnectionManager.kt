/*
 * Holds a single ADB session (a Kadb client with its host and connection type) and makes work on
 * it conditional on that session. connect closes any earlier client, creates a new one and waits
 * for authorization. Only after that does it publish the client, host and type. The three volatile
 * fields are written without the mutex. startMirror and withSession read the client under the
 * mutex, so a session check and the action it guards never interleave with each other. Companion
 * helpers quote shell arguments, parse battery and display output, and run one shell command that
 * returns its raw bytes.
 */
package unnamed

import com.bravevik.kadb.Kadb
import com.zenvovia.skyadb.R
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AdbConnectionManager {

    @Volatile
    var kadbClient: Kadb? = null
    @Volatile
    var host: String? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    @Volatile
    var connectionType: ConnectionType = ConnectionType.None

    companion object {
        /**
         * Wraps the value in single quotes and replaces each inner quote with a close, quoted
         * quote and reopen, so "it's" becomes 'it'"'"'s' and reaches the shell as one literal
         * word.
         */
        fun shellQuote(value: String): String {
            val escaped = value.replace("'", "'\"'\"'")
            return "'$escaped'"
        }

        fun parseBatteryLevel(batteryOutput: String): String {
            // Takes the first line whose trimmed text starts with "level:", so "  level: 85" gives
            // "85%". A missing line or an empty value falls back to the unknown string resource.
            val line = batteryOutput.lines()
                .firstOrNull { it.trim().startsWith("level:") }
            val level = line?.substringAfter(":")?.trim()
            return if (level.isNullOrBlank()) SkyAdbUtils.getStringRes(R.string.unknown) else "${level}%"
        }

        fun parseDisplaySize(sizeOutput: String): String {
            // The first matching line wins, so when both physical and override sizes are listed
            // the earlier one is returned. For example, "Physical size: 1080x2400" gives
            // "1080x2400".
            val line = sizeOutput.lines()
                .firstOrNull { text ->
                    val trimmed = text.trim()
                    trimmed.contains("Physical size") || trimmed.contains("Override size")
                }
            val size = line?.substringAfter(":")?.trim()
            return if (size.isNullOrBlank()) SkyAdbUtils.getStringRes(R.string.unknown) else size
        }

        suspend fun runCommandWithTimeout(
            manager: AdbConnectionManager,
            command: String,
            maxBytes: Int = 1_000_000,
            timeoutMs: Long? = 30000L
        ): ByteArray = withContext(Dispatchers.IO) {
            // runInterruptible lets coroutine cancellation interrupt the blocking shell read, and
            // the IO dispatcher keeps that read off the caller's thread.
            runInterruptible {
                try {
                    // The manager must both pass its connection check and have a type other than
                    // None. Otherwise the command fails with an IOException before any shell is
                    // opened.
                    val localClient = manager.takeIf { client ->
                        client.isConnected() && client.connectionType != ConnectionType.None
                    }?.kadbClient ?: throw IOException(SkyAdbUtils.getStringRes(R.string.kadb_device_disconnected_command))
                    val stream = localClient.openShell(command)

                    try {
                        stream.source.readAllBytesWithTimeout(maxBytes, timeoutMs)
                    } finally {
                        stream.close()
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown unchanged so it is not turned into an IOException
                    // by the catch below.
                    throw e
                } catch (t: Throwable) {
                    // Exceptions pass through as they are, and any other Throwable is wrapped in
                    // an IOException.
                    throw if (t is Exception) t else IOException(t)
                }
            }
        }
    }

    suspend fun startAdbServer() {
        withContext(Dispatchers.IO) {
            startAdbServerCoroutine(this@AdbConnectionManager)
        }
    }

    fun disconnect() {
        kadbClient?.close()
        kadbClient = null
        host = null
        // Only Wifi and UsbAdb are reset to None. Any other connection type remains after the
        // client is dropped.
        if (connectionType == ConnectionType.Wifi || connectionType == ConnectionType.UsbAdb) {
            connectionType = ConnectionType.None
        }
    }

    /**
     * A null client counts as not connected.
     */
    fun isConnected(): Boolean = kadbClient?.connectionCheck() == true

    suspend fun connect(host: String, port: Int, connectTimeoutMs: Int, socketTimeoutMs: Int, targetType: ConnectionType, successHost: String): ConnectionOutcome {
        kadbClient?.close()
        kadbClient = null
        return try {
            val kadb = Kadb.create(host, port, connectTimeoutMs, socketTimeoutMs)
            try {
                // Authorization gets the larger of the two timeouts, so with a 5000 ms connect
                // timeout and a 10000 ms socket timeout it waits up to 10000 ms.
                awaitAuthorization(kadb, maxOf(connectTimeoutMs, socketTimeoutMs))
                // Client, host and type are assigned only after authorization succeeds, so a
                // failed attempt leaves all three unset.
                kadbClient = kadb
                this@AdbConnectionManager.host = successHost
                connectionType = targetType
                UploadSuccess(successHost)
            } catch (t: Throwable) {
                // Only a failed attempt releases the new client.
                kadb.close()
                throw t
            }
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so it has to be caught first or it would
            // become a code 8 failure.
            throw e
        } catch (e: Exception) {
            // Any other Exception becomes a code 8 failure result. Throwables that are not
            // Exceptions propagate to the caller.
            UploadFailure(
                code = 8,
                message = SkyAdbUtils.getStringRes(R.string.kadb_cannot_connect_device),
                suggestion = SkyAdbUtils.getStringRes(R.string.kadb_cannot_connect_suggestion),
                cause = e
            )
        }
    }

    suspend fun awaitAuthorization(kadb: Kadb, timeoutMs: Int) {
        try {
            withTimeout(timeoutMs.toLong()) {
                waitForAuthorizationCoroutine(this@AdbConnectionManager, kadb)
            }
        } catch (e: TimeoutCancellationException) {
            // A cancelled caller takes precedence over the timeout.
            coroutineContext.ensureActive()
            // The timeout surfaces as a SocketTimeoutException that keeps the original timeout as
            // its cause.
            throw SocketTimeoutException("ADB authorization timed out after ${timeoutMs}ms").apply { initCause(e) }
        }
    }

    /**
     * Returns a code 12 failure when there is no client, or a success wrapping the current client.
     * The check runs under the same mutex as withSession.
     */
    suspend fun startMirror(): Any = mutex.withLock {
        val client = kadbClient
        if (client == null) {
            UploadFailure(
                code = 12,
                message = SkyAdbUtils.getStringRes(R.string.kadb_not_connected),
                suggestion = SkyAdbUtils.getStringRes(R.string.kadb_connect_before_mirror_suggestion),
                cause = null
            )
        } else {
            UploadSuccess(client)
        }
    }

    suspend fun pushFile(path: String, file: File) = withContext(Dispatchers.IO) {
        FileTaskCoroutine(this@AdbConnectionManager, file, path)
    }

    // Runs the action only while the given client is still the current session.
    suspend fun <T> withSession(kadb: Any?, action: suspend () -> T): T = mutex.withLock {
        // Compares by identity, so a reconnect fails the check even when it reaches the same
        // device. The action runs while the mutex is held. Calling startMirror or withSession from
        // inside it would suspend forever, because the mutex is not reentrant.
        if (kadbClient !== kadb) throw IllegalStateException("ADB session changed")
        action()
    }
}
