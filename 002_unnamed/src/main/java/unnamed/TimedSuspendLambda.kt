/*
 * Runs one suspending wait as a restartable coroutine body. Kind 0 starts the timer of a
 * ConnectParams for delayMillis, and any other kind animates an Animator toward a Slot made from
 * delayMillis with the default easing. invoke builds a fresh copy through create and drives it
 * with invokeSuspend. The first invokeSuspend call launches the wait, and the call that resumes it
 * finds started set and only passes the result through b93.J.
 */
package unnamed

/**
 * Suspend lambda shared by two call sites. [kind] 0 starts the timer of a
 * [ConnectParams] for [delayMillis]; any other kind animates an [Animator]
 * towards a [Slot] built from [delayMillis].
 */
class TimedSuspendLambda(
    @JvmField val target: Any,
    @JvmField val delayMillis: Long,
    completion: uq0?,
    @JvmField val kind: Byte,
) : od6(2, completion), j02 {

    /**
     * False until the first invokeSuspend launches the wait. It is set before the timer or
     * animation starts, so a resume, even one made during that start, takes the resume path
     * instead of starting again.
     */
    @JvmField
    var started: Boolean = false

    /**
     * Returns a new instance with the same target and delay, so every invoke begins with started
     * false. value is ignored, and the cast on target fails if target does not match kind.
     */
    override fun create(value: Any?, completion: uq0): uq0 = when (kind) {
        0.toByte() -> TimedSuspendLambda(target as ConnectParams, delayMillis, completion, 0)
        else -> TimedSuspendLambda(target as Animator, delayMillis, completion, 1)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val unit = aw6.a
        val typedScope = scope as gs0?
        val typedCompletion = completion as uq0
        return when (kind) {
            0.toByte() -> (create(typedScope, typedCompletion) as TimedSuspendLambda).invokeSuspend(unit)
            else -> (create(typedScope, typedCompletion) as TimedSuspendLambda).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = aw6.a
        val delay = delayMillis
        val suspended = hs0.COROUTINE_SUSPENDED
        when (kind) {
            0.toByte() -> {
                if (started) {
                    if (started) {
                        b93.J(result)
                    } else {
                        ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    b93.J(result)
                    val timer = (target as ConnectParams).timer
                    started = true
                    // If start returns the suspension marker, it is handed back so the caller
                    // suspends; otherwise the wait finished at once and aw6.a is returned.
                    if (timer.start(delay, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                if (started) {
                    if (started) {
                        b93.J(result)
                    } else {
                        ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    b93.J(result)
                    val animator = target as Animator
                    val slot = Slot(delay)
                    val curve = Easing.DEFAULT
                    started = true
                    if (Animator.animate(animator, slot, curve, null, this, 12) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
