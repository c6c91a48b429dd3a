/*
 * Reads a framed video stream from the session's source in a loop, turning each 12-byte big-endian
 * header into either a size change or a payload for the decoder. All shared state lives on the
 * session: width, height, configData, decoder, lastPts and the ready flag, which after any decoder
 * reset lets only config packets and key frames through. A payload is read before any decision to
 * skip it, so framing stays aligned. On any exit the decoder is released and the stream closed.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class VideoStreamReader(private val session: VideoStreamDecoder) {
    suspend fun run(scope: CoroutineScope) {
        // Video packet header is composed by:
        //   - flags and pts (8 bytes)
        //   - packet length (4 bytes)
        val headerBuffer = ByteArray(12)
        val headerByteBuffer = ByteBuffer.wrap(headerBuffer).order(ByteOrder.BIG_ENDIAN)

        try {
            while (session.running) {
                coroutineContext.ensureActive()

                session.stream.source.readFully(headerBuffer)

                // getLong and getInt advance the position, so without the rewind the next header
                // would be parsed past the end of the buffer.
                headerByteBuffer.rewind()
                val packetMeta = headerByteBuffer.getLong()
                val packetSize = headerByteBuffer.getInt()

                // The top bit marks a size change; width and height follow the first 4 bytes
                if (packetMeta and (1L shl 63) != 0L) {
                    // Width sits in bytes 4 to 7 and height in bytes 8 to 11, overlapping the low
                    // half of the meta word and the length field.
                    headerByteBuffer.position(4)
                    val width = headerByteBuffer.getInt()
                    val height = headerByteBuffer.getInt()
                    require(width in 1..32768 && height in 1..32768) { "Invalid video size" }
                    if (width != session.videoWidth || height != session.videoHeight) {
                        session.releaseDecoder()
                        session.videoWidth = width
                        session.videoHeight = height
                        // Clearing configData and setting ready makes the next decoder start from
                        // a fresh config packet or key frame.
                        session.configData = null
                        session.awaitingIFrame = true
                        session.resizeCallback(width, height)
                    }
                    continue
                }

                require(packetSize in 1..10_000_000) { "Invalid video packet length: $packetSize" }

                val data = session.stream.source.readByteArray(packetSize.toLong())
                val isConfig = packetMeta and (1L shl 62) != 0L
                val isKeyFrame = packetMeta and (1L shl 61) != 0L

                if (isConfig) {
                    session.configData = data
                }

                val presentationTimeUs = session.presentationTimes.get()
                if (session.lastPts != presentationTimeUs) {
                    session.releaseDecoder()
                    session.awaitingIFrame = true
                }

                // The payload has already been consumed, so skipping here keeps the stream in step
                // with the next header.
                if (session.videoWidth == 0 || session.videoHeight == 0 || !session.surfaceValid || session.surface?.isValid != true) {
                    continue
                }
                // While ready is set, only config packets and key frames are passed on
                if (!isConfig && session.awaitingIFrame && !isKeyFrame) {
                    continue
                }

                try {
                    val currentDecoder = session.decoder
                    val decoder = currentDecoder ?: session.startDecoder(presentationTimeUs)

                    if (!isConfig) {
                        session.awaitingIFrame = false
                    }

                    if (isConfig) {
                        // Config packets are only enqueued to a decoder that already existed
                        if (currentDecoder != null) {
                            decoder.enqueuePacket(data, 0L, 2)
                        }
                    } else {
                        // The mask clears the three flag bits; for example meta (1L shl 61) or
                        // 1000 enqueues with timestamp 1000.
                        decoder.enqueuePacket(data, packetMeta and 0x1fffffffffffffffL, 0)
                    }
                } catch (e: Exception) {
                    // Rethrown only while the counter is unchanged and the session is active
                    if (presentationTimeUs == session.presentationTimes.get() && session.surfaceValid) {
                        throw e
                    }
                    session.releaseDecoder()
                    session.awaitingIFrame = true
                }
            }
        } catch (e: Exception) {
            // A recorded session error takes precedence over the caught exception.
            throw session.error ?: e
        } finally {
            withContext(NonCancellable) { session.releaseDecoder() }
            // Failures while closing are ignored
            try {
                session.stream.close()
            } catch (ignored: Throwable) {
            }
        }
    }
}
