/*
 * Two-argument suspend lambda that starts one of three session input routines, chosen by source,
 * and completes with Unit. invoke builds a fresh copy through create and runs it. The started flag
 * marks the first pass, so a resumed call only unwraps the result.
 */
package unnamed

class
    StreamEncodingCoroutine(
        val scope: CoroutineScope,
        val state: SessionCoroutine,
        completion: Continuation2?,
        val source: Byte
    ) : SuspendLambda(2,  completion), Function2<Any?, Any?, Any?> {

        var started = false

        override fun create(value: Any?, completion: Continuation2?): Continuation2 =
            StreamEncodingCoroutine(scope, state, completion, source)

        override fun invoke(scopeArg: Any?, completion: Any?): Any? =
            (create(scopeArg, completion as Continuation2?) as StreamEncodingCoroutine).invokeSuspend(Unit)

        override fun invokeSuspend(result: Any?): Any? {
            if (started) {
                ResultHolder.unwrap(result)
                return Unit
            }
            ResultHolder.unwrap(result)
            started = true
            // 0 runs a scoped block, 1 runs a gesture loop with the session gesture block, and any
            // other value runs a drag detection loop built from session actions, a callback and
            // wrappers.
            val outcome = when (source) {
                0.toByte() -> ScopeRunner.runScoped(ScopedBlock(scope, state, null, 10.toByte()), this)
                1.toByte() -> GestureLoop.run(scope, SessionGestureBlock(state, null), this)
                else -> {
                    val sessionLambda = SessionLambda(state, 0.toByte())
                    val firstAction = SessionAction(state, 0.toByte())
                    val secondAction = SessionAction(state, 1.toByte())
                    val callback = SessionCallback(state, 21.toByte())
                    val lambdaWrapper = LambdaWrapper(sessionLambda, 5.toByte())
                    val actionWrapper = ActionWrapper(firstAction, 1.toByte())
                    val constant = ConstantLambda(25.toByte())
                    GestureLoop.run(
                        scope,
                        DragDetectionBlock(constant, lambdaWrapper, callback, secondAction, actionWrapper, null),
                        this
                    )
                }
            }
            // A suspended routine passes the marker up so the caller waits; this lambda later
            // resumes through the started branch.
            if (outcome === CoroutineSingletons.COROUTINE_SUSPENDED) return outcome
            return Unit
        }
    }
