package unnamed

import com.zenvovia.skyadb.model.AdbDevice
import com.zenvovia.skyadb.model.ConnectionState
import com.zenvovia.skyadb.ui.device.DeviceUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The session with the selected device, as a connection state. */
class DeviceConnection(private val connected: StateFlow<Boolean>) {
    val states: Flow<ConnectionState> = connected.map(::stateOf)

    val state: ConnectionState
        get() = stateOf(connected.value)

    private fun stateOf(up: Boolean) = if (up) ConnectionState.Connected else ConnectionState.Disconnected
}

/**
 * The device tab's service (AppContextHolder.deviceService()): the device the home tab
 * connected, its connection state, reading its details, rebooting it and disconnecting.
 */
class DeviceService internal constructor(
    private val adb: AdbManager,
    private val usb: UsbRepository,
    val deviceFlow: StateFlow<AdbDevice?>,
    val connection: DeviceConnection,
) {
    val statusFlow = MutableStateFlow(connection.state)

    init {
        adb.scope.launch { stateMachineCoroutine(this@DeviceService, 0) }
    }

    fun onConnectionState(state: ConnectionState) {
        statusFlow.value = state
    }

    suspend fun refresh() {
        refreshDevice()
    }

    /** The device's details: ServiceSuccess with a DeviceInfo, or Failure2 (AdbInfoLoader). */
    @Suppress("UNCHECKED_CAST")
    suspend fun refreshDevice(): ServiceResult =
        withContext(Dispatchers.IO, AdbInfoLoader(adb, null, 0) as suspend CoroutineScope.() -> ServiceResult)

    /**
     * Restarts the device into the mode ("" the system, "recovery", "bootloader"), or powers it
     * off ("-p"); the session ends with it. Without a session nothing happens.
     */
    fun reboot(mode: String) {
        val kadb = adb.kadb ?: return
        adb.scope.launch {
            runCatching { kadb.shell("reboot $mode".trim()) }
            disconnect()
        }
    }

    fun disconnect() = usb.disconnect()
}

/** Puts what the device service's flows give into the device tab's state: 0 the device, 1 its connection. */
class DeviceUpdateCollector(private val vm: DeviceViewModel, private val kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val state = vm.stateFlow as MutableStateFlow<DeviceUiState>
        if (kind == 0) {
            val device = value as AdbDevice? ?: return
            state.value = state.value.copy(deviceName = device.name)
        } else {
            state.value = state.value.copy(connectionState = value as ConnectionState)
            // A device that comes up is read at once.
            if (value == ConnectionState.Connected) vm.refresh()
        }
    }
}
