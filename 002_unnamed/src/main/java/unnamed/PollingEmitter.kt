/*
 * Wraps a ChunkSource as a lazy sequence that polls only when the consumer asks for the next item.
 */
package unnamed

class PollingEmitter(
    private val source: ChunkSource,
) {

    // Yields every value the source hands out until it returns null.
    fun emitPolling(): Sequence<Any> = sequence {
        while (true) {
            val value = source.poll() ?: break
            yield(value)
        }
    }
}
