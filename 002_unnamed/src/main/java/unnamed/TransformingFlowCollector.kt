/*
 * A flow collector with three behaviors selected by `kind`, which also decides what `first`,
 * `second` and `third` hold. Kind 0 writes each Boolean into a `SettableState`: either false, or
 * the result of a function applied to a transition's current state and target. Kind 1 drops values
 * while a predicate holds; it sends the first value that fails and every value after it
 * downstream. Kind 2, built by the public constructor, sends each value to a wrapped collector
 * through `withContextUndispatched` in a given context.
 */
package unnamed

class TransformingFlowCollector : ValueCollector {
    @JvmField val kind: Byte
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(collector: ValueCollector, context: CollectorContext) {
        // Kind 2 stores the context, its thread state and a lambda wrapping the downstream
        // collector.
        kind = 2
        first = context
        second = ContextUtils.threadStateOf(context)
        third = CollectLambdas(collector, null, 21.toByte())
    }

    /**
     * Generic form used for the other kinds; the meaning of the three slots depends on `kind`.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Byte) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    override fun emit(value: Any?, continuation: CoroutineContinuation?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val unit = UnitValue.INSTANCE
        when (kind.toInt()) {
            0 -> {
                // When the value is false, the state is set to false without calling the function.
                val enabled = value as Boolean
                val info = second as TransitionInfo
                (first as SettableState).setValue(
                    if (enabled) {
                        ((third as MutableValue).value as TwoArgFunction)
                            .invoke(info.currentState(), info.target.value) as Boolean
                    } else {
                        false
                    }
                )
                return unit
            }
            1 -> {
                val collector = second as ValueCollector
                val passed = first as BoolBox
                var reused: DropWhileContinuation? = null
                // A continuation whose label has the sign bit set is being resumed, so the bit is
                // cleared and the object reused; otherwise a new one wraps the caller's
                // continuation.
                if (continuation is DropWhileContinuation) {
                    val label = continuation.label
                    if ((label and Int.MIN_VALUE) != 0) {
                        continuation.label = label - Int.MIN_VALUE
                        reused = continuation
                    }
                }
                val state = reused ?: DropWhileContinuation(this, continuation)
                var result = state.result
                var item = value
                val label = state.label
                if (label != 0) {
                    // Labels 1 and 3 resume after a downstream emit, and nothing remains to do.
                    if (label == 1) {
                        ResultUtils.throwOnFailure(result)
                        return unit
                    }
                    if (label != 2) {
                        if (label != 3) {
                            Failures.raise("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultUtils.throwOnFailure(result)
                        return unit
                    }
                    // Label 2 resumes with the predicate's result and restores the value that was
                    // being tested.
                    item = state.pendingValue
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Once the flag is set, values skip the predicate and go straight downstream.
                    if (passed.value) {
                        state.pendingValue = null
                        state.label = 1
                        if (collector.emit(item, state) === suspended) {
                            return suspended
                        }
                        return unit
                    }
                    val predicate = third as TwoArgFunction
                    // The value is saved before calling the predicate so it survives a suspension.
                    state.pendingValue = item
                    state.label = 2
                    result = predicate.invoke(item, state)
                    if (result === suspended) {
                        return suspended
                    }
                }
                // Once the predicate fails, every later value is passed through.
                if (!(result as Boolean)) {
                    passed.value = true
                    state.pendingValue = null
                    state.label = 3
                    if (collector.emit(item, state) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                val result = UndispatchedCalls.withContextUndispatched(
                    first as CollectorContext,
                    value,
                    second,
                    third as CollectLambdas,
                    continuation
                )
                // Any non-suspended result becomes Unit.
                return if (result === suspended) result else unit
            }
        }
    }
}
