/*
 * Suspends for a given number of milliseconds and then completes with aw6.a. invoke builds a fresh
 * instance through create, which stores the delay. The first invokeSuspend marks started and
 * passes the delay to jy.y, and a later resume just returns.
 */
package unnamed

class DelayCoroutine(
    arity: Int,
    completion: uq0
) : od6(arity, completion), j02 {

    /**
     * When false, invokeSuspend starts the wait; when true, a suspended wait is being resumed.
     */
    var started = false
    var delayMillis = 0L

    override fun create(value: Any?, completion: uq0): uq0 {
        val task = DelayCoroutine(2, completion)
        task.delayMillis = (value as Number).toLong()
        return task
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val millis = (p1 as Number).toLong()
        val completion = p2 as uq0
        return (create(millis, completion) as DelayCoroutine).invokeSuspend(aw6.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val millis = this.delayMillis
        val resumed = this.started
        if (resumed) {
            if (!resumed) {
                ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            b93.J(result)
        } else {
            b93.J(result)
            this.delayMillis = millis
            this.started = true
            val outcome = jy.y(millis, this)
            if (outcome === hs0.COROUTINE_SUSPENDED) {
                return hs0.COROUTINE_SUSPENDED
            }
        }
        return aw6.a
    }
}
