package unnamed

/** A device operation that succeeded, with its value. */
data class ServiceSuccess(@JvmField val value: Any?) : ServiceResult
