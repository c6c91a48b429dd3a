/*
 * Runs a block under a guard's mutex and records the caller's Job as the current owner. Both
 * variants claim ownership before waiting on the mutex. Each clears the owner only if it still
 * holds it, so a later claimant's record is not erased.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

suspend fun <R> MutationGuard.mutate(block: suspend () -> R): R = coroutineScope {
    val owner = MutationOwner(MutationPriority.Default, coroutineContext[Job]!!)
    claim(owner)
    mutex.lock()
    try {
        try {
            block()
        } finally {
            currentOwner.compareAndSet(owner, null)
        }
    } finally {
        mutex.unlock(null)
    }
}

suspend fun <R> SimpleMutationGuard.mutate(block: suspend () -> R): R = coroutineScope {
    val owner = JobMutationOwner(coroutineContext[Job]!!)
    // Install the new owner and cancel whichever mutation was running before.
    while (true) {
        val previous = currentOwner.get()
        val priority = SimpleMutationPriority.Default
        if (previous != null && priority < priority) {
            throw CancellationException("Current mutation had a higher priority")
        }
        if (currentOwner.compareAndSet(previous, owner)) {
            // Cancelling the displaced mutation's Job stops its block while this caller waits for
            // the mutex.
            previous?.job?.cancel(InterruptedMutationException("Mutation interrupted", 1))
            break
        }
    }
    mutex.lock()
    try {
        try {
            block()
        } finally {
            currentOwner.compareAndSet(owner, null)
        }
    } finally {
        mutex.unlock(null)
    }
}
