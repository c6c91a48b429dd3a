/*
 * Adapts three kinds of sources to a collector, and each collect call consumes block once in the
 * mode that kind selects.
 */
package unnamed

import kotlin.coroutines.coroutineContext

/**
 * Collects from [block] according to [kind]: 0 forwards an upstream source, 1 emits every element
 * of an iterable, otherwise runs a suspending block against a [SafeCollector].
 */
class FlowAdapter(
    val block: Any,
    val kind: Byte,
) : ChunkSource {
    override suspend fun collect(collector: FlowCollector) {
        when (kind) {
            0.toByte() -> (block as UpstreamSource).collect(ConversionWrapper(collector, 1.toByte()))
            1.toByte() -> {
                // An empty iterable emits nothing, and collect returns at once.
                for (item in block as Iterable<*>) {
                    collector.emit(item)
                }
            }

            else -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (block as suspend (SafeCollector) -> Any?).invoke(safeCollector)
                } finally {
                    // This runs in finally, so the SafeCollector is released even when the block
                    // throws or is cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
