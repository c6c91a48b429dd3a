/*
 * Suspending helpers; delayThenFail calls xv.A with maxWaitMs minus 8, then 8, then resumes
 * continuation.R, if set, with a k92 failure.
 */
package unnamed

internal suspend fun awaitTimeout(target: bf, timeoutMs: Long) {
    target.P.b(timeoutMs)
}

internal suspend fun animateHolder(holder: mf, timeoutMs: Long) {
    holder.c(
        e12(timeoutMs),
        ps2.d
    )
}

internal suspend inline fun delayThenFail(maxWaitMs: Long, continuation: u23) {
    xv.A(maxWaitMs - 8L)
    xv.A(8L)
    continuation.R?.resumeWith(kotlin.Result.failure(k92(maxWaitMs)))
}
