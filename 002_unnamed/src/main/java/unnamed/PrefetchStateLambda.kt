/*
 * kind is fixed by the constructor used: 0 animates owner's animatedValue to targetValue with
 * spec, and 1 feeds frames to listener. The non-null asserts in run rely on each constructor
 * setting exactly the fields its kind needs.
 */
package unnamed

import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Suspend body in one of two forms: animating [AnimationOwner.animatedValue] to a
 * target with a [MotionSpec], or a loop handing every frame to a [FrameListener]
 * for as long as the scope is active.
 */
internal class PrefetchStateLambda private constructor(
    private val kind: Int,
    private val owner: AnimationOwner?,
    private val targetValue: Float,
    private val spec: MotionSpec?,
    private val listener: FrameListener?,
) {
    constructor(owner: AnimationOwner, targetValue: Float, spec: MotionSpec) :
        this(0, owner, targetValue, spec, null)

    constructor(listener: FrameListener) : this(1, null, 0f, null, listener)

    suspend fun run(coroutineScope: CoroutineScope) {
        when (kind) {
            0 -> owner!!.animatedValue.animateTo(targetValue, spec!!)

            else -> {
                // the scale factor is read once, before the first frame
                val scale = scaleFactorOf(coroutineScope.coroutineContext)
                // Each pass waits for one frame through withFrameNanos, using a
                // ScaledFrameCallback built from listener and scale. The check runs between
                // frames, so the loop ends once the scope is no longer active.
                while (coroutineScope.isActive) {
                    withFrameNanos(ScaledFrameCallback(listener!!, scale))
                }
            }
        }
    }
}
