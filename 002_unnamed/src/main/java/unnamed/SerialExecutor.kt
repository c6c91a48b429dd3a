/*
 * Bundles a task queue, a counter and a mutex for serialized work. withLock waits for the mutex,
 * while withHeldLock never waits and tells its block whether it got the lock.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SerialExecutor(name: String) {
    val executor = TaskQueue(SerialTaskBlock())
    val mutex = Mutex()
    val counter = TaskCounter()

    /**
     * Returns the counter's current value, which may be null.
     */
    fun currentCount(): Int? = counter.count.get()

    suspend fun <T> withLock(block: suspend () -> T): T = mutex.withLock {
        block()
    }

    // Runs the block whether or not the lock was free; unlocks only if it was taken here.
    suspend fun <T> withHeldLock(block: suspend (held: Boolean) -> T): T {
        val held = mutex.tryLock()
        try {
            return block(held)
        } finally {
            if (held) {
                mutex.unlock()
            }
        }
    }
}
