/*
 * Sets up a scrcpy session over adb as a resumable coroutine. The first run copies the server jar
 * from app assets to the device, opens a shell stream running the ServerCommand line, then asks
 * ScrcpySession.connector for sockets under one name made from a random id, suspending at each
 * request. Before each connect call, every local is saved into the fields and state is advanced,
 * so a resume at state 1, 2 or 3 reloads them and continues after that call. The first socket
 * feeds VideoStreamDecoder, the last one backs ControlChannel, and a middle one is opened only
 * with useAudio. If anything throws before the session exists, all opened streams are closed.
 */
package unnamed

import android.content.Context
import android.view.Surface
import com.bravevik.kadb.Kadb
import com.bravevik.kadb.stream.AdbStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.random.Random
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okio.source

/**
 * Body of the scrcpy session coroutine: pushes the scrcpy-server jar,
 * starts the server process, opens its sockets and hands back a
 * [ScrcpySession]. Errors close any already-opened streams and
 * re-throw.
 */
class StreamSessionLambda(
    @JvmField val appContext: Context,
    @JvmField val adb: Kadb,
    @JvmField val options: ScrcpyOptions,
    @JvmField val useAudio: Boolean,
    @JvmField val surface: Surface,
    @JvmField val renderer: StatusRelay,
    @JvmField val decoder: CloseRelay,
    @JvmField val cleanup: Function2<Any?, Any?, Any?>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var server: ArrayDeque<Any?>? = null

    /**
     * Every stream opened so far, in opening order, so that a failure can close them newest first.
     */
    @JvmField
    var streams: MutableList<AdbStream>? = null

    @JvmField
    var cleanupFlag: Ref.BooleanRef? = null

    @JvmField
    var socketName: String? = null

    @JvmField
    var shellStream: AdbStream? = null

    @JvmField
    var controlStream: AdbStream? = null

    @JvmField
    var videoStream: AdbStream? = null

    @JvmField
    var scid: Int = 0

    /**
     * Resume label: 0 for a fresh run, and 1, 2 or 3 after the first, second or third connect
     * call; any other value is rejected.
     */
    @JvmField
    var state: Byte = 0

    @JvmField
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val s = StreamSessionLambda(
            appContext, adb, options, useAudio, surface, renderer, decoder, cleanup,
            completion as Continuation<Any?>,
        )
        // The scope is stored in a field because invokeSuspend reads it from there on every run,
        // including resumes.
        s.scope = value
        return s
    }

    override fun invoke(p1: Any?, completion: Any?): Any? =
        (create(p1 as CoroutineScope?, completion as Continuation<*>) as StreamSessionLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val scope = this.scope as CoroutineScope?
        val label = state.toInt()
        val connector = ScrcpySession.connector
        val suspended = COROUTINE_SUSPENDED
        val srv: ArrayDeque<Any?>?
        val streamsLocal: MutableList<AdbStream>
        val cleanupLocal: Ref.BooleanRef
        when (label) {
            0 -> {
                throwOnFailure(result)
                srv = ArrayDeque()
                // Push jar to device.
                appContext.assets.open("scrcpy/scrcpy-server-v5.0.1").use { stream ->
                    val hi = stream.source()
                    adb.push(hi, "/data/local/tmp/skyadb-scrcpy-server-v5.0.1.jar", 420, System.currentTimeMillis())
                }
                streamsLocal = ArrayList()
                cleanupLocal = Ref.BooleanRef()
            }
            // On resume, the server, stream list and flag come back from the fields saved before
            // suspending; the !! depends on those saves having run.
            1, 2, 3 -> {
                srv = server
                streamsLocal = streams!!
                cleanupLocal = cleanupFlag!!
            }
            else -> {
                ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return try {
            var nextInt: Int
            var socketName0: String?
            var shell0: AdbStream?
            var outcome: Any?
            if (label == 0) {
                // Pick a random scid and start the server process.
                nextInt = Random.nextInt() and 0x7fffffff
                // Every connect call below uses this same socket name.
                socketName0 = "scrcpy_" + (nextInt.toLong() and 0xffffffffL).toString(16).padStart(8, '0')
                shell0 = adb.open("shell:" + ServerCommand.build(nextInt, options, useAudio) + " 2>&1")
                streamsLocal.add(shell0)
                this.scope = scope
                server = srv
                streams = streamsLocal
                cleanupFlag = cleanupLocal
                socketName = socketName0
                shellStream = shell0
                scid = nextInt
                state = 1
                outcome = connector.connect(adb, socketName0, true, this)
                if (outcome === suspended) return suspended
            } else {
                nextInt = scid
                socketName0 = socketName
                shell0 = shellStream
                throwOnFailure(result)
                outcome = result.getOrNull()
            }

            // Each step below runs only if the coroutine has not yet passed it.
            var video: AdbStream? = controlStream
            var extra: AdbStream? = videoStream
            // Only on the first pass or at label 1 is outcome the first socket; at later labels,
            // video and extra come from the saved fields.
            if (label <= 1) {
                streamsLocal.add(outcome as AdbStream)
                video = outcome
                extra = null
            }
            // The middle connect runs only with useAudio. Without it the flow goes from state 1
            // straight to 3, so label 2 is reached only by resuming after that connect.
            if (label == 2 || (label <= 1 && useAudio)) {
                if (label <= 1) {
                    this.scope = scope
                    server = srv
                    streams = streamsLocal
                    cleanupFlag = cleanupLocal
                    socketName = socketName0
                    shellStream = shell0
                    controlStream = video
                    scid = nextInt
                    state = 2
                    outcome = connector.connect(adb, socketName0!!, false, this)
                    if (outcome === suspended) return suspended
                }
                streamsLocal.add(outcome as AdbStream)
                extra = outcome
            }
            if (label <= 2) {
                this.scope = scope
                server = srv
                streams = streamsLocal
                cleanupFlag = cleanupLocal
                socketName = null
                shellStream = shell0
                controlStream = video
                videoStream = extra
                scid = nextInt
                state = 3
                outcome = connector.connect(adb, socketName0!!, false, this)
                if (outcome === suspended) return suspended
            }
            // On every path, outcome is now the stream from the last connect call, and it becomes
            // ctl.
            streamsLocal.add(outcome as AdbStream)
            val ctl: AdbStream = outcome

            // Skip the 64-byte device name, then read the header int handed to the decoder.
            video!!.source.skip(64L)
            val header = video.source.readInt()

            val controller = ControlChannel(ctl)
            val callback = SessionCallback(controller, cleanup, 18)
            val sink = VideoStreamDecoder(video, header, surface, callback)

            val job = SupervisorJob()
            val scopeX = CoroutineScope(job + Dispatchers.IO)
            val session = ScrcpySession(shell0!!, ctl, extra, controller, sink, scopeX, srv, renderer, decoder)
            // Once this flag is set, the catch below no longer closes the streams.
            cleanupLocal.element = true
            session
        } catch (th: Throwable) {
            // Streams close in reverse order of opening, and close errors are swallowed, so the
            // original throwable is the one re-thrown.
            if (!cleanupLocal.element) {
                for (s in streamsLocal.asReversed()) {
                    try {
                        s.close()
                    } catch (ignored: Throwable) {
                    }
                }
            }
            throw th
        }
    }
}
