package unnamed

/**
 * Applies an update to the held value while holding [session], and passes a changed value on to [updater].
 */
class DataInitializer(
    val session: Session,
    val initializer: Initializer,
    val dataHolder: ValueHolder,
    val updater: Updater
) {
    /**
     * The initialized check, the read and the write all happen under the session, and close runs
     * even when the update throws.
     */
    suspend fun updateData(update: DataTransform): Any? {
        session.acquire()
        try {
            if (initializer.initialized) {
                throw IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
            }
            val old = dataHolder.value
            val result = update.invoke(old)
            // Compares against the held value, not a copy, and calls the updater before storing,
            // so an updater failure leaves the old value in place.
            if (result != dataHolder.value) {
                updater.update(result, false)
                dataHolder.value = result
            }
            return dataHolder.value
        } finally {
            session.close(null)
        }
    }
}
