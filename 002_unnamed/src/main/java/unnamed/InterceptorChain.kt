/*
 * Walks a list of Interceptor objects over one shared value. start resets the index to 0 and runs
 * them in order. Each interceptor gets the chain, the current value and a continuation, and the
 * chain's value field, not the interceptor's return value, is the result. An index of -1 marks the
 * chain finished, and advance on a finished chain only returns the value.
 */
package unnamed

/**
 * Chain that runs the [interceptors] in order against [value], one index at
 * a time; an index of -1 marks the chain as finished.
 */
class InterceptorChain(
    scope: Any,
    @JvmField val interceptors: List<*>,
    value: Any,
    @JvmField val chainScope: xr0,
) : ChainBase(scope) {

    @JvmField
    var index: Int = 0

    @JvmField
    var value: Any = value

    override fun start(value: Any, completion: vq0): Any? {
        index = 0
        this.value = value
        return advance(completion)
    }

    override fun current(): Any? = value

    override fun proceed(): xr0 = chainScope

    override fun advance(completion: uq0): Any? {
        val i = index
        if (i < 0) return value
        if (i >= interceptors.size) {
            index = -1
            return value
        }
        return runInterceptors(completion)
    }

    override fun advanceWith(completion: uq0, value: Any): Any? {
        this.value = value
        return advance(completion)
    }

    fun runInterceptors(completion: uq0): Any? {
        val cont: InterceptorContinuation
        // A continuation whose label has the sign bit set is being re-entered on resume, so the
        // bit is cleared and the object reused; otherwise a fresh one wraps completion.
        if (completion is InterceptorContinuation && (completion.label and Int.MIN_VALUE) != 0) {
            completion.label -= Int.MIN_VALUE
            cont = completion
        } else {
            cont = InterceptorContinuation(this, completion)
        }
        val outcome = cont.result
        val label = cont.label
        if (label != 0 && label != 1) {
            ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        b93.J(outcome)

        // Example with two non-suspending interceptors: index goes 0, 1, 2, then becomes -1 and
        // value is returned. If the second one suspends, index is already 2, so a later advance
        // ends the chain.
        while (true) {
            var i = index
            if (i != -1) {
                if (i < interceptors.size) {
                    val interceptor = interceptors[i] as Interceptor
                    // index is raised before the call, so if the interceptor calls advance or
                    // advanceWith, that call continues from the next interceptor.
                    i++
                    index = i
                    val ownValue = value
                    cont.label = 1
                    val result = interceptor.intercept(this, ownValue, cont)
                    val suspended = hs0.COROUTINE_SUSPENDED
                    if (result === suspended) return suspended
                    // Non-suspending interceptor: loop and proceed to next index.
                    continue
                }
                index = -1
            }
            return value
        }
    }
}
