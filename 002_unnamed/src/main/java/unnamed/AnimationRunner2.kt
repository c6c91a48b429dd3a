/*
 * Runs one animation for its owner. It seeds the owner's velocity from a start value, publishes
 * the target and the running flag, animates a fresh state built from the owner's current values,
 * and reports why it stopped.
 */
package unnamed

import kotlinx.coroutines.CancellationException

class AnimationRunner2(
    private val owner: Flow2,
    private val startValue: Any?,
    private val animationSpec: AnimationSpecHolder,
    private val startTime: Long,
    private val onFrame: (Any?) -> Any?
) : suspend () -> AnimationResult {

    override suspend fun invoke(): AnimationResult {
        try {
            owner.internalState.velocityVector =
                owner.typeConverter.convertToVector.invoke(startValue) as AnimationVector
            val target = animationSpec.targetValue
            owner.targetValueState.value = target
            owner.isRunningState.value = true

            val owner2 = owner.internalState
            val value = owner2.valueState.value
            // The copy gives the new state its own vector, separate from the owner's.
            val velocity = owner2.velocityVector.copy()
            val lValue = owner2.lastFrameTimeNanos
            val running = owner2.isRunning

            val currentState = AnimationState(
                owner2.typeConverter,
                value,
                velocity,
                lValue,
                Long.MIN_VALUE,
                running)

            val doBlock = BooleanRef()
            val runFrame = NestedAnimation(owner, currentState, onFrame, doBlock, 1)
            currentState.animate(animationSpec, startTime, runFrame)

            // If the frame callback has set doBlock, the result is BoundReached, and otherwise it
            // is Finished.
            val reason = if (doBlock.element) AnimationEnd.BoundReached else AnimationEnd.Finished
            owner.endAnimation()
            return AnimationResult(currentState, reason)
        } catch (e: CancellationException) {
            owner.endAnimation()
            throw e
        }
    }
}
