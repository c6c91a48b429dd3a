/*
 * Uses up to three adb connections. The main one pushes the server jar, runs the shell and carries
 * control, the video one carries video, and the optional audio one carries audio. The order is
 * push, launch the server, connect the tunnels, read the video header, build the decoder and
 * control channel, then start background tasks on a new IO scope. The only null result comes from
 * requesting audio without an audio connection.
 */
package unnamed

import android.content.Context
import android.view.Surface

import com.bravevik.kadb.Kadb
import com.bravevik.kadb.stream.AdbStream
import com.zenvovia.skyadb.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okio.source
import kotlin.random.Random

// Pushes and starts the scrcpy server, then opens its streams and starts the session.
class ScrcpySessionStarter(
    private val primaryAdb: AdbConnections,
    private val audioEnabled: Boolean,
    private val appContext: Context,
    private val options: ScrcpyOptions,
    private val surface: Surface,
    private val callbacks: SessionCallbacks,
    private val eventHandler: EventHandler,
) : suspend (CoroutineScope) -> ScrcpySession? {

    override suspend fun invoke(outerScope: CoroutineScope): ScrcpySession? {
        val mainConn: Kadb = primaryAdb.main
        val videoConn: Kadb = primaryAdb.video
        val audioConn: Kadb? = primaryAdb.audio
        // This check runs before anything is pushed, so a missing audio connection leaves the
        // device untouched.
        if (audioEnabled && audioConn == null) {
            Errors.fail(AppStrings.get(R.string.scrcpy_audio_requires_connection))
            return null
        }
        val deviceId = SessionToken()
        // use closes the asset stream once the push returns or throws.
        appContext.assets.open("scrcpy/scrcpy-server-v4.1").use {
            mainConn.push(
                it.source(),
                "/data/local/tmp/skyadb-scrcpy-server-v4.1.jar",
                420,
                System.currentTimeMillis(),
            )
        }
        // Masking clears the sign bit so the id is non-negative. For example 0x1A2B gives
        // "00001a2b" and the socket "scrcpy_00001a2b".
        val scid = Random.nextInt() and 0x7FFFFFFF
        val socketName = "scrcpy_" + scid.toString(16).padStart(8, '0')
        // The scid argument uses the same padded hex as socketName, so the server and the tunnels
        // agree on the socket. 2>&1 merges stderr into this stream.
        val shellStream: AdbStream = mainConn.open(
            "shell:" + listOf(
                "CLASSPATH=/data/local/tmp/skyadb-scrcpy-server-v4.1.jar",
                "app_process",
                "/",
                "com.genymobile.scrcpy.Server",
                "4.1",
                "scid=" + scid.toString(16).padStart(8, '0'),
                "log_level=info",
                "video=true",
                "audio=" + (if (audioEnabled) "true" else "false"),
                "audio_codec=aac",
                "control=true",
                "tunnel_forward=true",
                "max_size=" + options.maxSize,
                "max_fps=" + options.maxFps,
                "video_bit_rate=" + options.videoBitRate,
            ).joinToString(" ") + " 2>&1"
        )
        // Tunnels open in the order video, audio, control. Only the video connect passes true.
        val videoStream: AdbStream = ScrcpyTunnel.connect(videoConn, socketName, true)
        val audioStream: AdbStream? = if (!audioEnabled || audioConn == null) {
            null
        } else {
            ScrcpyTunnel.connect(audioConn, socketName, false)
        }
        val controlStream: AdbStream = ScrcpyTunnel.connect(mainConn, socketName, false)
        // The first 64 bytes are skipped. readInt then takes the next 4 bytes big-endian as the
        // width.
        videoStream.source.skip(64L)
        val width = videoStream.source.readInt()
        val channel = ControlChannel(controlStream)
        val sink = BoundHandler(29, channel, eventHandler)
        val host = VideoDecoder(videoStream, width, surface, sink)
        // With a SupervisorJob, a failing task does not cancel its siblings. The scope is not a
        // child of outerScope.
        val supervisor = SupervisorJob()
        val scope = CoroutineScope(supervisor + Dispatchers.IO)
        val session = ScrcpySession(
            shellStream,
            controlStream,
            audioStream,
            channel,
            host,
            scope,
            deviceId,
            callbacks,
        )
        scope.launch(block = SessionTask(session, null, 11))
        scope.launch(block = SessionWatchTask(session, null, 3))
        // The audio task starts only when an audio stream exists. The session is returned either
        // way.
        if (audioStream == null) {
            return session
        }
        scope.launch(block = AudioStreamTask(audioStream, session, null, 14))
        return session
    }
}
