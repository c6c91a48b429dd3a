package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The three jobs that DiscoveryViewModel starts: 0 follows the recent devices (their /24 ranges),
 * 1 runs mDNS discovery (NsdDiscoveryManager) and shows what it finds, 2 follows the settings (the
 * saved ranges and the default port, the port scanned).
 */
class DiscoveryJob(private val vm: DiscoveryViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> vm.recentDevices.devices.collect { devices ->
                vm.`recentDevices$delegate` = devices
                vm.refreshDiscovery()
            }
            1 -> {
                vm.database.startDiscovery(SERVICE_TYPES)
                vm.scanStarted = true
                vm.database.state.collect { found -> update { DeviceDiscoveryUiState.copy(it, null, null, false, 0, 0, null, found.isDiscovering, found.services, found.error, null, 0x3ff and (64 or 128 or 256).inv()) } }
            }
            else -> vm.settings.settings.collect { settings ->
                update { DeviceDiscoveryUiState.copy(it, null, listOf(settings.defaultPort), false, 0, 0, null, false, null, null, null, 0x3ff and 2.inv()) }
                vm.refreshDiscovery()
            }
        }
    }

    private fun update(change: (DeviceDiscoveryUiState) -> DeviceDiscoveryUiState) {
        @Suppress("UNCHECKED_CAST")
        val state = vm.discoveryState as kotlinx.coroutines.flow.MutableStateFlow<DeviceDiscoveryUiState>
        synchronized(state) { state.value = change(state.value) }
    }

    companion object {
        @JvmField
        val SERVICE_TYPES = setOf(ServiceType.Connect, ServiceType.Pairing)
    }
}
