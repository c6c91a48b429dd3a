/*
 * A running scrcpy session and what StreamSessionLambda builds it from: the server's command line,
 * the connector that opens the server's socket through ADB, the control channel (scrcpy's binary
 * control messages, big-endian, one type byte first) and the size callback. start runs the video
 * reader on the session's scope; stop ends it and closes every stream, the shell last, which ends
 * the server on the device.
 */
package unnamed

import com.bravevik.kadb.Kadb
import com.bravevik.kadb.stream.AdbStream
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** What the server is started with. */
data class ScrcpyOptions(
    @JvmField val maxSize: Int = 0,
    @JvmField val maxFps: Int = 60,
    @JvmField val videoBitRate: Int = 8_000_000,
)

/** What MirrorStarter pairs with the session: the controller, the start's settings and the status callback. */
class StatusRelay(
    @JvmField val controller: MirrorController,
    @JvmField val options: MirrorOptions,
    @JvmField val params: String?,
    @JvmField val callback: Function1<Any?, Any?>,
    private val kind: Byte,
)

/** What MirrorStarter pairs with the session for its end: the controller and the close callback. */
class CloseRelay(@JvmField val controller: MirrorController, @JvmField val callback: Function1<Any?, Any?>, private val kind: Byte)

object ServerCommand {
    const val SERVER_PATH = "/data/local/tmp/skyadb-scrcpy-server-v5.0.1.jar"

    @JvmStatic
    fun build(scid: Int, options: ScrcpyOptions, useAudio: Boolean): String =
        "CLASSPATH=$SERVER_PATH app_process / com.genymobile.scrcpy.Server 5.0.1" +
            " scid=" + scid.toString(16).padStart(8, '0') + " log_level=info tunnel_forward=true" +
            " audio=$useAudio control=true max_size=${options.maxSize} max_fps=${options.maxFps}" +
            " video_bit_rate=${options.videoBitRate}"
}

/** Opens the server's socket through ADB, retrying while the server is not listening yet. */
class SessionConnector {
    fun connect(adb: Kadb, name: String, first: Boolean, completion: Continuation<*>): Any? {
        var last: Exception? = null
        repeat(100) {
            try {
                val stream = adb.open("localabstract:$name")
                // The first socket starts with a dummy byte: it tells that the server accepted it.
                if (first) {
                    try {
                        stream.source.readByte()
                    } catch (e: Exception) {
                        stream.close()
                        throw e
                    }
                }
                return stream
            } catch (e: Exception) {
                last = e
                Thread.sleep(100)
            }
        }
        throw IllegalStateException("Cannot connect to $name", last)
    }
}

/** The control socket: the messages the device's input system takes from the mirror. */
class ControlChannel(private val stream: AdbStream) {
    @Volatile
    var screenWidth = 0

    @Volatile
    var screenHeight = 0

    fun injectKeycode(keyCode: Int) = write {
        for (action in 0..1) {
            writeByte(0).writeByte(action).writeInt(keyCode).writeInt(0).writeInt(0)
        }
    }

    fun pressBackOrScreenOn() = write {
        writeByte(4).writeByte(0)
        writeByte(4).writeByte(1)
    }

    fun injectText(text: String) = write {
        val bytes = text.toByteArray()
        writeByte(1).writeInt(bytes.size).write(bytes)
    }

    /** A touch at (x, y) in the video's coordinates; action 0 down, 1 up, 2 move. */
    fun injectTouch(action: Int, pointerId: Long, x: Int, y: Int) = write {
        writeByte(2).writeByte(action).writeLong(pointerId).writeInt(x).writeInt(y)
        writeShort(screenWidth).writeShort(screenHeight).writeShort(if (action == 1) 0 else 0xffff)
        writeInt(1).writeInt(if (action == 1) 0 else 1)
    }

    private fun write(block: okio.BufferedSink.() -> Unit) = synchronized(this) {
        stream.sink.block()
        stream.sink.flush()
    }
}

/** Case 18: the video's size reaches the control channel (touches carry it) and the listener. */
class SessionCallback(
    private val controller: ControlChannel,
    private val listener: Function2<Any?, Any?, Any?>,
    private val kind: Int,
) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        controller.screenWidth = width
        controller.screenHeight = height
        listener.invoke(width, height)
    }
}

class ScrcpySession(
    val shell: AdbStream,
    val control: AdbStream,
    val audio: AdbStream?,
    val controller: ControlChannel,
    val sink: VideoStreamDecoder,
    val scope: CoroutineScope,
    val server: ArrayDeque<Any?>?,
    val statusRelay: StatusRelay,
    val closeRelay: CloseRelay,
) {
    fun start() {
        scope.launch {
            // The stream's end (the server gone, or stop) ends the reader; stop closes the rest.
            runCatching { VideoStreamReader(sink).run(this) }
        }
        // The audio, when the server sends one: its codec id, then packets that AdbAudioDecoder
        // plays. CoroutineBody's case 6 reads them; that lambda group is out of the build, and
        // playAudio does what the case does.
        if (audio != null) {
            scope.launch { runCatching { playAudio(AdbAudioDecoder(audio, audio.source.readInt())) } }
        }
    }

    /** Reads 12-byte headers (pts and flags, size) and payloads until stop; config packets are kept for the decoder. */
    private fun playAudio(player: AdbAudioDecoder) {
        player.running = true
        val source = player.stream.source
        try {
            // Raw PCM goes to the track as it comes; other codecs go through the decoder.
            if (player.codecId == RAW) player.initAudioTrack(48000, 2)
            while (player.running) {
                val ptsAndFlags = source.readLong()
                val size = source.readInt()
                if (size < 1 || size > 1_000_000) continue
                val payload = source.readByteArray(size.toLong())
                when {
                    ptsAndFlags and (1L shl 62) != 0L -> player.codecConfig = payload
                    player.codecId == RAW -> player.audioTrack?.write(payload, 0, payload.size)
                    else -> {
                        val codec = player.decoder ?: AdbAudioDecoder.createDecoder(player) ?: continue
                        // A packet waits at most 5 ms for an input buffer, else it is dropped.
                        val index = codec.dequeueInputBuffer(5000L)
                        if (index >= 0) {
                            codec.getInputBuffer(index)?.let {
                                it.clear()
                                it.put(payload)
                                codec.queueInputBuffer(index, 0, payload.size, ptsAndFlags and 0x1fffffffffffffffL, 0)
                            }
                        }
                        AdbAudioDecoder.drainDecoder(player, codec)
                    }
                }
            }
        } finally {
            AdbAudioDecoder.releaseAll(player)
        }
    }

    fun stop() {
        sink.running = false
        scope.cancel()
        for (stream in listOfNotNull(sink.stream, audio, control, shell)) {
            runCatching { stream.close() }
        }
    }

    companion object {
        /** The audio codec id of raw PCM ("raw" in ASCII). */
        private const val RAW = 7496055

        @JvmField
        val connector = SessionConnector()
    }
}
