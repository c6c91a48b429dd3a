/*
 * Collects a flow into the given collector either directly, through an unchecked cast, or wrapped
 * in an AdaptedFlowCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowCollectJob(
    private val flow: Flow<*>,
    private val collector: FlowCollector<*>
) {
    suspend fun runDirect() {
        flow.collect(collector as FlowCollector<Any?>)
    }

    suspend fun runAdapted() {
        flow.collect(AdaptedFlowCollector(collector))
    }
}
