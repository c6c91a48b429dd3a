/*
 * Runs as a four-argument suspend lambda that asks the store error handler whether a failed
 * preference flow should retry, keyed by the store that the kind byte selects.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

// Retry predicate for a preference flow: (collector, cause, attempt, continuation).
class PrefsLoader(arity: Int, completion: Continuation<Any?>?, private val kind: Byte) :
    SuspendLambda(arity,completion), Function4<Any?, Any?, Any?, Any?, Any?> {
    var started = false
    var error: Throwable? = null

    /**
     * On the first pass it clears the captured error and calls shouldRetry with this as
     * continuation; if that suspends, the resumed pass finds started set and returns the handler's
     * result.
     */
    override fun invokeSuspend(result: Result<Any?>):Any? {
        val e = this .error
        if (started) {
            return result.getOrThrow()
        } else {
            throwOnFailure(result)
            // Kind 0 selects settings; any other value selects recent_devices.
            val key = if (kind.toInt() == 0) "settings" else "recent_devices"
            this.error = null
            started = true
            return StoreErrorHandler.shouldRetry(key, e, this)
        }
    }

    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val collector = p1 as FlowCollector<*>
        val e = p2 as Throwable
        (p3 as Number).toLong()
        val completion = p4 as Continuation<Any?>
        // A fresh instance per call keeps started and error from leaking between invocations.
        val next = PrefsLoader(4, completion, kind)
        next.error = e
        return next.invokeSuspend(Result.success(Unit))
    }
}
