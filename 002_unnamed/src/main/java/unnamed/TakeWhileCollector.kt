/*
 * Stops collection at the first value the predicate accepts, storing it in stopSignal before
 * aborting with this collector.
 */
package unnamed

class TakeWhileCollector(
    private val predicate: suspend (Any?) -> Boolean,
    private val stopSignal: ObjectRef
) : FlowCollector {
    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            stopSignal.element = value
            throw AbortFlowException(this)
        }
    }
}
