/*
 * Suspend function with two modes chosen by constructor. The node-only form loops while the scope
 * is active, reading events from node.k0 through vu.E. On a wj0 event it calls Q0, then runs C0.f
 * with UserInput and a mode-0 instance that shares the same event ref. That instance forwards each
 * vj0 until an xj0 or uj0 appears, and that event then selects R0 or P0.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ServiceCollectCoroutine private constructor(
    private val mode: Int,
    private val event: Ref.ObjectRef<yj0?>?,
    private val node: qo2,
) : suspend (Any?) -> Unit {

    constructor(event: Ref.ObjectRef<yj0?>, node: qo2) : this(0, event, node)

    constructor(node: qo2) : this(1, null, node)

    override suspend fun invoke(argument: Any?) {
        when (mode) {
            0 -> forwardDeltas(argument as e01)
            else -> collect(argument as CoroutineScope)
        }
    }

    // Passes each delta event on until a stop or cancel event arrives.
    private suspend fun forwardDeltas(onDelta: e01) {
        // event is set only by the mode-0 constructor, so it is non-null here.
        val ref = event!!
        while (true) {
            val current = ref.element
            // xj0 and uj0 stay in ref for collect to read. A vj0 is forwarded, and any other event
            // is skipped.
            if (current is xj0 || current is uj0) {
                return
            }
            val delta = current as? vj0
            if (delta != null) {
                onDelta.e(delta)
            }
            val channel = node.k0
            // When k0 is null, the event becomes null and is neither an end nor a delta.
            ref.element = if (channel != null) vu.E(channel) else null
        }
    }

    // Waits for a start event, then runs the gesture and reports how it ended.
    private suspend fun collect(scope: CoroutineScope) {
        while (scope.isActive) {
            val current = Ref.ObjectRef<yj0?>()
            val channel = node.k0
            current.element = if (channel != null) vu.E(channel) else null
            val started = current.element
            // Events other than wj0, including null, are dropped and the loop reads again.
            if (started is wj0) {
                qo2.Q0(node, started)
                try {
                    val scrollable = node.C0
                    scrollable.f(mv1.UserInput, r0(ServiceCollectCoroutine(current, node), scrollable, null, 17))
                    // A finishing event of any other type calls neither R0 nor P0.
                    when (val finished = current.element) {
                        is xj0 -> qo2.R0(node, finished)
                        is uj0 -> qo2.P0(node)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is treated like a uj0 ending.
                    qo2.P0(node)
                }
            }
        }
    }
}
