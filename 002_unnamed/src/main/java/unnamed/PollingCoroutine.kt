/*
 * Suspend function whose kind picks the job. Kinds 0, 1 and 2 call d on an xu1 with the third,
 * second or first int key and initialValue. Any other kind, including the default 3 from the
 * no-argument constructor, runs runPollingLoop.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class PollingCoroutine(
    private val initialValue: Int,
    private val kind: Int,
) : suspend (Any?) -> Unit {

    constructor() : this(0, 3)

    override suspend fun invoke(argument: Any?) {
        when (kind) {
            0 -> (argument as xu1).d(PreferenceKeys.thirdIntKey, initialValue)
            1 -> (argument as xu1).d(PreferenceKeys.secondIntKey, initialValue)
            2 -> (argument as xu1).d(PreferenceKeys.firstIntKey, initialValue)
            else -> runPollingLoop(argument as CoroutineScope)
        }
    }

    // Waits for one frame after another while the scope stays active.
    suspend fun runPollingLoop(scope: CoroutineScope) {
        while (scope.coroutineContext.isActive) {
            val timer = FrameCallback(14)
            yv.K(coroutineContext).a(timer)
        }
    }
}
