/*
 * What NsdDiscoveryManager finds: the ADB service types it browses for, a resolved service, the
 * state it publishes, and its NsdManager listeners (a found service is queued for resolving, a
 * lost one removed; a resolve hands its host and port on, or lets the next one run).
 */
package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.zenvovia.skyadb.R

/** The mDNS types of ADB: a device's wireless-debugging pairing and connect services. */
enum class ServiceType(val nsdType: String, val labelRes: Int) {
    Pairing("_adb-tls-pairing._tcp", R.string.discovery_mdns_pairing),
    Connect("_adb-tls-connect._tcp", R.string.discovery_mdns_connect),
}

/** A resolved service; one of the same type and name replaces it. */
data class DiscoveredService(val name: String, val host: String, val port: Int, val type: ServiceType) {
    val key: String get() = "${type.name}:$name"
}

/** What discovery holds: whether it runs, the services found (sorted), and its last error. */
data class DiscoveryState(
    val isDiscovering: Boolean = false,
    val services: List<DiscoveredService> = emptyList(),
    val error: String? = null,
)

class ServiceDiscoveryListener(private val manager: NsdDiscoveryManager, private val type: ServiceType) : NsdManager.DiscoveryListener {
    override fun onDiscoveryStarted(serviceType: String) = Unit

    override fun onDiscoveryStopped(serviceType: String) = Unit

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) =
        manager.refresh(StringResources.getString(R.string.discovery_unavailable))

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) = Unit

    override fun onServiceFound(serviceInfo: NsdServiceInfo) {
        synchronized(manager.lock) {
            if (!manager.running) return
            manager.resolveQueue.addLast(serviceInfo to type)
        }
        manager.resolveNext()
    }

    override fun onServiceLost(serviceInfo: NsdServiceInfo) =
        NsdDiscoveryManager.removeServicesOfType(manager, type, serviceInfo.serviceName)
}

class ServiceResolveListener(private val manager: NsdDiscoveryManager, private val type: ServiceType) : NsdManager.ResolveListener {
    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) = manager.resumeResolving()

    @Suppress("DEPRECATION")
    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        NsdDiscoveryManager.addResolvedService(type, manager, serviceInfo, serviceInfo.host?.hostAddress.orEmpty())
        manager.resumeResolving()
    }
}
