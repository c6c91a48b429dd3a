/*
 * Runs an endless event-consuming loop as a suspend lambda: invoke builds a fresh copy that holds
 * the receiver, and invokeSuspend keeps awaiting payload.c. For kinds 0-3 it also calls a() on
 * every change of each result. The invoked flag and the collector field carry the loop across
 * suspensions, so a resume skips the first await and goes straight to handling its result.
 */
package unnamed

class PumpLambda(
    arity: Int,
    completion: uq0?,
    @JvmField val kind: Byte,
) : hl5(arity, completion),
    j02 {

    @JvmField var invoked: Boolean = false
    @JvmField var collector: Any? = null

    override fun create(value: Any?, completion: uq0?): uq0 {
        // Kinds outside 0-3 collapse to 4, so a copy made from kind 7 runs the wait-only branch.
        val copyKind: Byte = when (kind.toInt()) {
            0, 1, 2, 3 -> kind
            else -> 4
        }
        return PumpLambda(2, completion, copyKind).also {
            it.collector = value
        }
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        val suspended = hs0.COROUTINE_SUSPENDED
        (create(value as ud6?, completion as uq0?) as PumpLambda).invokeSuspend(aw6.a)
        return suspended
    }

    override fun invokeSuspend(result: Any?): Any? {
        var state: Any? = result
        val pass = i15.Main
        val suspended = hs0.COROUTINE_SUSPENDED

        when (kind.toInt()) {
            // Kinds 0-3 consume every change of each event; kind 3 listens on the Initial pass
            0, 1, 2, 3 -> {
                val payload = collector as ud6
                val eventPass = if (kind.toInt() == 3) i15.Initial else pass
                if (invoked) {
                    if (!invoked) {
                        ErrorLog.report("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    b93.J(state)
                } else {
                    b93.J(state)
                    // The receiver is stored before each await so that a resume can read it back
                    // from collector.
                    collector = payload
                    invoked = true
                    state = payload.c(eventPass, this)
                    if (state === suspended) {
                        return suspended
                    }
                }

                // Each pass handles the result of the previous await and then issues the next one;
                // the loop exits only by suspending.
                do {
                    val changes = (state as h15).a
                    val size = changes.size
                    for (index in 0 until size) {
                        (changes[index] as o15).a()
                    }
                    collector = payload
                    invoked = true
                    state = payload.c(eventPass, this)
                } while (state !== suspended)

                return suspended
            }
            // Other kinds only wait for events without handling them
            else -> {
                val payload = collector as ud6
                if (invoked && !invoked) {
                    ErrorLog.report("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                b93.J(state)
                do {
                    collector = payload
                    invoked = true
                } while (payload.c(pass, this) !== suspended)
                return suspended
            }
        }
    }
}
