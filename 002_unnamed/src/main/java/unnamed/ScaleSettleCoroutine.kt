/*
 * Suspend function that returns scale itself when its magnitude is at most 1. Otherwise it runs an
 * animation from scale and returns the value held in previous.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

class ScaleSettleCoroutine(
    private val scale: Float,
    private val source: md0,
    private val callback: uo2,
) : suspend (CoroutineScope) -> Float {
    override suspend fun invoke(scope: CoroutineScope): Float {
        // For example, 0.5 or -1 return at once, while 1.5 or -2 start the animation.
        if (abs(scale) > 1f) {
            val previous = Ref.FloatRef()
            previous.element = scale
            val jitter = Ref.FloatRef()
            val jitterAnimation = sn.c(28, scale)
            try {
                // previous starts at scale and is handed to jf with jitter, callback and source.
                // The result is whatever previous holds when p92.e returns.
                p92.e(
                    jitterAnimation,
                    bc0(
                        source.a,
                        ob3.b0,
                        jitterAnimation.Q.getValue(),
                        jitterAnimation.R,
                    ),
                    Long.MIN_VALUE,
                    jf(
                        jitter,
                        callback,
                        previous,
                        source,
                        2,
                    ),
                )
            } catch (e: CancellationException) {
                // On cancellation the result is taken from the animation's current vector.
                previous.element = (jitterAnimation.P.b.e(jitterAnimation.R) as Number).toFloat()
            }
            // After a cancellation this returns the animation's current value instead of throwing.
            return previous.element
        }

        return scale
    }
}
