package unnamed

/**
 * The pairing form (other files call it PairingState): the device's IP, its pairing port and the
 * six-digit code as typed, each field's error, whether the form can pair, whether it paired, the
 * connect port that mDNS gave after pairing, and the status line.
 */
data class PairingUiState(
    val address: String,
    val port: String,
    val code: String,
    val hostError: String?,
    val portError: String?,
    val codeError: String?,
    val isValid: Boolean,
    val paired: Boolean,
    val connectPort: Int?,
    val status: DeviceStatus,
)

/** PairingViewModel.validateInput's answer: each field's error and whether the form can pair. */
class ValidationResult(
    @JvmField val hostError: String?,
    @JvmField val isValid: Boolean,
    @JvmField val portError: String?,
    @JvmField val codeError: String?,
)
