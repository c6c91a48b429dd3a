/*
 * A job that is also a Deferred and is completed from outside rather than by running a body.
 * getCompleted reads its final state, and completeExceptionally moves it to failure.
 */
package unnamed;

public final class DeferredResult extends JobSupport implements Deferred {
   public DeferredResult() {
      super(true);
      // Passes null as the parent, so this job is attached to no parent job.
      this.initParentJob(null);
   }

   @Override
   public final Object getCompleted() {
      try {
         Object state = this.getState$kotlinx_coroutines_core();
         if (!(state instanceof Incomplete)) {
            if (state instanceof CompletedExceptionally) {
               // A failed job rethrows its stored cause. A job that has not finished goes to the
               // illegal-state path below.
               throw ((CompletedExceptionally)state).cause;
            }

            return Interpolators.unboxState(state);
         }

         ErrorLog.throwIllegalState("This job has not completed yet");
         return null;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public final boolean completeExceptionally(Throwable exception) {
      return this.makeCompleting$kotlinx_coroutines_core(new CompletedExceptionally(exception, false));
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
