/*
 * Discovers DNS-SD services for a set of ServiceType values through NsdManager and resolves them
 * one at a time from resolveQueue. Resolved services are kept in foundServices by
 * DiscoveredService.key, and every change is published as a sorted DiscoveryState through state.
 * The maps, the queue and the flags are changed under lock, while calls into nsdManager run
 * outside it on copied values. The companion functions change nothing once running is false.
 */
package unnamed

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdManager.ServiceInfoCallback
import android.net.nsd.NsdServiceInfo
import android.os.Build
import com.zenvovia.skyadb.R
import java.util.ArrayDeque
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

class NsdDiscoveryManager(context: Context) {
    val nsdManager: NsdManager = context.applicationContext.getSystemService(NsdManager::class.java)!!
    /**
     * Guards every collection and flag below and each write to stateFlow.
     */
    val lock = Any()
    val discoveryListeners = linkedMapOf<ServiceType, ServiceDiscoveryListener>()
    /**
     * Values are typed Any and are cast to ServiceInfoCallback only behind the UPSIDE_DOWN_CAKE
     * check.
     */
    val serviceCallbacks = linkedMapOf<String, Any>()
    val foundServices = linkedMapOf<String, DiscoveredService>()
    /**
     * While resolving is true a resolve is in flight, so at most one entry is taken from here at a
     * time.
     */
    val resolveQueue = ArrayDeque<Pair<NsdServiceInfo, ServiceType>>()
    var running = false
    var resolving = false
    val stateFlow = MutableStateFlow(DiscoveryState())

    val state = stateFlow.asStateFlow()

    // Restarts discovery of connect services and waits for the named service's port.
    suspend fun awaitService(displayName: String, timeoutMs: Long): Int? {
        val expected = displayName.trim()
        // A blank name or a timeout of zero or less returns null without touching discovery. A
        // name such as " tv " is matched as "tv".
        if (expected.isEmpty() || timeoutMs <= 0) {
            return null
        }
        // Stopping first is needed because startDiscovery does nothing while running is already
        // true.
        stopDiscovery()
        startDiscovery(setOf(ServiceType.Connect))
        return try {
            // Gives null when the timeout passes first, and the finally block stops discovery in
            // every case.
            withTimeoutOrNull(timeoutMs) { awaitService(expected) }
        } finally {
            stopDiscovery()
        }
    }

    /**
     * Suspends until some snapshot holds a service with exactly this name, then takes the port of
     * the first match in sorted order.
     */
    private suspend fun awaitService(displayName: String): Int =
        state.first { snapshot -> snapshot.services.any { it.name == displayName } }
            .services.first { it.name == displayName }.port

    /**
     * Each shown caller holds lock. Sorting by type, name, host and then port gives the same order
     * for the same set of services.
     */
    fun publishState(error: String?) {
        val snapshot = DiscoveryState(
            isDiscovering = running,
            services = foundServices.values.sortedWith(compareBy({ it.type }, { it.name }, { it.host }, { it.port })),
            error = error
        )
        stateFlow.value = snapshot
    }

    /**
     * Only publishes while running, so a late error cannot replace the stopped state.
     */
    fun refresh(error: String?) = synchronized(lock) {
        if (running) {
            publishState(error)
        }
    }

    fun resolveNext() {
        val next = synchronized(lock) {
            // The return leaves resolveNext entirely when discovery is stopped, a resolve is in
            // flight, or the queue is empty.
            if (!running || resolving || resolveQueue.isEmpty()) {
                return
            }
            resolving = true
            resolveQueue.removeFirst()
        }
        val (serviceInfo, type) = next
        // If resolveService throws, resumeResolving clears the flag and moves straight on to the
        // next queued entry.
        runCatching { nsdManager.resolveService(serviceInfo, ServiceResolveListener(this, type)) }.onFailure { resumeResolving() }
    }

    fun resumeResolving() {
        synchronized(lock) {
            resolving = false
        }
        resolveNext()
    }

    fun startDiscovery(types: Set<ServiceType>) {
        // An empty set or a second start while running is a no-op. A real start drops earlier
        // results and publishes an empty discovering state.
        if (types.isEmpty()) {
            return
        }
        synchronized(lock) {
            if (running) {
                return
            }
            running = true
            foundServices.clear()
            resolveQueue.clear()
            resolving = false
            stateFlow.value = DiscoveryState(isDiscovering = true)
        }
        for (type in types) {
            val listener = ServiceDiscoveryListener(this, type)
            val started = synchronized(lock) {
                // running is checked again for each type, because stopDiscovery may run between
                // iterations.
                if (!running) {
                    return@synchronized false
                }
                discoveryListeners[type] = listener
                true
            }
            if (!started) {
                continue
            }
            runCatching {
                nsdManager.discoverServices(type.nsdType, NsdManager.PROTOCOL_DNS_SD, listener)
            }.onFailure {
                // The listener stays in discoveryListeners even if discoverServices throws, so
                // stopDiscovery still calls stopServiceDiscovery for it.
                refresh(StringResources.getString(R.string.discovery_unavailable))
            }
        }
    }

    fun stopDiscovery() {
        val listeners: List<NsdManager.DiscoveryListener>
        synchronized(lock) {
            running = false
            resolving = false
            resolveQueue.clear()
            foundServices.clear()
            listeners = discoveryListeners.values.toList()
            discoveryListeners.clear()
        }
        // Each unregister failure is ignored, so one bad listener does not stop the rest.
        listeners.forEach { runCatching { nsdManager.stopServiceDiscovery(it) } }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val callbacks: List<Any>
            synchronized(lock) {
                callbacks = serviceCallbacks.values.toList()
                serviceCallbacks.clear()
            }
            callbacks.forEach {
                val callback = it as ServiceInfoCallback
                runCatching { nsdManager.unregisterServiceInfoCallback(callback) }
            }
        }
        synchronized(lock) {
            // The final state has no services and no error.
            stateFlow.value = DiscoveryState(isDiscovering = false)
        }
    }

    fun unregisterServiceCallback(key: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val callback = synchronized(lock) {
                serviceCallbacks.remove(key) as ServiceInfoCallback?
            }
            callback?.let { runCatching { nsdManager.unregisterServiceInfoCallback(it) } }
        }
    }

    companion object {
        fun removeServicesOfType(manager: NsdDiscoveryManager, type: ServiceType, name: String) {
            synchronized(manager.lock) {
                if (!manager.running) {
                    return
                }
                // Keys are collected first and then removed, so the map is never changed while it
                // is being iterated. The current error is kept in the new snapshot.
                val removedKeys = manager.foundServices.entries.filter { (_, value) ->
                    value.type == type && value.name == name
                }.map { it.key }
                removedKeys.forEach { manager.foundServices.remove(it) }
                manager.publishState(manager.stateFlow.value.error)
            }
        }

        fun addResolvedService(type: ServiceType, manager: NsdDiscoveryManager, serviceInfo: NsdServiceInfo, host: String) {
            val port = serviceInfo.port
            // A blank host or a port outside 1..65535, such as 0, is dropped.
            if (host.isBlank() || port !in 1..65535) {
                return
            }
            val displayName = if (!serviceInfo.serviceName.isBlank()) serviceInfo.serviceName else StringResources.getString(type.labelRes)
            val service = DiscoveredService(displayName, host, port, type)
            synchronized(manager.lock) {
                if (!manager.running) {
                    return
                }
                // A service with an existing key replaces the old entry, and publishing null
                // clears any earlier error.
                manager.foundServices[service.key] = service
                manager.publishState(null)
            }
        }
    }
}
