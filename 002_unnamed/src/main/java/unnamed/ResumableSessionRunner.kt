/*
 * Turns the request into the holder's starting velocity and publishes the clock's target and a
 * running flag. It then drives an AnimationProgress built from the holder's state through
 * AnimationDriver.animate. The result is a TaggedPair with tag 2, that progress and an end reason,
 * and holder.finish runs whether the run completes or is cancelled.
 */
package unnamed

import java.util.concurrent.CancellationException

// Runs the holder's animation from a snapshot of its current state and reports why it ended.
class ResumableSessionRunner(
    private val holder: AnimationHolder,
    private val request: Any?,
    private val clock: TargetAnimation,
    private val timeoutMillis: Long,
    private val continuation: Function1<Any?, Any?>,
) : suspend () -> TaggedPair {

    override suspend fun invoke(): TaggedPair {
        val runningClock = this.clock
        try {
            // The velocity must be set before the snapshot at the next steps reads holder.state,
            // or the progress would start from the old velocity.
            holder.state.velocity = holder.converter.toVector(request)
            val initialVerticalScroll = runningClock.targetValue
            holder.targetState.value = initialVerticalScroll
            holder.runningState.value = true
            val current = holder.state
            val updates = AnimationProgress(
                current.converter,
                current.valueState.value,
                Vectors.copy(current.velocity),
                current.lastFrameTime,
                Long.MIN_VALUE,
                current.running,
            )
            val bindBoundState = BooleanBox()
            val frameHandler = AnimationFrameCallback(holder, updates, continuation, bindBoundState, 0)
            AnimationDriver.animate(updates, runningClock, timeoutMillis, frameHandler)

            // The frame callback can set this flag, which gives BoundReached; if it stays false
            // the reason is Finished.
            val reason = if (bindBoundState.value) EndReason.BoundReached else EndReason.Finished
            holder.finish()
            return TaggedPair(
                2,
                updates,
                reason,
            )
        } catch (e: CancellationException) {
            holder.finish()
            // The cancellation is rethrown after cleanup so callers still see it.
            throw e
        }
    }
}
