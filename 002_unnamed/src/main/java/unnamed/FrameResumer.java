/*
 * Frame callback that ties one frame to a suspended continuation: on the frame it runs the
 * dispatcher with the frame time and resumes the continuation with that outcome.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameResumer implements Choreographer.FrameCallback {
    public final PendingContinuation continuation;
    public final Dispatcher block;

    public FrameResumer(PendingContinuation continuation, FrameContext frameContext, Dispatcher dispatcher) {
        this.continuation = continuation;
        this.block = dispatcher;
    }

    // Resumes the waiting continuation with the block's result for this frame, or with its failure.
    @Override
    public final void doFrame(long frameTimeNanos) {
        PendingContinuation continuation = this.continuation;
        Dispatcher dispatcher = this.block;
        Object result;
        // Any Throwable is wrapped in a FailureResult, so the continuation is always resumed and
        // no exception leaves doFrame.
        try {
            result = dispatcher.invoke(frameTimeNanos);
        } catch (Throwable error) {
            result = new FailureResult(error);
        }
        continuation.resumeWith(result);
    }
}
