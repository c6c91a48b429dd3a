/*
 * Animates the holder's state to the fixed value using spec and the receiver.
 */
package unnamed

internal class ValueCollector(
    private val holder: StateHolder,
    private val value: Float,
    private val spec: BackoffConfig
) {
    suspend fun ActionLabelProvider.collect() {
        holder.state.animateTo(value, spec, this)
    }
}
