/*
 * Fetches one page on the IO dispatcher while holding a permit of a caller-supplied semaphore, so
 * the permit count caps concurrent fetches. After each fetch it increments a counter and may read
 * and stamp a timestamp; both are passed in, so loaders given the same instances report one
 * running count. It may send a progress callback, and only a page marked last goes to the terminal
 * callback.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Loads a single page on the IO dispatcher while holding a permit of [lock], reports
 * progress through [fallback] and hands the last page to [onSuccessTerminal].
 */
internal class CachePageLoader(
    private val lock: Semaphore,
    private val page: PageSource,
    private val key: String,
    private val maxPageNum: Int,
    private val lastPageFailFlag: AtomicInteger,
    private val lastPageFailTs: AtomicLong,
    private val requestFailThreshold: Int,
    private val fallback: suspend (Attempt) -> Unit,
    private val onSuccessTerminal: suspend (PageResponse) -> Unit
) {
    /**
     * Divisor for count-based reports: counts 8, 16, 24 and so on always trigger one.
     */
    private val softRetryIntervalFactor = 8
    /**
     * Minimum gap in milliseconds between time-based reports: with a previous stamp of 1000, a
     * fetch at 1100 does not report but one at 1120 can.
     */
    private val softRetryTimeoutMs = 120L

    suspend fun load(scope: CoroutineScope) {
        // Checks for cancellation before waiting for a permit, so a cancelled scope never queues
        // on the semaphore.
        scope.coroutineContext.ensureActive()
        lock.withPermit {
            // Checked again after the permit is granted, because the scope may have been cancelled
            // while this call waited.
            scope.coroutineContext.ensureActive()
            withContext(Dispatchers.IO) {
                fetchPage(key, maxPageNum, page.source, 600)
            }.let { terminal ->
                val fails = lastPageFailFlag.incrementAndGet()
                val now = System.currentTimeMillis()
                // Because of short-circuiting, compareAndSet runs only when neither count rule
                // matched and the interval has passed. If several loaders read the same stamp,
                // only one wins the swap and reports.
                val prev = lastPageFailTs.get()
                // Progress is reported for the final count, every eighth page, or at most once per interval.
                if (fails == requestFailThreshold || fails % softRetryIntervalFactor == 0 ||
                    now - prev >= softRetryTimeoutMs && lastPageFailTs.compareAndSet(prev, now)
                ) {
                    // The callback runs while the permit is still held, so a slow callback delays
                    // the next waiting loader.
                    fallback.invoke(Attempt(fails, requestFailThreshold))
                }
                // Pages not marked last end here after the counter update.
                if (terminal.meta.isLast) {
                    onSuccessTerminal.invoke(terminal)
                }
            }
        }
    }
}
