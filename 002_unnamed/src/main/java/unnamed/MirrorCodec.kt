/*
 * The pieces that VideoDecoder posts to its codec thread and the handlers VideoStreamDecoder gives
 * it: the codec is the host's MediaCodec in asynchronous mode, its callbacks on the decoder's
 * handler, so a free input buffer and a waiting packet meet on one thread.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import kotlinx.coroutines.CompletableDeferred

/** An encoded packet waiting for an input buffer; result completes once it is queued. */
class Packet(
    @JvmField val data: ByteArray,
    @JvmField val pts: Long,
    @JvmField val flags: Int,
    @JvmField val result: CompletableDeferred<Unit>,
)

/** Runs action on the codec thread and completes result with its outcome. */
class PostedAction(
    private val action: Runnable,
    private val result: CompletableDeferred<Unit>,
    private val kind: Byte,
) : Runnable {
    override fun run() {
        try {
            action.run()
            result.complete(Unit)
        } catch (e: Exception) {
            result.completeExceptionally(e)
        }
    }
}

/** Creates the codec for the format's type, sets its callbacks, configures it onto the surface and starts it. */
class ConfigureAction(
    private val format: MediaFormat,
    private val decoder: VideoDecoder,
    private val surface: Surface?,
    private val kind: Byte,
) : Runnable {
    override fun run() {
        val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
        decoder.codec = codec
        codec.setCallback(object : MediaCodec.Callback() {
            override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                decoder.availableInputIndices.addLast(index)
                decoder.queuePendingPacket()
            }

            override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
                decoder.onOutput.invoke(codec, index, info)
            }

            override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) = decoder.fail(e)

            override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
                decoder.onFormat.invoke(format)
            }
        }, decoder.handler)
        codec.configure(format, surface, null, 0)
        codec.start()
    }
}

/** Hands a packet to the codec thread: it waits there for an input buffer. */
class EnqueueAction(
    private val decoder: VideoDecoder,
    private val result: CompletableDeferred<Unit>,
    private val data: ByteArray,
    private val pts: Long,
    private val flags: Int,
) : Runnable {
    override fun run() {
        val error = decoder.error
        if (error != null) {
            result.completeExceptionally(error)
            return
        }
        decoder.pendingPacket = Packet(data, pts, flags, result)
        decoder.queuePendingPacket()
    }
}

/** The last step on the codec thread: releases the codec, fails a waiting packet, ends the thread. */
class DrainAction(private val decoder: VideoDecoder, private val kind: Byte) : Runnable {
    override fun run() {
        try {
            decoder.codec?.stop()
        } catch (ignored: Exception) {
        }
        try {
            decoder.codec?.release()
        } catch (ignored: Exception) {
        }
        decoder.codec = null
        decoder.pendingPacket?.result?.completeExceptionally(IllegalStateException("Decoder closed"))
        decoder.pendingPacket = null
        decoder.thread.quitSafely()
        decoder.drainDeferred.complete(Unit)
    }
}

/** A decoded frame: rendered onto the surface while it is valid, and counted. */
class OnOutputHandler(private val stream: VideoStreamDecoder, private val pts: Long) :
    (MediaCodec, Int, MediaCodec.BufferInfo) -> Unit {
    override fun invoke(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        codec.releaseOutputBuffer(index, stream.surfaceValid)
        stream.frames.value += 1
    }
}

/** A codec failure: kept on the stream while the decoder that failed is still its current one. */
class ErrorHandler(private val pts: Long, private val stream: VideoStreamDecoder, private val kind: Byte) :
    (Exception) -> Unit {
    override fun invoke(error: Exception) {
        if (stream.lastPts == pts) stream.error = error
    }
}

/** The codec's output format: the surface takes it as it comes. */
class OnFormatHandler(private val kind: Byte) : (MediaFormat) -> Unit {
    override fun invoke(format: MediaFormat) = Unit
}
