/*
 * A suspend lambda with two behaviours chosen by kind. Kind 0 waits up to delayMs for a change and
 * classifies the gesture as Drag, Up or Cancel. Kind 1 waits for a change whose uptime b is at
 * least 40 past the captured change's. create makes a copy of the same kind with the new receiver
 * in event, and invoke runs that copy and returns its result. The invoked, event and delayMs
 * fields carry the wait across suspensions.
 */
package unnamed

class DragGestureLambda : hl5, j02 {
    @JvmField var invoked: Boolean = false
    @JvmField var event: Any? = null
    @JvmField val kind: Byte
    /**
     * In kind 1 this field is reused to hold the minimum uptime while a wait is suspended.
     */
    @JvmField var delayMs: Long = 0L
    @JvmField val scope: Any?

    constructor(delayMs: Long, target: oe5, completion: uq0?) : super(2, completion) {
        this.kind = 0
        this.delayMs = delayMs
        this.scope = target
    }

    public override fun create(value: Any?, completion: uq0?): uq0 {
        val captured = scope
        return if (kind == 0.toByte()) {
            DragGestureLambda(delayMs, captured as oe5, completion).also {
                it.event = value
            }
        } else {
            DragGestureLambda(captured as o15, completion).also {
                it.event = value
            }
        }
    }

    public override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value as ud6?, completion as uq0?) as DragGestureLambda).invokeSuspend(aw6.a)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        var state: Any? = result
        val captured = scope
        val suspended = hs0.COROUTINE_SUSPENDED
        if (kind == 0.toByte()) {
            val target = captured as oe5
            val receiver: ud6
            if (invoked) {
                if (!invoked) {
                    ErrorLog.report("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                receiver = event as ud6
                b93.J(state)
            } else {
                b93.J(state)
                receiver = event as ud6
                val timeout = delayMs
                val waitTarget = WaitTarget(target, 4.toByte())
                event = receiver
                invoked = true
                val awaited = rc1.c(receiver, timeout, waitTarget, this)
                if (awaited === suspended) {
                    return suspended
                }
                state = awaited
            }
            // Drag when a change arrived before the timeout and the tracked value is set
            return if (state != null && (target.T and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                GestureState.Drag
            } else {
                // Without a drag, only the first change of receiver.X.m0.a decides the outcome: if
                // ua3.r accepts it, the change is consumed with a() and the result is Up;
                // otherwise the result is Cancel.
                val change = jh0.z1(receiver.X.m0.a) as o15
                if (ua3.r(change)) {
                    change.a()
                    GestureState.Up
                } else {
                    GestureState.Cancel
                }
            }
        }

        val minUptime: Long
        val receiver: ud6
        var change: o15
        if (invoked) {
            if (!invoked) {
                ErrorLog.report("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            minUptime = delayMs
            receiver = event as ud6
            b93.J(state)
            change = state as o15
            // On resume the delivered change is checked first, and one that meets the threshold is
            // returned without another wait.
            if (change.b >= minUptime) {
                return change
            }
        } else {
            b93.J(state)
            receiver = event as ud6
            val downTime = (captured as o15).b
            // A null from receiver.f() throws here, before any waiting starts.
            receiver.f()!!
            // Wait for a down at least 40 ms after the captured change
            minUptime = 40L + downTime
        }
        // Earlier changes are skipped: with a captured b of 1000, the loop returns the first
        // change whose b is 1040 or more.
        do {
            event = receiver
            delayMs = minUptime
            invoked = true
            val awaited = xf6.b(receiver, this, 3)
            if (awaited === suspended) {
                return suspended
            }
            change = awaited as o15
        } while (change.b < minUptime)
        return change
    }

    constructor(change: o15, completion: uq0?) : super(2, completion) {
        this.kind = 1
        this.scope = change
    }
}
