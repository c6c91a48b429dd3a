/*
 * Decodes compressed audio with a MediaCodec and plays the PCM through an AudioTrack.
 * createDecoder picks a MIME type from codecId, starts the codec, opens the track and queues
 * codecConfig once. drainDecoder then moves ready output into the track and rebuilds the track on
 * a format change, and releaseAll tears both down. The decoder and audioTrack fields are the state
 * these static methods share, and codecConfig must be set before createDecoder to reach the codec.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.bravevik.kadb.stream.AdbStream;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AdbAudioDecoder {
    private static final int DEFAULT_SAMPLE_RATE = 48000;
    private static final int DEQUEUE_TIMEOUT_US = 5000;
    /**
     * When non-null, createDecoder hands these bytes to the codec twice: as csd-0 in the format
     * and as a config-flagged input buffer.
     */
    public byte[] codecConfig;
    public MediaCodec decoder;
    public final int codecId;
    public final AdbStream stream;
    public volatile boolean running;
    public AudioTrack audioTrack;

    public AdbAudioDecoder(AdbStream stream, int codecId) {
        stream.getClass();
        this.stream = stream;
        this.codecId = codecId;
    }

    public static final MediaCodec createDecoder(AdbAudioDecoder adbAudioDecoder) {
        try {
            String str;
            // The codec id selects the decoder MIME type; unknown ids yield no decoder.
            int i = adbAudioDecoder.codecId;
            if (i != 6381923) {
                if (i != 1718378851) {
                    if (i != 1869641075) {
                        return null;
                    }
                    str = "audio/opus";
                } else {
                    str = "audio/flac";
                }
            } else {
                str = "audio/mp4a-latm";
            }
            // The format always declares 48000 Hz and two channels whatever the codec; real values
            // arrive through the format-change path in drainDecoder.
            MediaFormat createAudioFormat = MediaFormat.createAudioFormat(str, DEFAULT_SAMPLE_RATE, 2);
            createAudioFormat.getClass();
            byte[] config = adbAudioDecoder.codecConfig;
            if (config != null) {
                createAudioFormat.setByteBuffer("csd-0", ByteBuffer.wrap(config));
            }
            MediaCodec createDecoderByType = MediaCodec.createDecoderByType(str);
            createDecoderByType.getClass();
            // Stored before configure and start, so releaseAll can still stop and release this
            // codec if either of those throws.
            adbAudioDecoder.decoder = createDecoderByType;
            createDecoderByType.configure(createAudioFormat, null, null, 0);
            createDecoderByType.start();
            // Opens a track at the declared format; initAudioTrack does nothing if a track already
            // exists.
            adbAudioDecoder.initAudioTrack(DEFAULT_SAMPLE_RATE, 2);
            byte[] bArr = adbAudioDecoder.codecConfig;
            if (bArr != null) {
                // Feed the codec config once as a codec-config input buffer.
                int dequeueInputBuffer = createDecoderByType.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
                // If no input buffer frees up within 5 ms, the config is not queued here and the
                // codec has only the csd-0 copy.
                if (dequeueInputBuffer >= 0) {
                    ByteBuffer inputBuffer = createDecoderByType.getInputBuffer(dequeueInputBuffer);
                    if (inputBuffer != null) {
                        ((Buffer) inputBuffer).clear();
                        inputBuffer.put(bArr);
                    }
                    createDecoderByType.queueInputBuffer(dequeueInputBuffer, 0, bArr.length, 0L, 2);
                }
            }
            return createDecoderByType;
        } catch (Throwable th) {
            // sneakyThrow never returns, so this throw only ends the method without a return
            // value.
            throw sneakyThrow(th);
        }
    }

    public static final void drainDecoder(AdbAudioDecoder adbAudioDecoder, MediaCodec mediaCodec) {
        AudioTrack audioTrack;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (true) {
            // Timeout 0 polls without blocking; the loop returns on the first negative result
            // other than -2.
            int dequeueOutputBuffer = mediaCodec.dequeueOutputBuffer(bufferInfo, 0L);
            if (dequeueOutputBuffer >= 0) {
                // Buffers with flag bit 2, the flag used to queue codecConfig, and empty buffers
                // are skipped but still released.
                if ((bufferInfo.flags & 2) == 0 && bufferInfo.size > 0) {
                    ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(dequeueOutputBuffer);
                    audioTrack = adbAudioDecoder.audioTrack;
                    if (outputBuffer != null && audioTrack != null) {
                        int size = bufferInfo.size;
                        byte[] bArr = new byte[size];
                        ((Buffer) outputBuffer).position(bufferInfo.offset);
                        outputBuffer.get(bArr);
                        audioTrack.write(bArr, 0, size);
                    }
                }
                // Every dequeued index goes back to the codec, written or not, so output buffers
                // keep coming free.
                mediaCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
            } else if (dequeueOutputBuffer != -2) {
                return;
            } else {
                // Output format changed: recreate the track for the new rate and channel count.
                final MediaFormat outputFormat = mediaCodec.getOutputFormat();
                outputFormat.getClass();
                int integer = outputFormat.getInteger("sample-rate");
                int integer2 = outputFormat.getInteger("channel-count");
                try {
                    AudioTrack audioTrack2 = adbAudioDecoder.audioTrack;
                    if (audioTrack2 != null) {
                        audioTrack2.release();
                    }
                } catch (Throwable unused) {
                }
                // Clearing is required because initAudioTrack returns at once while a track is
                // set, leaving the released one in place.
                adbAudioDecoder.audioTrack = null;
                adbAudioDecoder.initAudioTrack(integer, integer2);
            }
        }
    }

    public static final void releaseAll(AdbAudioDecoder adbAudioDecoder) {
        // Each step has its own try, so a failure in stop, release, pause or flush does not skip
        // the steps after it.
        try {
            MediaCodec mediaCodec = adbAudioDecoder.decoder;
            if (mediaCodec != null) {
                mediaCodec.stop();
            }
        } catch (Throwable unused) {
        }
        try {
            MediaCodec mediaCodec2 = adbAudioDecoder.decoder;
            if (mediaCodec2 != null) {
                mediaCodec2.release();
            }
        } catch (Throwable unused2) {
        }
        adbAudioDecoder.decoder = null;
        try {
            AudioTrack audioTrack = adbAudioDecoder.audioTrack;
            if (audioTrack != null) {
                // Pausing and flushing before release discards audio still queued in the track.
                audioTrack.pause();
            }
        } catch (Throwable unused3) {
        }
        try {
            AudioTrack audioTrack2 = adbAudioDecoder.audioTrack;
            if (audioTrack2 != null) {
                audioTrack2.flush();
            }
        } catch (Throwable unused4) {
        }
        try {
            AudioTrack audioTrack3 = adbAudioDecoder.audioTrack;
            if (audioTrack3 != null) {
                audioTrack3.release();
            }
        } catch (Throwable unused5) {
        }
        adbAudioDecoder.audioTrack = null;
    }

    public final void initAudioTrack(final int i, int i2) {
        // Only builds a track when none exists; callers replacing one must release and null it
        // first, as drainDecoder does.
        if (this.audioTrack != null) {
            return;
        }
        // The mask depends only on whether there are at least two channels, and matches the one
        // the builder uses.
        int minBufferSize = AudioTrack.getMinBufferSize(i, i2 >= 2 ? 12 : 4, 2);
        // The buffer is at least a tenth of the rate in bytes: at 48000 Hz a smaller minimum is
        // raised to 4800.
        if (minBufferSize < i / 10) {
            minBufferSize = i / 10;
        }
        final int i3 = i2 >= 2 ? 12 : 4;
        AudioTrack build = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(3).build()).setAudioFormat(new AudioFormat.Builder().setSampleRate(i).setChannelMask(i3).setEncoding(2).build()).setBufferSizeInBytes(minBufferSize).setTransferMode(1).build();
        build.getClass();
        this.audioTrack = build;
        build.play();
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
