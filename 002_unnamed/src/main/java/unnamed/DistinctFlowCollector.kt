/*
 * h is the only entry point. Each mode runs as a two-step state machine in its own continuation
 * object, ri0 for mode 0 and gv0 for mode 1. R holds the step and P holds the resumed result, so a
 * suspension inside host.h continues at step 1.
 */
package unnamed

/**
 * Downstream collector with two modes: mode 0 forwards only values that differ
 * from the last one kept in [vcKeyRef]; mode 1 forwards every value and stores
 * a failure of the downstream in [vcKeyRef] before rethrowing it.
 */
class DistinctFlowCollector : vu0 {
    val mode: Int
    val vcKeyRef: ag2
    val host: vu0

    constructor(source: ti0, vcKeyRef: ag2, host: vu0) {
        mode = 0
        this.vcKeyRef = vcKeyRef
        this.host = host
    }

    constructor(host: vu0, vcKeyRef: ag2) {
        mode = 1
        this.host = host
        this.vcKeyRef = vcKeyRef
    }

    override fun h(value: Any?, completion: y60): Any? {
        val unit = sc3.a
        val suspended = h80.COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                // A ri0 whose R has the sign bit set is reused with that bit cleared, so it keeps
                // its step. Any other completion is wrapped in a new ri0.
                val continuation = if (completion is ri0 && (completion.R and Int.MIN_VALUE) != 0) {
                    completion.R = completion.R - Int.MIN_VALUE
                    completion
                } else {
                    ri0(this, completion)
                }
                val resumed = continuation.P
                var outcome: Any? = unit
                when (continuation.R) {
                    0 -> {
                        ta2.z(resumed)
                        val cached = vcKeyRef.P
                        // The value is forwarded when the kept value is et.Q or when qb1.m(kept,
                        // value) is false. Otherwise it is dropped and sc3.a is returned.
                        if (cached === et.Q || !qb1.m(cached, value)) {
                            // The kept value is replaced before host.h runs, so it changes even
                            // when host.h then fails.
                            vcKeyRef.P = value
                            continuation.R = 1
                            if (host.h(value, continuation) === suspended) {
                                outcome = suspended
                            }
                        }
                    }
                    1 -> ta2.z(resumed)
                    else -> {
                        h.t("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            else -> {
                val continuation = if (completion is gv0 && (completion.R and Int.MIN_VALUE) != 0) {
                    completion.R = completion.R - Int.MIN_VALUE
                    completion
                } else {
                    gv0(this, completion)
                }
                val resumed = continuation.P
                // A Throwable from host.h at step 0, or from ta2.z at step 1, is caught. It is
                // stored in vcKeyRef.P and then rethrown below.
                val failure: Throwable = when (continuation.R) {
                    0 -> {
                        ta2.z(resumed)
                        try {
                            continuation.R = 1
                            return if (host.h(value, continuation) === suspended) suspended else unit
                        } catch (e: Throwable) {
                            e
                        }
                    }
                    1 -> try {
                        ta2.z(resumed)
                        return unit
                    } catch (e: Throwable) {
                        e
                    }
                    else -> {
                        h.t("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                vcKeyRef.P = failure
                throw failure
            }
        }
    }
}
