/*
 * Gives a RetryHost two suspend entry points: loop initialization and state-flow collection.
 */
package unnamed

internal class RetryLoopJob(private val host: RetryHost) {
    suspend fun runInitialize() {
        host.loop.initialize()
    }

    suspend fun runSwitching() {
        host.state.flow.collect(LoopFlowCollector(host))
    }
}
