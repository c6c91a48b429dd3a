/*
 * Holds the device-connection screen's state in one StateFlow, fed both by collectors on the USB
 * and ADB repositories and by user actions. Address edits are revalidated through
 * resolveConnectionInfo. startConnecting and connectWireless set a progress status and launch a
 * single connect job, which replaces any earlier one. USB detach events clear the selection, so a
 * device that is gone is no longer shown as chosen.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.AdbDevice
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DeviceConnectViewModel : ViewModel() {

    val usbRepository = AppContextHolder.usbRepository()
    val adbRepository = AppContextHolder.adbRepository()

    /**
     * Every update copies the current value, so fields not named in a copy keep what they held
     * before.
     */
    val state = MutableStateFlow(
        ConnectUiState(
            address = "",
            port = 5555,
            devices = emptyList(),
            usbDevices = emptyList(),
            message = null,
            canConnect = false,
            connected = false,
            status = IdleState,
            usbDeviceId = null
        )
    )
    val uiState = state.asStateFlow()

    /**
     * At most one connection attempt is tracked, because each new attempt cancels the previous job
     * before storing its own.
     */
    var connectJob: Job? = null

    /**
     * Each collector runs until the ViewModel is cleared and overwrites only its own field of the
     * state.
     */
    init {
        viewModelScope.launch {
            usbRepository.usbDevices.collect { devices ->
                state.value = state.value.copy(usbDevices = devices)
            }
        }
        viewModelScope.launch {
            usbRepository.connectionState.collect { connected ->
                // A session that ends takes the last connect's message with it.
                val status = if (state.value.connected && !connected) IdleState else state.value.status
                state.value = state.value.copy(connected = connected, status = status)
            }
        }
        // Detach events arrive one device ID at a time and are handled by monitorDevice.
        viewModelScope.launch {
            usbRepository.detachedDevices.collect { deviceId ->
                monitorDevice(deviceId)
            }
        }
        // Android's answer to a permission request: the device waiting for it is connected to (a
        // denied one fails with the repository's message).
        viewModelScope.launch {
            usbRepository.permissionAnswers.collect { deviceId ->
                if (state.value.usbDeviceId == deviceId && connectJob?.isActive != true) startConnecting(deviceId)
            }
        }
        viewModelScope.launch {
            adbRepository.devices.collect { devices ->
                state.value = state.value.copy(devices = devices)
            }
        }
        // The port field shows the settings' default port, and again whenever it changes.
        viewModelScope.launch {
            AppContextHolder.services().settings.settings.map { it.defaultPort }.distinctUntilChanged().collect { port ->
                state.value = state.value.copy(port = port)
            }
        }
        AppContextHolder.services().monitor.start()
    }

    /**
     * If the detached device is the live connection, it disconnects and shows a plain message.
     * Otherwise, only when that device was the one being connected to, it cancels the pending
     * attempt, restores canConnect from the stored address and port, and shows an error with a
     * hint. Detaching any other device changes nothing.
     */
    suspend fun monitorDevice(deviceId: String) {
        val stateFlow = state
        val wasSelected = stateFlow.value.usbDeviceId == deviceId
        val repository = usbRepository
        if (repository.isConnected(deviceId)) {
            repository.disconnect()
            stateFlow.value = stateFlow.value.copy(
                connected = false,
                status = MessageState(StringResources.getString(R.string.repo_usb_device_disconnected)),
                usbDeviceId = null
            )
        } else {
            if (wasSelected) {
                connectJob?.cancel()
                stateFlow.value = stateFlow.value.copy(
                    canConnect = resolveConnectionInfo(stateFlow.value.port, stateFlow.value.address).canConnect,
                    status = ErrorState(
                        StringResources.getString(R.string.repo_usb_device_disconnected),
                        StringResources.getString(R.string.usb_connection_hint)
                    ),
                    usbDeviceId = null
                )
            }
        }
    }

    companion object {
        /**
         * When building the tag, a resource-based error takes precedence over a plain error.
         * Connecting is allowed only with a non-blank host, a parsed port and neither kind of
         * error.
         */
        @JvmStatic
        fun resolveConnectionInfo(port: Int, address: String): ConnectionInfo {
            val parsed = NetUtils.toHostPort(port, address)
            val error = parsed.error
            val ip = parsed.host
            val p = parsed.port
            val errorRes = parsed.errorRes

            val connectionTag = if (errorRes != null) {
                StringResources.getString(errorRes)
            } else {
                error?.asString(AppContextHolder.context())
            }
            return ConnectionInfo(
                host = ip,
                port = p,
                tag = connectionTag,
                canConnect = !ip.isBlank() && p != null && // 地址合法、端口合法，且无错误提示
                    errorRes == null && error == null
            )
        }
    }

    fun startConnecting(deviceId: String) {
        // Gives the label for the progress text: "ADB" or "Fastboot" from the device's mode, or
        // "USB" when the ID is not in the current list.
        val type = when (state.value.usbDevices.firstOrNull { it.id == deviceId }?.mode) {
            null -> "USB"
            UsbDeviceMode.ADB -> "ADB"
            UsbDeviceMode.FASTBOOT -> "Fastboot"
        }

        // Recording the selected ID lets monitorDevice tell whether a later detach concerns this
        // attempt.
        state.value = state.value.copy(
            canConnect = false,
            status = ProgressState(StringResources.getString(R.string.home_usb_otg_connecting, type), null),
            usbDeviceId = deviceId
        )
        connectJob?.cancel()
        connectJob = viewModelScope.launch {
            // As the network connect's result: the success message with the session's name, or the
            // failure's message and hint; either way the device is no longer the one being connected.
            val result = usbRepository.connect(deviceId)
            val canConnect = resolveConnectionInfo(state.value.port, state.value.address).canConnect
            state.value = if (result is Failure2) {
                state.value.copy(canConnect = canConnect, status = ErrorState(result.message, result.suggestion), usbDeviceId = null)
            } else {
                val name = (result as ServiceSuccess).value.toString()
                state.value.copy(
                    canConnect = canConnect,
                    status = MessageState(StringResources.getString(R.string.home_usb_connect_success, name)),
                    usbDeviceId = null
                )
            }
        }
    }

    /**
     * A tap on a USB device: one that Android lets the app use is connected to; for any other the
     * app asks for the permission (requestPermission, MainActivity's) and waits for the answer.
     */
    fun onUsbDeviceSelected(deviceId: String, requestPermission: (String) -> Unit) {
        if (connectJob?.isActive == true) return
        val entry = state.value.usbDevices.firstOrNull { it.id == deviceId } ?: return
        if (entry.permitted) {
            startConnecting(deviceId)
        } else {
            // The waiting status and the device are stored before the request, so the answer can
            // be matched to it.
            state.value = state.value.copy(
                canConnect = false,
                status = ProgressState(StringResources.getString(R.string.home_waiting_usb_permission), null),
                usbDeviceId = deviceId
            )
            requestPermission(deviceId)
        }
    }

    fun connectWireless() {
        val value = state.value
        val info = resolveConnectionInfo(value.port, value.address)
        // Invalid input sets an error status and still stores the parse tag as the message, but
        // launches nothing.
        if (!info.canConnect) {
            state.value = value.copy(
                message = info.tag,
                canConnect = false,
                status = ErrorState(StringResources.getString(R.string.home_cannot_connect), StringResources.getString(R.string.home_check_ip_port))
            )
            return
        }

        state.value = value.copy(
            message = info.tag,
            canConnect = false,
            status = ProgressState(StringResources.getString(R.string.home_connecting, info.host, info.port.toString()), null)
        )
        connectJob?.cancel()
        connectJob = viewModelScope.launch {
            // The result replaces the progress: the device connected (connected itself follows
            // the session's state), or the failure's message and hint; the address can be tried
            // again.
            val result = adbRepository.connect(info)
            state.value = if (result is Failure2) {
                state.value.copy(canConnect = true, status = ErrorState(result.message, result.suggestion))
            } else {
                state.value.copy(
                    canConnect = true,
                    status = MessageState(StringResources.getString(R.string.home_connect_success, "${info.host}:${info.port}"))
                )
            }
        }
    }

    /**
     * The port field: a number from 1 to 65535 becomes the port, with the address checked again;
     * other text shows why it is no port, and there is nothing to connect to until it is one.
     */
    fun onPortChanged(value: String) {
        if (connectJob?.isActive == true) return
        val port = value.trim().toIntOrNull()
        val info = resolveConnectionInfo(port ?: 0, state.value.address)
        state.value = state.value.copy(
            port = port ?: 0,
            message = if (port == null) {
                ResourceText(R.string.error_port_not_number, ResourceText(R.string.unit_port)).asString(AppContextHolder.context())
            } else {
                info.tag
            },
            canConnect = info.canConnect,
            status = IdleState
        )
    }

    /** A recent device: its address and port are filled in and connected to. */
    fun onRecentDeviceSelected(device: AdbDevice) {
        if (connectJob?.isActive == true) return
        state.value = state.value.copy(address = device.host, port = device.port)
        connectWireless()
    }

    fun onAddressChanged(value: String) {
        val job = connectJob
        // While a connect job is active, edits are dropped entirely, so the address cannot change
        // under a running attempt.
        if (job?.isActive == true) return
        // Revalidates the new text against the stored port and resets the status to idle.
        val info = resolveConnectionInfo(state.value.port, value)
        state.value = state.value.copy(
            address = value,
            message = info.tag,
            canConnect = info.canConnect,
            status = IdleState
        )
    }

}
