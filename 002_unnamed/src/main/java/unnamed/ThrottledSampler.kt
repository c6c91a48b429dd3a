/*
 * Runs one sample task inside a gate and counts finished attempts in a shared counter. It may emit
 * a throttled Progress event, then passes successful results to onSlow. gate.a() is called before
 * the try and gate.c() in finally, so c runs only after a has returned.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class ThrottledSampler(
    private val gate: lt2,
    private val input: SampleInput,
    private val label: String,
    private val maxRetries: Int,
    private val attemptCounter: AtomicInteger,
    private val timestamp: AtomicLong,
    private val frameLimit: Int,
    private val onFast: suspend (Progress) -> Unit,
    private val onSlow: suspend (SampleResult) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.ensureActive()
        gate.a()
        try {
            scope.ensureActive()
            val continuation = input.source
            val result = withContext(
                rd0.R,
                SampleTask(label, maxRetries, continuation, 600, null),
            ) as SampleResult
            val count = attemptCounter.incrementAndGet()
            val currentTime = System.currentTimeMillis()
            val lastTime = timestamp.get()

            // 最后一项 / 每 8 项 / 距上次超过 120ms 且 CAS 成功时才发进度事件
            val shouldEmit = count == frameLimit ||
                count % 8 == 0 ||
                (currentTime - lastTime >= 120 && timestamp.compareAndSet(lastTime, currentTime))
            // Example: with frameLimit 20, counts 8, 16 and 20 always emit; count 5 emits only if
            // 120 ms have passed since the stored time and this call wins the CAS.
            if (shouldEmit) {
                onFast.invoke(Progress(count, frameLimit))
            }

            if (result.status.success) onSlow.invoke(result)
        } finally {
            gate.c()
        }
    }
}
