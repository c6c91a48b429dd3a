/*
 * Runs a MediaCodec decoder on its own display-priority HandlerThread, so configuring, queuing
 * packets and shutting down are all posted to one handler, and suspended callers resume through
 * DeferredResult objects. An encoded packet waits in pendingPacket until availableInputIndices
 * offers a free input buffer, and then queuePendingPacket copies it in and queues it. The first
 * failure is recorded once, fails the waiting packet and is reported through onError. stop marks
 * the decoder closed and waits for drainDeferred.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

public final class VideoDecoder {
    public final HandlerThread thread = new HandlerThread("skyadb-codec", Process.THREAD_PRIORITY_DISPLAY);
    public final Handler handler;
    /**
     * Queue of input-buffer indices the codec has made available; queuePendingPacket takes them
     * oldest first.
     */
    public final ArrayDeque<Integer> availableInputIndices = new ArrayDeque<>();
    public final CompletableDeferred<Unit> drainDeferred = CompletableDeferredKt.CompletableDeferred((Job) null);
    public final Function1 onFormat;
    public final Function3 onOutput;
    public final Function1 onError;

    /**
     * Written by stop and read by enqueuePacket on caller threads, hence volatile; once it is set,
     * fail ignores further errors.
     */
    public volatile boolean closed;

    public MediaCodec codec;
    public Packet pendingPacket;
    public Exception error;

    public VideoDecoder(Function1 onFormat, Function3 onOutput, Function1 onError) {
        this.onFormat = onFormat;
        this.onOutput = onOutput;
        this.onError = onError;
        thread.start();
        // The handler is bound to the thread's looper, so the thread must be started before this
        // line.
        handler = new Handler(thread.getLooper());
    }

    /**
     * Only the first call posts the drain; later calls just wait on the same drainDeferred.
     * Returns the suspension marker while waiting, otherwise Unit.
     */
    public final Object stop(Continuation<? super Unit> suspendLambda) {
        if (!closed) {
            closed = true;
            handler.post(new DrainAction(this, (byte) 8));
        }
        Object await = drainDeferred.await(suspendLambda);
        return await == CoroutineSingletons.COROUTINE_SUSPENDED ? await : Unit.INSTANCE;
    }

    public final Object configure(MediaFormat mediaFormat, Surface surface, Continuation<? super Unit> continuationImpl2) {
        CompletableDeferred<Unit> deferredResult = CompletableDeferredKt.CompletableDeferred((Job) null);
        // If the looper has already quit, post returns false and the method warns and returns null
        // instead of suspending.
        boolean post = handler.post(new PostedAction(new ConfigureAction(mediaFormat, this, surface, (byte) 20), deferredResult, (byte) 6));
        if (post) {
            Object await = deferredResult.await(continuationImpl2);
            return await == CoroutineSingletons.COROUTINE_SUSPENDED ? await : Unit.INSTANCE;
        }
        ErrorLog.warn("Check failed.");
        return null;
    }

    public final void fail(Exception exc) {
        // Only the first error is kept and errors after close are dropped, so onError fires at
        // most once.
        if (closed || this.error != null) return;
        this.error = exc;
        Packet packet = this.pendingPacket;
        if (packet != null) packet.result.completeExceptionally(exc);
        this.pendingPacket = null;
        this.onError.invoke(exc);
    }

    public final void queuePendingPacket() {
        byte[] encodedPacket;
        Packet packet = this.pendingPacket;
        // Needs both a waiting packet and a free input buffer, so whichever of the two arrives
        // second triggers the queuing.
        if (packet == null || this.availableInputIndices.isEmpty()) {
            return;
        }
        try {
            MediaCodec mediaCodec = this.codec;
            if (mediaCodec == null) throw new IllegalArgumentException("Required value was null.");
            int intValue = ((Number) this.availableInputIndices.removeFirst()).intValue();
            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(intValue);
            if (inputBuffer == null) throw new IllegalArgumentException("Required value was null.");
            encodedPacket = packet.data;
            // Checked before put, so an oversized packet, such as 2000 bytes into a 1024-byte
            // buffer, reaches fail with a clear message.
            if (inputBuffer.capacity() < encodedPacket.length)
                throw new IllegalStateException("Encoded packet exceeds decoder input capacity");
            ((Buffer) inputBuffer).clear();
            inputBuffer.put(encodedPacket);
            mediaCodec.queueInputBuffer(intValue, 0, encodedPacket.length, packet.pts, packet.flags);
            this.pendingPacket = null;
            // The packet slot is cleared before its result completes, which leaves room for the
            // next packet.
            packet.result.complete(Unit.INSTANCE);
        } catch (Exception e) {
            fail(e);
        }
    }

    public final Object enqueuePacket(byte[] bArr, long j, int i, Continuation<? super Unit> continuationImpl2) {
        CompletableDeferred<Unit> deferredResult = CompletableDeferredKt.CompletableDeferred((Job) null);
        // A closed decoder returns null at once and posts nothing.
        if (closed) {
            ErrorLog.warn("Decoder closed");
            return null;
        }
        // Hands the data, presentation time j and flags i to the codec thread; the caller suspends
        // until deferredResult is completed.
        boolean post = handler.post(new EnqueueAction(this, deferredResult, bArr, j, i));
        if (post) {
            Object await = deferredResult.await(continuationImpl2);
            return await == CoroutineSingletons.COROUTINE_SUSPENDED ? await : Unit.INSTANCE;
        }
        ErrorLog.warn("Decoder thread stopped");
        return null;
    }
}
