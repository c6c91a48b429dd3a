package unnamed

import kotlinx.coroutines.delay

/**
 * Each function waits STORE_DELAY_MS, saves the value, then records it on the holder; cancelling
 * during the delay skips both the save and the assignment.
 */
object DelayedStoreCoroutine {

    suspend fun savePendingValue(
        store: ValueStore,
        value: StoredValue,
        holder: SelectionBase,
    ) {
        delay(DelayTimes.STORE_DELAY_MS)
        store.save(value)
        holder.pendingValue = value
    }

    suspend fun saveCommittedValue(
        store: ValueStore,
        value: StoredValue,
        holder: SelectionBase,
    ) {
        delay(DelayTimes.STORE_DELAY_MS)
        store.save(value)
        holder.committedValue = value
    }
}
