/*
 * Holds the state for decoding a video stream read from an ADB stream onto a surface. startDecoder
 * maps the codec id to a MIME type and builds a VideoDecoder with output, error and format
 * handlers. It configures the decoder with the current size and surface, then queues any stored
 * codec config before other data. releaseDecoder clears the field before stopping, so threads
 * reading the volatile decoder see null rather than a stopping instance.
 */
package unnamed

import android.media.MediaFormat
import android.view.Surface
import com.bravevik.kadb.stream.AdbStream
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow

class VideoStreamDecoder(
    val stream: AdbStream,
    val codecId: Int,
    surfaceArg: Surface,
    val resizeCallback: (Int, Int) -> Unit
) {

    @Volatile
    var surface: Surface? = surfaceArg

    @Volatile
    var surfaceValid: Boolean = surfaceArg.isValid

    var videoWidth: Int = 0
    var videoHeight: Int = 0
    var configData: ByteArray? = null

    @Volatile
    var decoder: VideoDecoder? = null

    @Volatile
    var running: Boolean = true

    val presentationTimes = AtomicLong()

    /** Output buffers that the decoder gave back, counted by OnOutputHandler. */
    val frames = MutableStateFlow(0L)

    @Volatile
    var awaitingIFrame: Boolean = true

    var lastPts: Long = -1L

    @Volatile
    var error: Throwable? = null

    suspend fun startDecoder(
        pts: Long
    ): VideoDecoder {
        // Codec ids are the ASCII tags "av1", "vp8", "vp9", "h264" and "h265".
        val mime = when (codecId) {
            6387249 -> "video/av01"
            7761976 -> "video/x-vnd.on2.vp8"
            7761977 -> "video/x-vnd.on2.vp9"
            1748121140 -> "video/avc"
            1748121141 -> "video/hevc"
            else -> {
                // Any other id reports an unsupported codec, and no decoder is created or stored.
                throw IllegalStateException("Unsupported video codec: $codecId")
            }
        }

        val outputHandler = OnOutputHandler(this, pts)
        val errorHandler = ErrorHandler(pts, this, 3.toByte())
        val formatHandler = OnFormatHandler(23.toByte())
        val newDecoder = VideoDecoder(formatHandler, outputHandler, errorHandler)
        decoder = newDecoder
        // lastPts takes the same start pts that the output and error handlers were given.
        lastPts = pts

        val format = MediaFormat.createVideoFormat(mime, videoWidth, videoHeight)

        newDecoder.configure(format, surface)
        // Stored config data is queued at time zero, ahead of any frame data.
        configData?.let { newDecoder.enqueuePacket(it, 0L, 2) }
        return newDecoder
    }

    suspend fun releaseDecoder() {
        val copy = decoder
        decoder = null
        copy?.stop()
    }
}
