/*
 * Drives a float toward rest frame by frame from its current velocity, reporting each step to a
 * handler and running a callback after every frame.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.math.abs

class AnimatableValue(owner: ScopeOwner) {
    val scope: ScopeSource = owner.resolve(Interpolators.floatConverter)
    var startTime: Long = Long.MIN_VALUE
    var currentValue: AnimationValue = zeroValue
    var velocity: Float = 0.0f
    var isRunning: Boolean = false

    suspend fun animateToZero(onDelta: FrameValueHandler, afterFrame: FrameCallback) {
        if (isRunning) Preconditions.illegalState("animateToZero called while previous animation is running")
        val durationScale = coroutineContext[DurationScaleKey.instance] as DurationScale?
        var lastTimeDiff = durationScale?.scaleFactor() ?: 1.0f
        isRunning = true
        try {
            while (true) {
                // Frames continue while the speed is at least 0.01, so a start below that skips
                // the loop.
                if (abs(velocity) < 0.01f) break
                FrameClocks.of(coroutineContext).withFrame(RunStep(this, lastTimeDiff, onDelta))
                afterFrame.run()
                if (lastTimeDiff == 0.0f) break
            }
            // One last frame settles any remaining value below the threshold.
            if (abs(velocity) != 0.0f) {
                FrameClocks.of(coroutineContext).withFrame(OffsetStep(this, onDelta, 3))
                afterFrame.run()
            }
        } finally {
            startTime = Long.MIN_VALUE
            currentValue = zeroValue
            isRunning = false
        }
    }

    companion object {
        @JvmField
        val zeroValue = AnimationValue(0.0f)
    }
}
