/*
 * Bridges a Choreographer frame callback to a suspended coroutine. On the frame, it runs the
 * supplied function with the frame time and resumes the waiting continuation with the result.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameCallbackContinuation implements Choreographer.FrameCallback {
   public final CancellableContinuation continuation;
   public final Function1 onFrame;

   public FrameCallbackContinuation(CancellableContinuation continuation, AndroidUiFrameClock clock, Function1 onFrame) {
      this.continuation = continuation;
      this.onFrame = onFrame;
   }

   // Resumes the continuation with the frame callback's result or its failure.
   @Override
   public final void doFrame(long frameTimeNanos) {
      Function1 onFrame = this.onFrame;
      Object result;
      try {
         result = onFrame.invoke(frameTimeNanos);
      } catch (Throwable e) {
         // An exception from onFrame is wrapped as a Failure, so the continuation resumes with
         // that failure and the exception does not escape into the Choreographer.
         result = new Failure(e);
      }

      this.continuation.resumeWith(result);
   }
}
