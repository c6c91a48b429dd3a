/*
 * Passes upstream collection through unchanged apart from the wrapper mode: variant 0 selects mode
 * 0, and every other value selects mode 2.
 */
package unnamed

/**
 * Forwards collection to [source], wrapping the collector in a [ConversionWrapper] whose mode
 * depends on [variant].
 */
class SwitchingFlow(
    val source: UpstreamSource,
    val variant: Byte
) : ChunkSource {
    override suspend fun collect(collector: FlowCollector) {
        when (variant) {
            0.toByte() -> source.collect(ConversionWrapper(collector, 0.toByte()))
            else -> source.collect(ConversionWrapper(collector, 2.toByte()))
        }
    }
}
