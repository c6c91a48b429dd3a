package unnamed

/** What a screen shows about its last action: nothing, a message, an error, or work going on. */
sealed interface DeviceStatus

data object IdleState : DeviceStatus

data class MessageState(@JvmField val message: String) : DeviceStatus

data class ErrorState(@JvmField val title: String, @JvmField val detail: String) : DeviceStatus

data class ProgressState(@JvmField val message: String, @JvmField val progress: Float?) : DeviceStatus
