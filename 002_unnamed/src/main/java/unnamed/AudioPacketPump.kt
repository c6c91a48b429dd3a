/*
 * Streams audio from the owner's connection in a suspendable loop: each packet is a 12-byte header
 * followed by a payload. The payload is either written straight to the owner's AudioTrack or
 * handed to a decoder created on demand. The state field records where a suspension happened: 0 is
 * the start, 1 and 4 follow the closing ScopedTask on a normal exit, 2 follows initDecoder, 3
 * follows decode, and 5 follows the closing ScopedTask on failure. Every local the loop needs is
 * copied into fields before suspending and read back on resume. The run always ends by clearing
 * the decoder, stopping and releasing the AudioTrack and closing the connection, then rethrowing
 * any failure.
 */
package unnamed

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AudioPacketPump(
    @JvmField val owner: ScreenCaptureOwner,
    completion: uq0?,
) : od6(2, completion),
    j02 {
    /**
     * The 12-byte header array and its big-endian view are reused for every packet and kept here
     * across suspensions.
     */
    @JvmField var headerBytes: ByteArray? = null
    @JvmField var headerBuffer: ByteBuffer? = null
    /**
     * Holds what must survive a suspension besides the header: the payload in state 2, the return
     * value in state 1 or the failure in state 5.
     */
    @JvmField var pending: Any? = null
    @JvmField var timestamp: Long = 0L
    @JvmField var packetLength: Int = 0
    @JvmField var flags: Int = 0
    @JvmField var state: Byte = 0
    @JvmField var scope: Any? = null

    public override fun create(value: Any?, completion: uq0?): uq0 =
        AudioPacketPump(owner, completion).also {
            it.scope = value
        }

    public override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value as gs0?, completion as uq0?) as AudioPacketPump).invokeSuspend(aw6.a)

    public override fun invokeSuspend(result: Any?): Any? {
        var returnValue: Any? = aw6.a
        val coroutineScope = scope as gs0?
        val suspended = hs0.COROUTINE_SUSPENDED
        var bytes: ByteArray? = null
        var buffer: ByteBuffer? = null
        var failure: Throwable? = null
        // Set once the closing NonCancellable block has completed normally
        var finished = false
        // Set once the closing NonCancellable block has run for the stored failure
        var failureHandled = false

        when (state.toInt()) {
            0 -> {
                b93.J(result)
                // 12-byte header: 8-byte PTS with flag bits, then a 4-byte packet length
                bytes = ByteArray(12)
                buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
                var skipCapture = false
                try {
                    val codec = owner.codec
                    // Codec 0 skips reading entirely and goes straight to the closing ScopedTask.
                    // Codec 1 becomes a stored failure, so the run cleans up and rethrows it. Any
                    // other codec enters the read loop.
                    if (codec != 0) {
                        if (codec == 1) {
                            throw IllegalStateException("Device audio capture failed")
                        }
                    } else {
                        skipCapture = true
                    }
                } catch (e: Throwable) {
                    failure = e
                }
                if (skipCapture) {
                    scope = coroutineScope
                    headerBytes = null
                    headerBuffer = null
                    pending = returnValue
                    state = 1
                    if (ht.X(d74.U, ScopedTask(owner, null, 15.toByte()), this) === suspended) {
                        return suspended
                    }
                    finished = true
                }
            }
            1 -> {
                returnValue = pending as aw6
                b93.J(result)
                finished = true
            }
            2 -> {
                // Resuming after initDecoder: a packet without the config flag is decoded now. A
                // config packet was already consumed as the decoder's seed and is not decoded.
                val isConfig = flags
                val packetSize = packetLength
                val timestampValue = timestamp
                val payload = pending as ByteArray?
                buffer = headerBuffer
                bytes = headerBytes
                try {
                    b93.J(result)
                    if (isConfig == 0) {
                        val decoder = owner.decoder!!
                        scope = coroutineScope
                        headerBytes = bytes
                        headerBuffer = buffer
                        pending = null
                        timestamp = timestampValue
                        packetLength = packetSize
                        flags = isConfig
                        state = 3
                        if (decoder.decode(payload, 0x1fffffffffffffffL and timestampValue, 0, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    failure = e
                }
            }
            // Resuming after decode, only the header storage is restored, and the read loop
            // continues with the next packet.
            3 -> {
                buffer = headerBuffer
                bytes = headerBytes
                try {
                    b93.J(result)
                } catch (e: Throwable) {
                    failure = e
                }
            }
            4 -> {
                b93.J(result)
                finished = true
            }
            5 -> {
                // The failure saved before the closing ScopedTask is restored here, and
                // failureHandled stops that task from running a second time.
                failure = pending as Throwable
                b93.J(result)
                failureHandled = true
            }
            else -> {
                ErrorLog.report("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        // Only a run that neither finished early nor failed reads packets. The loop ends when
        // owner.running becomes false or when any step throws.
        if (!finished && failure == null) {
            try {
                while (owner.running) {
                    mz.G(getContext())
                    owner.connection.getSource().readFully(bytes)
                    (buffer as Buffer).rewind()
                    val timestampValue = buffer!!.getLong()
                    val packetSize = buffer.getInt()
                    // Accepted lengths are 1 to 1000000 inclusive; 0 and 1000001 both throw and
                    // end the loop through the failure path.
                    if (1 > packetSize || packetSize >= 1000001) {
                        throw IllegalArgumentException("Invalid audio packet length: $packetSize")
                    }
                    val payload = owner.connection.getSource().readBytes(packetSize)
                    var isConfig = 0
                    // Raw codec: packets are written straight to the AudioTrack
                    if (owner.codec == 7496055) {
                        owner.prepareAudioTrack(48000, 2)
                        val audioTrack = owner.audioTrack!!
                        // A short write is fatal, so the AudioTrack must accept every payload
                        // byte. The continue then skips the decoder path.
                        val written = audioTrack.write(payload, 0, payload.size)
                        if (written != payload.size) {
                            throw IllegalStateException("Audio write failed: $written")
                        }
                        continue
                    }
                    // Packets with bit 62 set are never decoded; they only seed a new decoder
                    if ((timestampValue and 0x4000000000000000L) != 0L) {
                        isConfig = 1
                    }
                    // The decoder is created lazily on the first packet that needs one. A config
                    // packet becomes its seed; otherwise it gets null.
                    if (owner.decoder == null) {
                        val config = if (isConfig != 0) payload else null
                        scope = coroutineScope
                        headerBytes = bytes
                        headerBuffer = buffer
                        pending = payload
                        timestamp = timestampValue
                        packetLength = packetSize
                        flags = isConfig
                        state = 2
                        if (owner.initDecoder(config, this) === suspended) {
                            return suspended
                        }
                    }
                    // Config packets stop here, so they reach the decoder only through
                    // initDecoder.
                    if (isConfig == 0) {
                        val decoder = owner.decoder!!
                        scope = coroutineScope
                        headerBytes = bytes
                        headerBuffer = buffer
                        pending = null
                        timestamp = timestampValue
                        packetLength = packetSize
                        flags = isConfig
                        state = 3
                        // The top three bits are cleared before decoding, so a header timestamp of
                        // 0x4000000000000010 reaches decode as 0x10.
                        if (decoder.decode(payload, 0x1fffffffffffffffL and timestampValue, 0, this) === suspended) {
                            return suspended
                        }
                    }
                }
            } catch (e: Throwable) {
                failure = e
            }
            // A normal exit runs the closing ScopedTask before cleanup, and a resume in state 4
            // goes straight to cleanup.
            if (failure == null) {
                scope = coroutineScope
                headerBytes = null
                headerBuffer = null
                pending = null
                state = 4
                if (ht.X(d74.U, ScopedTask(owner, null, 15.toByte()), this) === suspended) {
                    return suspended
                }
                finished = true
            }
        }

        val error = failure
        if (error != null) {
            // pending holds the error across the closing ScopedTask's suspension, so state 5 can
            // restore and rethrow it.
            if (!failureHandled) {
                scope = coroutineScope
                headerBytes = null
                headerBuffer = null
                pending = error
                state = 5
                if (ht.X(d74.U, ScopedTask(owner, null, 15.toByte()), this) === suspended) {
                    return suspended
                }
            }
            // Each release step is wrapped on its own, so one that throws does not skip the rest.
            // The decoder is cleared so that a later run builds a new one.
            owner.decoder = null
            try {
                owner.audioTrack?.stop()
            } catch (ignored: Throwable) {
            }
            try {
                owner.audioTrack?.release()
            } catch (ignored: Throwable) {
            }
            owner.audioTrack = null
            try {
                owner.connection.close()
            } catch (ignored: Throwable) {
            }
            throw error
        }

        // The normal path performs the same cleanup and returns returnValue, which state 1
        // restores from pending.
        owner.decoder = null
        try {
            owner.audioTrack?.stop()
        } catch (ignored: Throwable) {
        }
        try {
            owner.audioTrack?.release()
        } catch (ignored: Throwable) {
        }
        owner.audioTrack = null
        try {
            owner.connection.close()
        } catch (ignored: Throwable) {
        }
        return returnValue
    }
}
