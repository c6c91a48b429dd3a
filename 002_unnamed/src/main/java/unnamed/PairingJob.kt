/*
 * The pairing job of PairingViewModel (SuspendStateMachine's variant 10 does the same, in the
 * other version): pair with the device by its code, then wait for its connect port by mDNS.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** How long the connect port is waited for after pairing. */
const val CONNECT_PORT_WAIT_MS = 2500L

/**
 * Pairs with the form's device. A refused pairing shows its message and stops; a success shows
 * pairing_finding_port while NsdDiscoveryManager waits for the device's connect service (named as
 * the device answered the pairing), then says whether its port was found.
 */
fun launchPairing(viewModel: PairingViewModel, form: PairingUiState): Job = viewModel.viewModelScope.launch {
    @Suppress("UNCHECKED_CAST")
    val state = viewModel.uiState as kotlinx.coroutines.flow.MutableStateFlow<PairingUiState>
    state.value = state.value.copy(isValid = false, status = ProgressState(StringResources.getString(R.string.pairing_pairing), null))
    val paired = withContext(Dispatchers.IO) {
        viewModel.repository.adb.pair(form.address, Integer.parseInt(form.port), form.code)
    }
    if (paired is Failure2) {
        state.value = state.value.copy(isValid = true, paired = false, connectPort = null, status = ErrorState(paired.message, paired.suggestion))
        return@launch
    }
    state.value = state.value.copy(status = ProgressState(StringResources.getString(R.string.pairing_finding_port), null))
    val name = (paired as ServiceSuccess).value as String
    // A null port still counts as a successful pairing; only the status text differs.
    val connectPort = viewModel.connectionManager.awaitService(name, CONNECT_PORT_WAIT_MS)
    state.value = state.value.copy(
        isValid = true,
        paired = true,
        connectPort = connectPort,
        status = MessageState(
            if (connectPort != null) StringResources.getString(R.string.pairing_success_port_found, connectPort)
            else StringResources.getString(R.string.pairing_success_no_port)
        ),
    )
}
