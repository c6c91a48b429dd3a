/*
 * Chooses how to collect by mode. Modes 0 and 1 cast the source to a source type and wrap the
 * collector in a ForwardingChannel tagged with that mode. Any other mode runs the source as a
 * suspend block on a ScopedChannel. A source that does not match its mode throws
 * ClassCastException.
 */
package unnamed

import kotlin.coroutines.coroutineContext

public class ScopedCollectorAdapter(private val mode: Int, private val source: Any) : Source {
    override suspend fun collect(collector: Channel) {
        when (mode) {
            0 -> (source as UpstreamSource).collect(ForwardingChannel(collector, 0))
            1 -> (source as WrappedSource).collect(ForwardingChannel(collector, 1))
            else -> {
                // The block runs against a collector bound to the caller's context.
                val scoped = ScopedChannel(collector, coroutineContext)
                try {
                    (source as suspend Channel.() -> Unit).invoke(scoped)
                } finally {
                    // This runs in finally, so it happens even when the block throws.
                    scoped.releaseIntercepted()
                }
            }
        }
    }
}
