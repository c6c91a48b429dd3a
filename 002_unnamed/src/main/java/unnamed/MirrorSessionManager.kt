/*
 * Owns at most one screen-mirroring session for an ADB connection and routes touch input and
 * surface changes to it. Sessions are launched on an IO scope whose SupervisorJob keeps one failed
 * launch from cancelling the scope. The session field is volatile, so UI calls see the latest
 * value without locking, and touch and surface calls do nothing when no session is active.
 * Stopping clears the field before stopping the old session, so later events are dropped instead
 * of reaching a session that is being torn down.
 */
package unnamed

import android.content.Context
import android.view.Surface
import com.zenvovia.skyadb.R
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class MirrorSessionManager(
    val context: Context,
    val bridge: AdbConnectionManager,
) {
    @Volatile
    var session: MirrorSession? = null
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val lock = Mutex()
    val sequence = AtomicLong()

    fun launchNewSession() {
        // The id is taken before launching, so ids follow call order even if the coroutines start
        // out of order.
        val id = sequence.incrementAndGet()
        scope.launch {
            launchSession(id)
        }
    }

    fun sendTouchEvent(event: TouchEvent) {
        val throwable = runCatching {
            session?.controller?.send(event)
        }.exceptionOrNull()
        // Send failures are logged as mirror diagnostics instead of thrown, so a lost control link
        // cannot break input handling.
        if (throwable != null) {
            val message = SkyAdbUtils.getStringRes(R.string.scrcpy_send_touch_failed)
            DiagnosticLog.record(
                LogCategory.Mirror,
                "\u53d1\u9001\u89e6\u6478",
                message,
                SkyAdbUtils.getStringRes(R.string.scrcpy_control_disconnected_suggestion),
                throwable,
            )
        }
    }

    suspend fun stopSession() {
        val session = session
        this.session = null
        if (session != null) {
            // NonCancellable lets stop finish even when the caller is cancelled.
            withContext(NonCancellable) {
                session.stop()
            }
        }
    }

    companion object {
        private const val TERMINAL_MESSAGE_LIMIT = 300

        @JvmStatic
        fun buildDiagnostic(kind: MirrorStage, title: String, log: String): String {
            val base = SkyAdbUtils.getStringFormatted(
                R.string.scrcpy_mirror_diagnostic_template,
                SkyAdbUtils.getStringRes(kind.kind),
                title,
            )
            // A blank log gives only the stage and title; otherwise the log is shortened with
            // TERMINAL_MESSAGE_LIMIT and appended.
            if (log.isBlank()) {
                return base
            }
            return SkyAdbUtils.getStringFormatted(
                R.string.scrcpy_mirror_diagnostic_with_log,
                base,
                StringTruncator.truncate(TERMINAL_MESSAGE_LIMIT, log),
            )
        }
    }

    fun updateSurface(surface: Surface) {
        val session = session ?: return
        session.decoder.apply {
            isReady = true
            outputSurface = surface
            surfaceValid = surface.isValid
        }
        session.decoder.presentationTimes.incrementAndGet()
        // Launched rather than awaited, so updateSurface returns at once.
        session.scope.launch {
            session.onSurfaceChanged()
        }
    }
}
