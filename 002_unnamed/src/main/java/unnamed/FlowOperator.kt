package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Several flow operators in one class; [mode] selects the operator. */
class FlowOperator(
    val upstream: Flow<Any?>,
    val argument: Any?,
    val mode: Int,
) : Flow<Any?> {
    /**
     * Mode 1 carries the start action as its argument.
     */
    constructor(action: hb0, upstream: Flow<Any?>) : this(upstream, action, 1)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> upstream.collect(f8(0, collector, argument as String))
            1 -> {
                // Run the start action on a checked collector, then collect upstream
                val safeCollector = al2(collector, coroutineContext)
                try {
                    (argument as hb0).invoke(safeCollector)
                } finally {
                    // In finally, so the checked collector is released even when the start action
                    // throws.
                    safeCollector.releaseIntercepted()
                }
                // Upstream goes to the original collector, and only after the start action has
                // returned.
                upstream.collect(collector)
            }
            2 -> upstream.collect(fg(Ref.BooleanRef(), collector, argument as i01, 1))
            3 -> {
                // Mode 3 may end collection early by throwing k0 from this collector, which the
                // catch below matches by identity.
                val whileCollector = f8(argument as ib0, collector)
                try {
                    upstream.collect(whileCollector)
                } catch (e: k0) {
                    // Only the abort raised by this collector ends collection quietly
                    if (e.P !== whileCollector) throw e
                    xv.B(coroutineContext)
                }
            }
            4 -> upstream.collect(f8(4, collector, argument as hp1))
            else -> upstream.collect(f8(6, collector, argument as ef2))
        }
    }
}
