/*
 * Checks each enabled entry of the request and reports the failing ones to the view model on the
 * main thread. It then takes the view model's shared connection and runs a main-thread task that
 * writes through a model client built on it. Checks run one after another, so the worst case is 30
 * seconds per enabled entry.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class CacheRefreshJob(
    private val request: ChatRequest,
    private val viewModel: AgentToolViewModel,
    private val cacheSource: ListBuffer,
    private val sourceList: List<*>,
    private val key: Any?,
    private val onSuccess: ObjectRef,
    private val onFailure: ObjectRef,
    private val cacheName: String,
    private val extras: List<*>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val invalidEntries = mutableListOf<String>()
        // Disabled entries are never probed and never reported as invalid.
        val entriesToCheck = request.entries.filter { it.enabled }

        // Each enabled entry gets 30 seconds; a timeout or failure marks it invalid.
        for (entry in entriesToCheck) {
            val isValid = try {
                withTimeoutOrNull(30_000L, EntryProbe(cacheSource, entry, null, 0)) as Boolean? ?: false
            } catch (e: Exception) {
                // Cancellation is rethrown, so cancelling the job stops the loop instead of
                // marking the current entry invalid.
                if (e is CancellationException) throw e
                false
            }
            if (!isValid) invalidEntries.add(entry.name)
        }

        // Invalid names reach the main thread before the connection is touched, and with none this
        // step is skipped.
        if (invalidEntries.isNotEmpty()) {
            withContext(Dispatchers.Main.immediate, PendingAction(invalidEntries, viewModel, null, 6))
        }

        // Reuse the shared connection, creating it at most once under the holder's lock.
        val holder = viewModel.cache
        var resource: AutoCloseable?
        synchronized(holder.lock) {
            if (holder.closed) {
                throw IllegalStateException("Resource is closed")
            }
            resource = holder.instance
        }
        if (resource == null) {
            // The factory runs outside the lock, so two callers may both create a connection, and
            // the second locked block keeps only one of them.
            var created = holder.factory.create() as AutoCloseable
            synchronized(holder.lock) {
                if (holder.closed) {
                    Closeables.closeQuietly(created)
                    throw IllegalStateException("Resource is closed")
                }
                val existing = holder.instance
                // If another caller stored a connection first, the new one is closed and the
                // stored one is used.
                if (existing != null) {
                    Closeables.closeQuietly(created)
                    created = existing
                } else {
                    holder.instance = created
                }
            }
            resource = created
        }
        val connection = resource as CacheConnection

        // Outer whitespace and every trailing slash are removed, e.g. " host/v1// " becomes
        // "host/v1".
        val baseUrl = request.url.trim().trimEnd('/')
        val cacheWriter = OpenAiModel(
            request.name,
            Endpoint(baseUrl, 50),
            ListBuffer(connection)
        )
        // The writer is closed once the main-thread task returns or throws, and that task also
        // receives the invalid names found above.
        cacheWriter.use {
            withContext(
                Dispatchers.Main.immediate,
                BackgroundTask(
                    request,
                    sourceList,
                    key,
                    onSuccess,
                    onFailure,
                    viewModel,
                    cacheWriter,
                    cacheSource,
                    cacheName,
                    invalidEntries,
                    extras,
                    null
                )
            )
        }
    }
}
